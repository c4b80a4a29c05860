/*
 * Walks the game from launch, through the main menu and each of its pages, to EXIT, pressing keys
 * as a player would. The tests run in name order on one shared game, and each starts from the menu
 * entry the one before it left selected. The text on a page is checked by painting the canvas into
 * a GameHarness.TextRecorder and comparing the drawn strings with the lines of the bundled text
 * files.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Start, the main menu and its pages, as a player walks them; EXIT comes last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    /**
     * Shared by every test: the selection kept on the menu carries over from one test to the next.
     */
    static DivingCanvas game;

    @BeforeClass
    public static void startGame() throws Exception {
        // Uses start() rather than startToMenu() so that a1 can observe the loading state before
        // the menu appears.
        game = GameHarness.start();
    }

    /**
     * Lines are trimmed so they match the strings the page draws, which carry no surrounding
     * blanks.
     */
    static List<String> lines(String file) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(MenuTest.class.getResourceAsStream("/textfile/" + file)));
        List<String> lines = new ArrayList<String>();
        for (String line; (line = in.readLine()) != null; ) {
            lines.add(line.trim());
        }
        return lines;
    }

    /**
     * Nothing is rendered: the strings come back in the order paint() drew them.
     */
    static List<String> drawn() {
        GameHarness.TextRecorder g = new GameHarness.TextRecorder();
        game.paint(g);
        return g.texts;
    }

    @Test
    public void a1_startPlaysThemeWhileLoadingAndReachesMenuWithEveryImage() throws Exception {
        // The theme is already playing while state 1 still holds, so the music starts before
        // loading ends.
        GameHarness.waitFor("the theme", () -> game.themePlayer != null && game.themePlayer.getState() == Player.STARTED, 15000);
        assertEquals(1, game.state);
        GameHarness.waitFor("the main menu", () -> game.state == 5 && game.isActive, 30000);
        assertEquals(122, game.loadProgress);
        // Reflection checks every Image field and Image[] slot of the scene, so an image that
        // failed to load shows up by its field name.
        for (Field field : DivingScene.class.getDeclaredFields()) {
            Object value = field.get(game.scene);
            if (value instanceof Image[]) {
                Image[] images = (Image[]) value;
                // landingFrames has a third slot that nothing draws
                int used = field.getName().equals("landingFrames") ? 2 : images.length;
                for (int i = 0; i < used; i++) {
                    assertNotNull(field.getName() + "[" + i + "]", images[i]);
                }
            } else if (field.getType() == Image.class) {
                assertNotNull(field.getName(), value);
            }
        }
    }

    @Test
    public void a2_menuSelectionWrapsBothWays() {
        // From entry 0, Up (-1) wraps round to 3 and Down (-2) wraps back to 0, which shows the
        // menu has four entries.
        GameHarness.press(game, -1);
        assertEquals(3, game.menuSelection);
        GameHarness.press(game, -2);
        assertEquals(0, game.menuSelection);
        GameHarness.press(game, -2, -2);
        assertEquals(2, game.menuSelection);
        GameHarness.press(game, -1, -1);
        assertEquals(0, game.menuSelection);
    }

    @Test
    public void a3_helpShowsTheTextInPagesOfTen() throws Exception {
        List<String> help = lines("help.txt");
        // The menu selection survives a page visit: help is opened from 1, then a4 moves two down
        // to 3 for ABOUT, and a5 moves one down, wrapping to 0, for NEW GAME.
        GameHarness.press(game, -2, -6);
        assertEquals(6, game.state);
        assertTrue(drawn().containsAll(help.subList(0, 10)));
        GameHarness.press(game, -2);
        assertEquals(1, game.pageIndex);
        List<String> page2 = drawn();
        assertTrue(page2.containsAll(help.subList(10, 20)));
        assertFalse(page2.contains(help.get(0)));
        GameHarness.press(game, -1);
        assertEquals(0, game.pageIndex);
        GameHarness.press(game, -6);
        assertEquals(5, game.state);
    }

    @Test
    public void a4_aboutShowsTheText() throws Exception {
        GameHarness.press(game, -2, -2, -6);
        assertEquals(7, game.state);
        assertTrue(drawn().containsAll(lines("about.txt")));
        GameHarness.press(game, -6);
        assertEquals(5, game.state);
    }

    @Test
    public void a5_newGameWalksThreePagesIntoPlayAndQuitReturnsToMenu() throws Exception {
        GameHarness.press(game, -2, -6);
        assertEquals(51, game.state);
        GameHarness.press(game, -7);
        assertEquals(5, game.state);
        // Three selects go 51, 52, 53, and the right soft key then steps back to 52. From 51 the
        // same key returned to the menu.
        GameHarness.press(game, -6, -6, -6, -7);
        assertEquals(52, game.state);
        GameHarness.press(game, -6);
        assertEquals(53, game.state);
        assertTrue(drawn().contains("so time your entry perfectly!"));
        GameHarness.press(game, -6);
        assertEquals(11, game.state);
        assertNotNull(game.scene.timer);
        // The first press pauses and the second quits. Quitting drops the scene's timer and clears
        // the paused flag, so a new game does not start paused.
        GameHarness.press(game, -7, -7);
        assertEquals(5, game.state);
        assertNull(game.scene.timer);
        assertFalse(game.isPaused);
    }

    @Test
    public void a6_exitDestroysTheMidlet() throws Exception {
        // The MIDlet is held before the key press so the wait can tell when the bridge stops
        // reporting it.
        Object midlet = MIDletBridge.getCurrentMIDlet();
        GameHarness.press(game, -7);
        GameHarness.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet, 5000);
    }
}
