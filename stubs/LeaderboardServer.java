// Stand-in for the online leaderboard server that LeaderboardDownloader calls, which can't
// be had here. It keeps the board in memory while it runs and answers
// GET /global-leaderboard/top10.php in the form LeaderboardDownloader.parse reads.
// Start: java stubs/LeaderboardServer.java PORT. The game reaches it, URL unchanged, through
// the JVM settings -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardServer {

    static class Entry {
        int id;
        String name;
        int score;
    }

    static final List<Entry> board = new ArrayList<>();
    static int nextId = 1;

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/global-leaderboard/top10.php", LeaderboardServer::handle);
        server.start();
        System.out.println("leaderboard stand-in on port " + args[0]);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String answer = answer(query(exchange.getRequestURI().getRawQuery()));
        byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        // an empty board has no list to parse: 404 gives the game's error page
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    static Entry find(int id) {
        for (Entry entry : board) {
            if (entry.id == id) {
                return entry;
            }
        }
        return null;
    }

    /** nAction=1 stores the name and score under the id sent, or a new id; nAction=0 only reads. */
    static synchronized String answer(Map<String, String> q) {
        Entry mine = find(Integer.parseInt(q.getOrDefault("id", "0")));
        if ("1".equals(q.get("nAction"))) {
            if (mine == null) {
                mine = new Entry();
                mine.id = nextId++;
                board.add(mine);
            }
            mine.name = q.getOrDefault("sName", "");
            mine.score = Integer.parseInt(q.getOrDefault("nScore", "0"));
        }
        if (board.isEmpty()) {
            return null;
        }
        board.sort((a, b) -> Integer.compare(b.score, a.score));
        StringBuilder out = new StringBuilder("<highscores>");
        for (Entry entry : board.subList(0, Math.min(10, board.size()))) {
            out.append("<entry><name>").append(entry.name).append("</name><score>").append(entry.score).append("</score></entry>");
        }
        out.append("</highscores>");
        out.append("<id>").append(mine == null ? 0 : mine.id).append("</id>");
        out.append("<name1>").append(mine == null ? "" : mine.name).append("</name1>");
        out.append("<score1>").append(mine == null ? 0 : mine.score).append("</score1>");
        out.append("<rank>").append(mine == null ? 0 : board.indexOf(mine) + 1).append("</rank>");
        return out.toString();
    }
}
