import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** LEADERBOARD from the menu, against the stand-in of stubs/ and, for broken answers, a server in the test. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LeaderboardTest {
    static DivingCanvas game;
    static int port;
    static Process leaderboard;

    @BeforeClass
    public static void startGame() throws Exception {
        port = GameHarness.freePort();
        game = GameHarness.startToMenu();
    }

    static void fetch() throws Exception {
        // Down (-2) moves the selection one step, so this stops on entry 2 whatever entry the menu
        // was left on.
        while (game.menuSelection != 2) {
            GameHarness.press(game, -2);
        }
        GameHarness.press(game, -6);
        GameHarness.waitFor("an answer", () -> game.state == 81 || game.state == 82, 10000);
    }

    /** Fetches from a server on this machine that reads the request, sends answer as it is and closes. */
    static void fetchFrom(String answer) throws Exception {
        // Port 0 picks any free port. The thread answers one connection only, after reading the
        // request up to the blank line that ends its header.
        try (ServerSocket server = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", "" + server.getLocalPort());
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    while (!request.readLine().isEmpty()) { }
                    socket.getOutputStream().write(answer.getBytes());
                } catch (Exception e) {
                }
            }).start();
            fetch();
        } finally {
            System.setProperty("http.proxyPort", "" + port);
        }
    }

    @Test
    public void a1_failedAnswersGiveTheErrorPageAndResubmitWorksOnceTheServerIsBack() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The chunk header announces 0x80, which is 128 bytes, but only 12 follow before the
        // connection closes, so reading the body fails partway.
        fetchFrom("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n80\r\n<highscores>");
        assertEquals(82, game.state);
        GameHarness.press(game, -7);
        assertEquals(5, game.state);
        // The proxy now points at the port where nothing is listening yet, so this fetch fails to
        // connect and also ends on the error page.
        fetch();
        assertEquals(82, game.state);
        // a retry that fails again can be retried
        GameHarness.press(game, -6);
        GameHarness.waitFor("the error page", () -> game.state == 82, 10000);
        leaderboard = GameHarness.startLeaderboard(port);
        // A board with no entries is answered with a 404, so ZED is stored first for the retry to
        // get a list.
        GameHarness.submit("ZED", 300);
        GameHarness.press(game, -6);
        GameHarness.waitFor("the leaderboard", () -> game.state == 81, 10000);
        assertEquals("ZED", game.highscorer[0]);
        GameHarness.press(game, -6);
    }

    @Test
    public void a2_fetchShowsTheEntriesBestFirstWithYourRankAndScore() throws Exception {
        GameHarness.submit("AMY", 150);
        GameHarness.submit("BOB", 420);
        // the id kept on the phone is that of AMY, the second entry stored
        game.saveUserId(2);
        fetch();
        assertEquals(81, game.state);
        assertArrayEquals(new String[] {"BOB", "ZED", "AMY"}, java.util.Arrays.copyOf(game.highscorer, 3));
        assertArrayEquals(new String[] {"420", "300", "150"}, java.util.Arrays.copyOf(game.highscore, 3));
        // Slot 10 holds the rank of the entry with the kept id and slot 11 its score: AMY is third
        // of three, with 150.
        assertEquals("3", game.highscore[10]);
        assertEquals("150", game.highscore[11]);
        GameHarness.press(game, -2);
        assertEquals(1, game.pageIndex);
        GameHarness.press(game, -6);
        assertEquals(5, game.state);
    }

    @Test
    public void a3_aPageThatIsNoBoardGivesTheErrorPage() throws Exception {
        // The HTTP answer is well formed, but its body has no board in it. The BOB assertion shows
        // that the failure leaves the list from a2 in place.
        fetchFrom("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n<html><body>Service unavailable</body></html>");
        assertEquals(82, game.state);
        assertEquals("BOB", game.highscorer[0]);
    }

    @AfterClass
    public static void stopLeaderboard() {
        if (leaderboard != null) {
            leaderboard.destroy();
        }
    }
}
