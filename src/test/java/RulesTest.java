import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The scoring rules, on the scene of a started game whose images are loaded. */
public class RulesTest {
    static DivingCanvas game;
    DivingScene scene;

    @BeforeClass
    public static void startGame() throws Exception {
        game = GameHarness.startToMenu();
    }

    @Before
    public void freshRound() {
        scene = game.scene;
        scene.reset();
    }

    @Test
    public void computeScoreGivesTheWorkedExamples() {
        // a forward flip with one full flip, ended in pose 3
        scene.computeScore((byte) 3, (byte) 1, (byte) 0, (byte) 11);
        assertEquals(45, scene.lastScore);
        assertEquals(45, scene.pointsEarned);
        // two flips, then a fall entered in pose 4: a perfect dive with a bonus
        scene.reset();
        scene.computeScore((byte) 4, (byte) 2, (byte) 0, (byte) 0);
        assertEquals(100, scene.lastScore);
        assertTrue(scene.addToScore >= 0 && scene.addToScore < 20);
        assertEquals(100 + scene.addToScore, scene.userScore);
        // the same fall entered head first in pose 0 keeps a tenth
        scene.reset();
        scene.computeScore((byte) 0, (byte) 2, (byte) 0, (byte) 0);
        assertEquals(10, scene.lastScore);
    }

    @Test
    public void formatScoreShowsTenthsAndClamps() {
        scene.lastScore = 50;
        assertEquals("7.3", scene.formatScore(73));
        assertEquals("10.0", scene.formatScore(104));
        assertEquals("0.0", scene.formatScore(9));
        assertEquals("0.0", scene.formatScore(-7));
        // a perfect dive with a full meter: every judge shows 10.0
        scene.lastScore = 100;
        scene.meterZone = 9;
        scene.cnt = 3;
        assertEquals("10.0", scene.formatScore(87));
        // without the full meter the later judges give 9.1 to 9.9
        scene.meterZone = 4;
        assertTrue(scene.formatScore(87).matches("9\\.[1-9]"));
    }

    @Test
    public void meterZonesFollowTheNeedle() {
        int[][] needleAndZone = {{108, 0}, {100, 1}, {82, 4}, {68, 7}, {58, 9}, {63, 8}, {56, 8}};
        scene.levelBar = scene.verticalPosition + 20;
        for (int[] pair : needleAndZone) {
            // the needle moves down by 4 before the zone is read
            scene.meterY = (byte) (pair[0] + 4);
            scene.meterUp = false;
            scene.paintDiveMeter(new GameHarness.TextRecorder());
            assertEquals("needle " + pair[0], pair[1], scene.meterZone);
        }
    }

    @Test
    public void theViewRisesToTheBoardOnEveryShelf() {
        for (scene.level = 0; scene.level < 4; scene.level++) {
            scene.resetDive();
            scene.scoreState = 1;
            while (scene.scoreState == 1) {
                scene.updateLevelBar();
            }
            assertEquals("shelf " + scene.level, scene.verticalPosition + 20, scene.levelBar);
        }
    }

    @Test
    public void moreThan225PointsClimbsAShelfAndNoMoreIsGameOver() {
        scene.scoreCardShown = 1;
        scene.scoreState = 1;
        scene.diveNumber = 5;
        scene.pointsEarned = 226;
        scene.paintScore(new GameHarness.TextRecorder());
        assertEquals(1, scene.level);
        assertEquals(1, scene.diveNumber);
        assertEquals(0, scene.pointsEarned);
        assertEquals(3, scene.maxFlips);
        assertEquals(5, game.state);

        scene.diveNumber = 5;
        scene.pointsEarned = 225;
        scene.paintScore(new GameHarness.TextRecorder());
        assertEquals(110, game.state);
    }
}
