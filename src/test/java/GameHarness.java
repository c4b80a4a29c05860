import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator, headless and in this JVM, and drives it as a
 * player does: keys go to the canvas, the game's own timers run the frames.
 */
class GameHarness {

    static DivingCanvas start() throws Exception {
        Headless.main(new String[] {"--resizableDevice", "176", "208", "--rms", "memory",
                "--appclassloader", "system", "MyMidlet"});
        waitFor("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof MyMidlet, 20000);
        return ((MyMidlet) MIDletBridge.getCurrentMIDlet()).game;
    }

    static DivingCanvas startToMenu() throws Exception {
        DivingCanvas game = start();
        waitFor("the main menu", () -> game.state == 5 && game.isActive, 30000);
        return game;
    }

    static void waitFor(String what, BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(5);
        }
    }

    static void press(DivingCanvas game, int... keys) {
        for (int key : keys) {
            game.keyPressed(key);
        }
    }

    /**
     * Starts the leaderboard stand-in of stubs/ on a free port and points this JVM's HTTP
     * requests at it, as the start command does for the emulator.
     */
    static Process startLeaderboard(int port) throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process server = new ProcessBuilder(java, "stubs/LeaderboardServer.java", "" + port).inheritIO().start();
        waitFor("the leaderboard stand-in", () -> {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        }, 30000);
        return server;
    }

    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Submits a score to the stand-in the way the game's own request does. */
    static void submit(String name, int score) throws Exception {
        URL url = new URL("http://leaderboard.example/global-leaderboard/top10.php?game_id=YOUR_GAME_ID&nAction=1&sName="
                + name + "&nScore=" + score + "&id=0");
        try (InputStream in = url.openStream()) {
            while (in.read() != -1) { }
        }
    }

    /** Up grabs the meter, Up jumps; returns once keys act in the air. */
    static void jump(DivingCanvas game) throws Exception {
        DivingScene scene = game.scene;
        waitFor("the board", () -> scene.scoreState == 0 && scene.levelBar >= scene.verticalPosition + 20, 10000);
        press(game, -1);
        Thread.sleep(300);
        press(game, -1);
        waitFor("the air", () -> scene.offBoard && scene.inputReady, 5000);
    }

    /** One dive as a player makes it: the jump, then the judges score it. */
    static void dive(DivingCanvas game) throws Exception {
        jump(game);
        waitFor("the judges", () -> game.scene.scoreState == 3, 30000);
    }

    /** A Graphics that keeps the strings drawn on it and draws nothing. */
    static class TextRecorder extends Graphics {
        final List<String> texts = new ArrayList<String>();

        public void drawString(String text, int x, int y, int anchor) { texts.add(text); }
        public void drawImage(Image image, int x, int y, int anchor) { }
        public void setColor(int rgb) { }
        public void setColor(int red, int green, int blue) { }
        public void setFont(Font font) { }
        public void setClip(int x, int y, int width, int height) { }
        public void fillRect(int x, int y, int width, int height) { }
        public void drawRect(int x, int y, int width, int height) { }
        public void drawLine(int x1, int y1, int x2, int y2) { }
        public void drawArc(int x, int y, int width, int height, int start, int arc) { }
        public void fillArc(int x, int y, int width, int height, int start, int arc) { }
    }
}
