import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One game from NEW GAME to GAME OVER, played with the keys. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {
    static DivingCanvas game;

    @BeforeClass
    public static void startPlay() throws Exception {
        game = GameHarness.startToMenu();
        GameHarness.press(game, -6, -6, -6, -6);
        assertEquals(11, game.state);
    }

    @Test
    public void a1_playBuildsTheEffectPlayersAndDropsTheTheme() throws Exception {
        GameHarness.waitFor("the effect players", () -> game.smallSplashPlayer != null, 5000);
        assertNull(game.themePlayer);
        assertNotNull(game.bigSplashPlayer);
        assertNotNull(game.score13Player);
        assertNotNull(game.score46Player);
        assertNotNull(game.score79Player);
        assertNotNull(game.score10Player);
        assertNotNull(game.divingBoardPlayer);
    }

    @Test
    public void a2_softKeysPauseAndResumeAndHidingPauses() throws Exception {
        GameHarness.press(game, -7);
        assertTrue(game.isPaused);
        assertNull(game.scene.timer);
        GameHarness.TextRecorder g = new GameHarness.TextRecorder();
        game.paint(g);
        assertTrue(g.texts.contains("Paused"));
        GameHarness.press(game, -6);
        assertFalse(game.isPaused);
        assertNotNull(game.scene.timer);
        game.hideNotify();
        assertTrue(game.isPaused);
        assertNull(game.scene.timer);
        GameHarness.press(game, -6);
        assertFalse(game.isPaused);
        assertEquals(11, game.state);
    }

    @Test
    public void a3_aDiveIsScoredByFiveJudgesAndTheNextDiveComes() throws Exception {
        GameHarness.dive(game);
        DivingScene scene = game.scene;
        for (String score : new String[] {scene.judgeScore1, scene.judgeScore2, scene.judgeScore3, scene.judgeScore4, scene.judgeScore5}) {
            assertTrue(score, score.matches("\\d+\\.\\d"));
        }
        assertEquals(2, scene.diveNumber);
        GameHarness.press(game, 53);
        GameHarness.waitFor("the next dive", () -> scene.scoreState == 0 && scene.levelBar >= scene.verticalPosition + 20, 10000);
        assertEquals(2, scene.verticalMovement);
    }

    @Test
    public void a4_fourDivesBelow225PointsEndInGameOver() throws Exception {
        for (int i = 2; i <= 4; i++) {
            GameHarness.dive(game);
            GameHarness.press(game, 53);
        }
        GameHarness.waitFor("GAME OVER", () -> game.state == 110, 10000);
        assertTrue(game.scene.pointsEarned <= 225);
        assertEquals(0, game.scene.level);
    }
}
