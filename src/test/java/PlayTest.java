import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * One game from NEW GAME to GAME OVER and the submit of its score, played with the keys;
 * then a second game climbs to shelf 1 for a Daring Dive.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {
    static DivingCanvas game;
    static Process leaderboard;

    @BeforeClass
    public static void startPlay() throws Exception {
        leaderboard = GameHarness.startLeaderboard(GameHarness.freePort());
        game = GameHarness.startToMenu();
        // Select on entry 0 opens NEW GAME, and three more selects step through pages 51, 52 and
        // 53 into play.
        GameHarness.press(game, -6, -6, -6, -6);
        assertEquals(11, game.state);
    }

    @Test
    public void a1_playBuildsTheEffectPlayersAndDropsTheTheme() throws Exception {
        // The effect players are created only once play has begun, so the test waits for them, and
        // by then the theme player has been dropped.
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
        // hideNotify has the same effect as the pause key, stopping the timer, and the left soft
        // key resumes from it too.
        game.hideNotify();
        assertTrue(game.isPaused);
        assertNull(game.scene.timer);
        GameHarness.press(game, -6);
        assertFalse(game.isPaused);
        assertEquals(11, game.state);
    }

    @Test
    public void a3_aDiveIsScoredByFiveJudgesAndTheNextDiveComes() throws Exception {
        DivingScene scene = game.scene;
        // No key is pressed after take-off, so the dive falls straight to the water and the small
        // splash plays.
        GameHarness.jump(game);
        GameHarness.waitFor("the splash tune", () -> game.smallSplashPlayer.getState() == Player.STARTED, 30000);
        GameHarness.waitFor("the judges", () -> scene.scoreState == 3, 30000);
        for (String score : new String[] {scene.judgeScore1, scene.judgeScore2, scene.judgeScore3, scene.judgeScore4, scene.judgeScore5}) {
            // Each judge's score is shown in tenths, as digits, a point and one digit, such as
            // 7.3.
            assertTrue(score, score.matches("\\d+\\.\\d"));
        }
        assertEquals(2, scene.diveNumber);
        // 53 is the key code of the character '5', and it starts the next dive after the judges.
        GameHarness.press(game, 53);
        GameHarness.waitFor("the next dive", () -> scene.scoreState == 0 && scene.levelBar >= scene.verticalPosition + 20, 10000);
        assertEquals(2, scene.currentMove);
    }

    @Test
    public void a5_aDiveEndedInARightTwistLeavesDownFreeOnTheNext() throws Exception {
        DivingScene scene = game.scene;
        GameHarness.jump(game);
        // Down (-2) in the air sets rightTwist. a5 checks that the flag is cleared by the next
        // jump, so Down there gives move 13.
        GameHarness.press(game, -2);
        assertTrue(scene.rightTwist);
        GameHarness.waitFor("the judges", () -> scene.scoreState == 3, 30000);
        GameHarness.press(game, 53);
        GameHarness.jump(game);
        assertFalse(scene.rightTwist);
        GameHarness.press(game, -2);
        assertEquals(13, scene.currentMove);
        GameHarness.waitFor("the judges", () -> scene.scoreState == 3, 30000);
        GameHarness.press(game, 53);
    }

    @Test
    public void a6_fourDivesBelow225PointsEndInGameOver() throws Exception {
        // Runs name-ordered after a3, a4 and a5, which have made dives 1 to 4 between them. The
        // loop therefore makes only the dives still left, and the last press of 53 after the
        // fourth dive leads to state 110 while the points stay at 225 or less.
        while (game.scene.diveNumber <= 4) {
            GameHarness.dive(game);
            GameHarness.press(game, 53);
        }
        GameHarness.waitFor("GAME OVER", () -> game.state == 110, 10000);
        assertTrue(game.scene.pointsEarned <= 225);
        assertEquals(0, game.scene.level);
    }

    @Test
    public void a4_aTopScoresFaceBlinksBetweenTiers9And10() throws Exception {
        DivingScene scene = game.scene;
        GameHarness.jump(game);
        // scoreDrop is set while the score card slides in, before any judge's score is filled in.
        GameHarness.waitFor("the score card", () -> scene.scoreDrop, 30000);
        // paused while the card slides in, the dive is made a perfect one with a full meter
        GameHarness.press(game, -6);
        assertEquals("", scene.judgeScore1);
        scene.lastScore = 100;
        scene.meterZone = 9;
        GameHarness.press(game, -6);
        // cnt is 1 while the first judge's score is being shown. The loop records each change of
        // face and ignores repeats of the same value.
        GameHarness.waitFor("the first judge", () -> scene.cnt == 1, 5000);
        StringBuilder faces = new StringBuilder();
        while (scene.cnt == 1) {
            String face = " " + scene.scoreFace;
            if (!faces.toString().endsWith(face)) {
                faces.append(face);
            }
            Thread.sleep(5);
        }
        // With lastScore 100 and meterZone 9 the face for the first judge alternates between 9 and
        // 10, starting at 9.
        assertTrue(faces.toString(), faces.toString().startsWith(" 9 10 9 10"));
        GameHarness.waitFor("the judges", () -> scene.scoreState == 3, 30000);
        GameHarness.press(game, 53);
    }

    @Test
    public void a7_gameOverShowsTheShelfAverageWithOneDecimal() {
        // Points are kept in tenths, as formatScore(73) giving 7.3 shows. 95 over the four dives
        // of a shelf is 23.75 tenths, and 2.3 means the rest is dropped, not rounded.
        game.scene.pointsEarned = 95;
        GameHarness.TextRecorder g = new GameHarness.TextRecorder();
        game.paint(g);
        assertEquals("2.3", g.texts.get(g.texts.indexOf("Average Score:") + 1));
    }

    static String name() {
        return game.nameEntryBuffer.toString();
    }

    @Test
    public void a8_nameEntryKeepsAnEmptyNameAndSpellsWithMultiTap() throws Exception {
        // Select on the GAME OVER page opens name entry (state 9). The right soft key with an
        // empty name stays there instead of submitting.
        GameHarness.press(game, -6);
        assertEquals(9, game.state);
        GameHarness.press(game, -7);
        assertEquals(9, game.state);
        GameHarness.press(game, '2');
        assertEquals("A", name());
        // Key 2 cycles through A, B, C and the digit 2, so its fourth press shows 2 and its fifth
        // returns to A. Key 0 alternates between a space and 0 the same way.
        GameHarness.press(game, '2', '2', '2');
        assertEquals("2", name());
        GameHarness.press(game, '2');
        assertEquals("A", name());
        GameHarness.press(game, '0');
        assertEquals("A ", name());
        GameHarness.press(game, '0');
        assertEquals("A0", name());
        GameHarness.press(game, '0');
        assertEquals("A ", name());
        // The left soft key deletes one letter per press, so two presses clear "A ".
        GameHarness.press(game, -6, -6);
        assertEquals("", name());
        // the same key after 1.5 s starts a new letter
        GameHarness.press(game, '7');
        Thread.sleep(1600);
        GameHarness.press(game, '7', '7');
        assertEquals("PQ", name());
        // a full name takes no new letter, but its last letter still cycles
        GameHarness.press(game, -6, -6, '2', '3', '4', '5', '6', '7', '8', '9', '2', '3');
        String full = name();
        assertTrue(full, "ADGJMPTW".startsWith(full) && full.length() < 8);
        GameHarness.press(game, '4');
        assertEquals(full, name());
        // The letters were typed with keys 2 to 9 in order, so the key of the last letter is the
        // digit at the same position in "23456789".
        GameHarness.press(game, (int) "23456789".charAt(full.length() - 1));
        assertNotEquals(full, name());
        assertEquals(full.length(), name().length());
        while (name().length() > 0) {
            GameHarness.press(game, -6);
        }
    }

    @Test
    public void a9_submitShowsYourRankAndKeepsTheIdForTheNextFetch() throws Exception {
        GameHarness.press(game, '2', '0', '3', -7);
        GameHarness.waitFor("the leaderboard", () -> game.state == 81, 10000);
        assertEquals("A D", game.highscorer[0]);
        assertEquals("1", game.highscore[10]);
        assertEquals("" + game.scene.userScore, game.highscore[11]);
        // userId is cleared before loadUserId() so the assertion can only pass if the id was read
        // back from storage.
        game.userId = 0;
        game.loadUserId();
        assertEquals(1, game.userId);

        // the next fetch from the menu sends the kept id, so the stand-in finds your entry
        GameHarness.press(game, -6);
        game.userId = 0;
        // Leaving the leaderboard puts the selection back at 0, so two Downs reach LEADERBOARD.
        // With userId cleared, rank 1 can only come from the id kept in storage.
        GameHarness.press(game, -2, -2, -6);
        GameHarness.waitFor("the leaderboard", () -> game.state == 81, 10000);
        assertEquals("1", game.highscore[10]);
    }

    @Test
    public void b1_aDaringDiveGoesBackToTheFlipItInterrupted() throws Exception {
        DivingScene scene = game.scene;
        // From the leaderboard, select returns to the menu, two Ups wrap from 2 back to 0, and
        // four selects open NEW GAME and enter play.
        GameHarness.press(game, -6, -1, -1, -6, -6, -6, -6);
        assertEquals(11, game.state);
        // over 225 points take the next dive up to shelf 1, whose fall outlasts the spin
        GameHarness.dive(game);
        // More than 225 points when the judged dive is closed moves the round up to shelf 1, as
        // RulesTest checks.
        scene.pointsEarned = 226;
        GameHarness.press(game, 53);
        GameHarness.jump(game);
        assertEquals(1, scene.level);
        GameHarness.press(game, -3);
        // unlocked, as a dive above 85 points does
        scene.daringDiveReady = true;
        GameHarness.press(game, 53);
        assertEquals(20, scene.currentMove);
        // Move 20 lasts only until the spin ends, after which the dive goes back to move 11 with
        // backwardFlip set.
        GameHarness.waitFor("the spin's end", () -> scene.currentMove != 20, 5000);
        assertEquals(11, scene.currentMove);
        assertTrue(scene.backwardFlip);
    }

    @AfterClass
    public static void stopLeaderboard() {
        leaderboard.destroy();
    }
}
