/*
 * Runs one diving mini-game scene: paint() draws each frame from the shared fields and also
 * advances the animations, while action() turns key presses into changes to those same fields. A
 * dive goes like this: the player grabs the bouncing meter and jumps, then may chain flips,
 * twists, a stopped fall or a Daring Dive spin. When the diver nears the water, the active painter
 * calls computeScore, endPose and enterPool, and the splash that enterPool starts ends by sliding
 * in the score card, where five judge marks appear one by one before a message box. When the card
 * leaves, resetDive has already readied the next of four dives, and paintScore either raises the
 * shelf after more than 225 points or sets the canvas state. Every delay compares lastTickTime
 * with System.currentTimeMillis, and small counters such as cnt are reused from phase to phase.
 */
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Nearly all state lives in package-access fields at the end of the class. No method here loads
 * the images, yet reset, resetDive and every painter call getWidth or getHeight on them, so they
 * must be assigned before the first reset or paint.
 */
final class DivingScene {

	/**
	 * Keeps the canvas for its size, sound, font and state calls; nothing else is set up, so reset
	 * must still run before painting.
	 */
	public DivingScene(DivingCanvas parent) {
		canvas = parent;
	}

	/**
	 * Returns the scene to the start of level 0: judge marks empty, first dive, needle at its low
	 * rest value 108, input enabled and the score card parked off screen to the left.
	 */
	public final void reset() {
		judgeScore1 = judgeScore2 = judgeScore3 = judgeScore4 = judgeScore5 = "";
		messageIndex = lastPose = poseIndex = cueIndex = 0;
		currentMove = 1;
		diveNumber = 1;
		meterZone = holdCounter = cnt = daringDive = flipCount = twistCount = 0;
		pointsEarned = lastScore = 0;
		idleCounter = hangtime = level = 0;
		meterY = 108;
		scoreState = 0;
		userScore = 0;
		addToScore = intro = 0;
		backwardFlip = forwardFlip = leftTwist = rightTwist = introOver = meterUp = inMeterGrab = false;
		inputReady = true;
		scoreDrop = offBoard = daringDiveReady = false;
		scoreIndex = 0;
		// scoreX is a byte, so the card starts exactly its own width left of the screen and
		// paintScore slides it in from there.
		scoreX = (byte)-imageScoreCard.getWidth();

		// Height of the board above the water surface: top board, surface and level + 2 slide
		// tiles, plus the standing frame's height, less 3. resetDive uses the same formula, and
		// the diver is drawn at levelBar - verticalPosition.
		verticalPosition = boardTopImage.getHeight() + surfaceImage.getHeight() + slideImage.getHeight() * (level + 2) + forwardFrames[0].getHeight() - 3;

		if (level == 0) {
			levelBar = canvas.height;
		} else
		{
			levelBar = verticalPosition + 20;
		}

		// maxFlips is level + 2 and maxTwists is level + 1 - level / 5. Example: level 5 gives 7
		// and 5.
		maxFlips = (byte)(level + 2);
		maxTwists = (byte)(maxFlips - 1 - (level / 5));
		diverX = 69;

		// scoreTextState is only read by paintMeter, which shows it as level + 4.
		scoreTextState = (byte)(level + 4);
		// Base time for every millisecond delay check in the painters; each animation step stamps
		// it again.
		lastTickTime = System.currentTimeMillis();
		// poses holds one flag per frame slot, and the painters draw and advance only the slot
		// whose flag is set, so all flags are cleared here.
		for (int i = 0; i < poses.length; i++) {
			poses[i] = false;
		}
		for (int i = 0; i < cueGroup.length; i++) {
			cueGroup[i] = false;
		}
	}

	/**
	 * Draws one frame from back to front and, through the painters it calls, also advances the
	 * animation state, so each call moves the game forward.
	 */
	public final void paint(Graphics g) {
		if (canvas.isPaused)
			return;

		// paintPlatform also calls updateLevelBar, which scrolls the view before anything else
		// uses levelBar this frame.
		paintPlatform(g);

		paintLanes(g);

		// the intro runs on the first shelf until the meter is grabbed for the first time
		if (level == 0 && !introOver)
			paintIntro(g);
		else
		if (!inMeterGrab && scoreState < 2 && !offBoard) {

			// draw the HUD
			paintMeter(g);
		}

		// scoreIndex below 3 means no splash is running. enterPool sets it to 3, 7, 9, 12 or 17,
		// and the end of the splash brings it back to 0 or 1. After a type 1 splash it stays 3
		// until drawJudgeText clears it.
		if (scoreIndex < 3)
		{
			// draw the current dive position
			if (currentMove == 1)
				paintForwardDiveFrames(g);
			else
			if (currentMove == 2)
				paintBackwardDiveFrames(g);
			else
			if (currentMove == 3)
				paintInvertDiveFrames(g);
			else
			if (currentMove == 4)
				paintHandstandFrames(g);
			else
			if (currentMove == 5)
				paintTwistDiveFrames(g);
			else
			if (currentMove == 6)
				paintLandingDiveFrames(g);
			else
			if (currentMove == 7)
				paintTuckDiveFrames(g);
			else
			if (currentMove == 11 && (backwardFlip || forwardFlip))
			{
				// Dives 1 and 4 use the first image set and dives 2 and 3 the second; the same
				// split picks the twist and fall strips below.
				if (diveNumber == 1 || diveNumber == 4)
					paintFlipDiveFrames(g, flipFrames_1);
				else
				{
					paintFlipDiveFrames(g, flipFrames_2);
				}
			}
			else
			if (currentMove == 13 && (leftTwist || rightTwist))
			{
				if (diveNumber == 1 || diveNumber == 4)
					paintLeftRightDiveFrames( g, twistFrames_1);
				else
				{
					paintLeftRightDiveFrames( g, twistFrames_2);
				}
			}
			else
			if (currentMove == 20)
			{
				paintSpinDiveFrames(g);
			}
			else
			if (hangtime > 0)
			{
				// hangtime is set only when the player stops a flip or twist, and it is passed on
				// as the fall direction: 1 steps the strip down, 2 steps it up.
				if (diveNumber == 1 || diveNumber == 4)
					paintFallFrames(g, hangtime, jackknifeFrames);
				else
				{
					paintFallFrames(g, hangtime, jackknife2Frames);
				}
			}
		} else
		// paint the splash of the current dive
		paintSplashFrames(g);

		// paint the Judge's text box
		if (scoreState >= 2)
			drawJudgeText(g, messageIndex);

		// draw the score box
		paintScore(g);
	}

	// shows the opening dialog and the goal of the game
	public final void paintIntro(Graphics g) {
		// cnt counts paint calls during the intro. Intro 0 shows the first bubble for 30 calls,
		// intro 1 shows the reply and then the goal text, and intro 2 ends the intro.
		cnt++;
		if (intro == 0)
		{
			drawOvalBox(g, 20, 53, 136, 46);
			g.drawString("GUMBY WHERE", 50, 66, 20);
			g.drawString("ARE YOU?", 55, 79, 20);
			g.drawImage(gumbyImage[0], 19, 78, 20);
		}
		else
		if (intro == 1 && scoreState == 0)
		{
			// The reply and goal text draw only once scoreState is back to 0, that is after
			// updateLevelBar has finished raising the view. cnt keeps counting meanwhile, so a
			// slow scroll shortens the first bubble.
			if (cnt <= 30)
			{
				drawOvalBox(g, 20, 83, 136, 46);
				g.drawString("I'M UP HERE", 50, 95, 20);
				g.drawString("PRICKLE!", 55, 109, 20);
				g.drawImage(gumbyImage[1], 19, 78, 20);
			}
			else
			{
				drawOvalBox(g, 7, 71, 166, 78);
				g.drawString("Score a total of", 49, 81, 20);
				g.drawString("225 on the 4 various dive", 22, 95, 20);
				g.drawString("attemps to climb up the", 25, 110, 20);
				g.drawString("next shelf!", 61, 124, 20);
			}
		}

		// Switching to intro 1 sets scoreState 1, which makes updateLevelBar lift the view toward
		// the board.
		if (cnt == 30 && intro == 0)
		{
			intro = 1;
			cnt = 0;
			scoreState = 1;
			return;
		} else
			if (cnt >= 126 && intro == 1)
		{
			intro = 2;
			cnt = 0;
			return;
		}
	}

	/**
	 * levelBar is the screen y of the water surface. Values above canvas.height scroll the view up
	 * the shelves, because everything is drawn at levelBar minus a height.
	 */
	public final void updateLevelBar()
	{
		// In scoreState 1 the view climbs 9 pixels per call until levelBar reaches
		// verticalPosition + 20, the same value that the meter-grab checks in action require; then
		// scoreState falls back to 0.
		if (scoreState == 1)
		{
			if (levelBar < verticalPosition + 20)
			{
				levelBar += 9;
			} else {
				scoreState = 0;
			}
		} else if (!inMeterGrab && introOver)
		{
			// During a dive the view follows the diver: verticalPosition shrinks as the diver
			// falls and the painters add 2 to cnt. For example, verticalPosition 300 and cnt 10
			// give levelBar 330. Once levelBar drops to canvas.height + 10 or less, it snaps to
			// canvas.height.
			if (levelBar > canvas.height + 10)
			{
				levelBar = verticalPosition + 20 + cnt;
			} else {
				levelBar = canvas.height;
			}
		}
	}

	// start the splash animation and set the splash type
	public final void enterPool(Graphics g, int intoType)
	{
		// music for diving into pool
		inputReady = false;
		// The splash sound plays only if canvas.currentPlayer is null after the current sound is
		// stopped. Types below 2 get the small splash clip and the others the big one.
		canvas.stopSound();
		if (canvas.currentPlayer == null)
		{
			if (intoType < 2)
				canvas.playSound("Diving_Small_Splash.mid", "audio/midi");
			else
				canvas.playSound("Diving_Big_Splash.mid", "audio/midi");
		}
		daringDiveReady = false;
		// Type 1 runs frames 0 to 3 and type 2 frames 5 to 7. Types 3, 4 and 5 run frames 8 to 9,
		// 10 to 12 and 13 to 17, and each then finishes on 18 and 19. scoreIndex 17 later turns
		// into 1, which marks a big splash for the judge messages.
		switch(intoType)
		{
		case 1:
			poseIndex = 0;
			scoreIndex = 3;
			break;
		case 2:
			poseIndex = 5;
			scoreIndex = 7;
			break;
		case 3:
			poseIndex = 8;
			scoreIndex = 9;
			poses[8] = true;
			break;
		case 4:
			poseIndex = 10;
			scoreIndex = 12;
			break;
		case 5:
			poseIndex = 13;
			scoreIndex = 17;
			break;
		default:
			break;
		}
		// diveNumber stops at 5, which paintScore reads as all four dives of the shelf done;
		// resetDive uses it as the next move code.
		if (diveNumber <= 4)
			diveNumber++;
		poses[poseIndex] = true;
	}

	// draw the splash frames for the way the diver entered the pool
	public final void paintSplashFrames(Graphics g)
	{
		// Both tables have one entry per splash frame slot, 0 to 19.
		int splashXpositions[] = { 22, 17, 19, 20, 14, 32, 5, 30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		int splashYpositions[] = { 123, 98, 127, 153, 169, 128, 132, 149, 142, 119, 147, 145, 151, 142, 117, 127, 149, 144, 152, 152 };

		if (poses[poseIndex] || poseIndex == 8)
			g.drawImage(divingImage[poseIndex], splashXpositions[poseIndex], splashYpositions[poseIndex], 20);

		// Steps every 70 ms while the frame is below the end frame held in scoreIndex, or while it
		// is at 18, which always goes on to 19.
		if (System.currentTimeMillis() >= lastTickTime + 70 && poses[poseIndex] && 
			((poseIndex < scoreIndex) || poseIndex == 18) ) {
			nextPose();
			if (verticalPosition > 0)
				verticalPosition -= 5;
			lastTickTime = System.currentTimeMillis();
			return;
		} else if (poseIndex == 3 || poseIndex == 7 || poseIndex == 19) {
			poses[poseIndex] = false;
			if (scoreIndex == 17)
			{
				scoreIndex = 1;
			} else if (scoreIndex > 3) {	
				scoreIndex = 0;
			}
			scoreCardShown = 1;
			scoreDrop = true;
		} else if (System.currentTimeMillis() >= lastTickTime + 70 && (poseIndex == 9 || poseIndex == 12 || poseIndex == 17)) {
			poses[poseIndex] = false;
			poseIndex = 18;
			poses[poseIndex] = true;
			lastTickTime = System.currentTimeMillis();
		}
	}

	/**
	 * Paints the black backdrop, the stacked slide tiles, the board and surface, the side images,
	 * the coin at the top shelf and, during a meter grab, the dive meter.
	 */
	public final void paintPlatform(Graphics g)
	{
		// X position for each of the eight side images, indexed like splasherImages.
		int splasherPositionX[] = { 93, 145, 102, 112, 121, 109, 109, 101 };

		int x = 0, z = 0, f = 0;
		// z is how many slide tiles to draw. While levelBar exceeds 208 it grows with the diver's
		// height; otherwise 3 are drawn.
		if (levelBar > 208)
			z = (verticalPosition - (boardTopImage.getHeight() + surfaceImage.getHeight())) / slideImage.getHeight() + 3;
		else
			z = 3;

		// x is the height of the top shelf above the surface: board, surface and level + 2 slide
		// tiles, less 2. The coin is drawn there.
		x = boardTopImage.getHeight() + surfaceImage.getHeight() + slideImage.getHeight() * (level + 2) - 2;

		updateLevelBar();

		g.setColor(0, 0, 0);
		g.fillRect(0, 0, canvas.width, canvas.height);

		// background
		for(int i = z; i >= 1; i--) {
			// Tile i sits i slide heights above the board, counted up from levelBar.
			g.drawImage(slideImage, 0, levelBar - (boardTopImage.getHeight() + surfaceImage.getHeight() + slideImage.getHeight() * i), 20);
		}
		g.drawImage(boardTopImage, 0, this.levelBar - surfaceImage.getHeight(), 36);
		g.drawImage(surfaceImage, 0, levelBar, 36);

		// draw secondary background
		for(int i = z; i >= 1; i--) {
			// Tiles other than 3, 9, 15 and so on alternate between side images 0 and 1 by i % 2.
			// Those every-sixth tiles show image (i - 3) / 6 + 1, so tile 3 gets 1 and tile 9 gets
			// 2.
			if ( (i - 3) % 6 != 0)
			{
				f = i % 2;
				g.drawImage(splasherImages[f], splasherPositionX[f], this.levelBar -(boardTopImage.getHeight() + surfaceImage.getHeight() + slideImage.getHeight() * (i - 1)) + 2, 36);
			}
			else
			{
				if ( ((i - 3)/6) > 6)
				{
					f = (((i - 3)/6)%8) + 2;
					g.drawImage(splasherImages[f], splasherPositionX[f], this.levelBar -(boardTopImage.getHeight() + surfaceImage.getHeight() + slideImage.getHeight() * (i - 1)) + 2, 36);
				}
				else
				{
					f = ((i - 3)/6) + 1;
					g.drawImage(splasherImages[f], splasherPositionX[f], this.levelBar -(boardTopImage.getHeight() + surfaceImage.getHeight() + slideImage.getHeight() * (i - 1) - 1), 36);
				}
			}
		}

		g.drawImage(coinImage, 66, this.levelBar - x, 20);
		// hint for the Daring Dive while the diver passes the top shelf
		if (verticalPosition <= x && verticalPosition >= x - 200 && daringDiveReady && offBoard && scoreState == 0)
		{
			drawOvalBox(g, 10, 5, 156, 50);
			g.drawString("Push D pad or 5 buttons", 22, 20, 20);
			g.drawString(" to trigger Daring Dive!", 26, 32, 20);
		}

		g.drawImage(divingImage[4], 14, this.levelBar - surfaceImage.getHeight() + 1, 36);

		// the dive meter while the player picks the strength
		if( inMeterGrab)
			paintDiveMeter( g);
	}

	/**
	 * Leaves the colour white and the font small bold monospace, and every caller relies on that
	 * for the text it draws straight after.
	 */
	public final void drawOvalBox(Graphics g, int x, int y, int xx, int yy)
	{
		g.setColor(199, 108, 49);
		// Two orange outlines, one pixel apart, frame the black fill drawn over them.
		g.drawArc(x, y, xx + 1, yy + 1, 0, 360);
		g.drawArc(x - 1, y - 1, xx + 3, yy + 2, 0, 360);
		g.setColor(0, 0, 0);
		g.fillArc(x, y, xx, yy, 0, 360);
		g.setColor(255, 255, 255);
		g.setFont(canvas.makeFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
	}

	/**
	 * Picks a clip by tens of lastScore: 100 and above, 70 to 99, 40 to 69 and 10 to 39 each have
	 * one. Below 10 nothing plays, and nothing plays while canvas.currentPlayer is set.
	 */
	public final void playScoreMusic(int score)
	{
		if (canvas.currentPlayer == null)
		{
			if (score/ 10 >= 10)
				canvas.playSound("Diving_Score_10.mid", "audio/midi");
			else
			if (score / 10 >= 7 && score / 10 <= 9)
				canvas.playSound("Diving_Score_7_To_9.mid", "audio/midi");
			else
			if (score / 10 >= 4 && score / 10 <= 6)
				canvas.playSound("Diving_Score_4_to_6.mid", "audio/midi");
			else
			if (score / 10 >= 1 && score / 10 <= 3)
				canvas.playSound("Diving_Score_1_to_3.mid", "audio/midi");
		}
	}

	/**
	 * Turns a score in tenths into the judge text, for example 73 into 7.3. Anything from 100 up
	 * shows 10.0, and anything below 10, including negatives from the judge offsets, shows 0.0.
	 */
	public final String formatScore(int num)
	{
		// a perfect dive shows 10.0, or a random 9.1 to 9.9 from the later judges
		int randomNumber = 0;
		// For a dive that reached 100, a full meter shows 10.0 for every judge. Otherwise the
		// first judge, called while cnt is 0, keeps 10.0, and the others get 91 plus abs(nextInt %
		// 9), that is 9.1 to 9.9.
		if (lastScore / 10 >= 10)
		{
			if (meterZone == 9)
				num = 100;
			else
			if (cnt > 0)
			{
				randomNumber = Math.abs( random.nextInt() % 9);
				num = 91 + randomNumber;
			}
		}
		String tmp;
		if (num / 10 >= 10)
			tmp = "10.0";
		else
		if (num / 10 <= 0)
			tmp = "0.0";
		else
			tmp = "" + (num / 10) + "." + Math.abs(num % 10);
		return tmp;
	}

	// map a judge's score to its score image and restart the cue animation
	public final byte scoreTier( int score)
	{
		int i;
		if (score / 10 >= 10)
			i = 9;
		else if (score / 10 <= 0)
			i = 0;
		else
			i = score / 10;

		cnt++;
		idleCounter = 0;
		lastTickTime = System.currentTimeMillis();
		cueIndex = 0;
		cueGroup[cueIndex] = true;

		return (byte)i;
	}

	public final void paintScore(Graphics g) {
		// Face offsets on the card for scoreFace 0 to 10; 10 is the blink partner of 9.
		byte faceX[] = {14, 15, 16, 16, 16, 16, 16, 16, 11, 10, 12};
		byte faceY[] = {18, 16, 13, 10, 11, 13, 11, 14, 13, 12, 13};
		if (scoreCardShown == 1) {
			g.drawImage(imageScoreCard, scoreX, levelBar - canvas.height, 20);
			animateSplashCue( g, faceX, faceY);
			g.setFont(canvas.makeFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
			g.setColor(0, 0, 0);
			// Each mark is centred in a 23-pixel column that starts 19 pixels into the card. The
			// rows are relative to levelBar, so the card moves with the view.
			g.drawString(judgeScore1, scoreX + 19 + (23 - canvas.textWidth(judgeScore1)) / 2, levelBar - 112, 20);
			g.drawString(judgeScore2, scoreX + 19 + (23 - canvas.textWidth(judgeScore2)) / 2, levelBar - 89, 20);
			g.drawString(judgeScore3, scoreX + 19 + (23 - canvas.textWidth(judgeScore3)) / 2, levelBar - 66, 20);
			g.drawString(judgeScore4, scoreX + 19 + (23 - canvas.textWidth(judgeScore4)) / 2, levelBar - 44, 20);
			g.drawString(judgeScore5, scoreX + 19 + (23 - canvas.textWidth(judgeScore5)) / 2, levelBar - 21, 20);

			if (scoreDrop && !canvas.isPaused)
			{
				// Slides in 4 pixels per call, then snaps to 0. With a card 60 wide, scoreX goes
				// -60, -56 and so on to -4, then 0; cnt and the clock restart there, so the judges
				// count from that moment.
				if (scoreX < -4)
				{
					scoreX += 4;
				} else if (scoreX < 0)
				{
					scoreX = 0;
					cnt = 0;
					lastTickTime = System.currentTimeMillis();

				} else if (cnt == 0)
				{
					// Judge 1 shows lastScore unchanged. scoreTier then raises cnt to 1, so this
					// branch runs only once.
					judgeScore1 = formatScore(lastScore);
					scoreFace = scoreTier(lastScore);
				}
				else if (System.currentTimeMillis() >= lastTickTime + 1200 && cnt == 1  && scoreX == 0)
				{
					// Judges 2 to 5 follow at 1200 ms steps with offsets +6, -13, +13 and -6, each
					// gated by the cnt value the previous scoreTier call left. For lastScore 45
					// the five marks read 4.5, 5.1, 3.2, 5.8 and 3.9.
					judgeScore2 = formatScore(lastScore + 6);
					scoreFace = scoreTier(lastScore + 6);
				}
				else
				if (System.currentTimeMillis() >= lastTickTime + 1200 && cnt == 2 )
				{
					judgeScore3 = formatScore(lastScore - 13);
					scoreFace = scoreTier(lastScore - 13);
				}
				else
				if (System.currentTimeMillis() >= lastTickTime + 1200 && cnt == 3 )
				{
					judgeScore4 = formatScore(lastScore + 13);
					scoreFace = scoreTier(lastScore + 13);
				}
				else
				if (System.currentTimeMillis() >= lastTickTime + 1200 && cnt == 4 )
				{
					judgeScore5 = formatScore(lastScore - 6);
					scoreFace = scoreTier(lastScore - 6);
				}
				else if (System.currentTimeMillis() >= lastTickTime + 800 && cnt == 5)
				{
					// gumby's message
					scoreDrop = false;
					scoreState = 3;
					resetDive();
					intro = 3;
					// scoreIndex 1 means a big splash, which has four messages. A full meter with
					// 100 or more forces message 2; otherwise one of three is picked at random.
					if (scoreIndex == 1)
					{
						messageIndex = (byte) Math.abs(random.nextInt() % 4);
					} else if (meterZone == 9 && lastScore >= 100)
					{
						messageIndex = 2;
					} else {
						messageIndex = (byte) Math.abs(random.nextInt() % 3);
					}
					// scoreIndex stays 3 only after a type 1 splash, so the Daring Dive unlocks
					// after a small-splash entry that scores above 85.
					if (scoreIndex == 3 && lastScore > 85)
					{
						// unlock the Daring Dive
						daringDiveReady = true;
					}
					canvas.stopSound();
					playScoreMusic(lastScore);
				}

			} else if (scoreState == 2)
			{
				// In scoreState 2 the card slides out 5 pixels per call. Once it is off screen, it
				// is hidden, the marks are cleared and scoreState becomes 1, which lifts the view
				// again.
				if (scoreX > -(imageScoreCard.getWidth() - 2))
				{
					scoreX -= 5;
				} else {
					scoreX = (byte)-imageScoreCard.getWidth();
					scoreCardShown = 0;
					scoreState = 1;
					meterZone = 0;
					intro = 2;
					cnt = 0;
					judgeScore5 = judgeScore4 = judgeScore3 = judgeScore2 = judgeScore1 = "";
				}
			} else if (scoreState == 4)
			{
				// scoreState 4 plays the cue frames backward after the player dismisses the card.
				animateSplashCue(g, faceX, faceY);
			}
			else if (!cueGroup[cueIndex] && cueIndex == 5 && scoreState == 3)
			{
				g.drawImage(scoreImages[scoreFace], scoreX + faceX[scoreFace], levelBar - canvas.height + faceY[scoreFace], 20);
			}

			if (scoreState == 1)
			{
				// This runs in the same call that hid the card, since scoreCardShown was already
				// read above. More than 225 points are needed, so exactly 225 after the fourth
				// dive sets canvas.state to 110 instead.
				if (diveNumber > 4 && pointsEarned <= 225)
				{
					canvas.stopSound();
					canvas.state = 110;
					return;
				} else if (pointsEarned > 225)
				{
					// move up to the next shelf
					diveNumber = 1;
					// Next shelf: the dive and point counts restart, and resetDive recomputes the
					// heights and limits from the raised level, so maxFlips grows by one.
					pointsEarned = 0;
					level ++;
					resetDive();
					canvas.stopSound();
					canvas.playSound("Diving_Score_7_To_9.mid", "audio/midi");
				}
			}
		}
	}

	/**
	 * Draws the HUD column: move name, scoreTextState, last score with its bonus, total score and
	 * the points still needed for the shelf.
	 */
	public final void paintMeter(Graphics g) {
		String tmp = "";
		g.setColor(0, 0, 0);
		g.setFont(canvas.makeFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		// Only moves 1 to 4 have a name; any other move shows an empty label.
		if (currentMove == 1)
			tmp = "Forward";
		else if (currentMove == 2)
			tmp = "Backward";
		else if (currentMove == 3)
			tmp = "Back Invert";
		else if (currentMove == 4)
			tmp = "Handstand";
		g.drawImage(imageStar, 4, 12, 20);
		g.drawString(tmp, 8, 30, 20);
		g.drawString(""+scoreTextState, 10, 57, 20);

		g.drawString("" + lastScore, 10, 83, 20);
		// The bonus is placed after the width of a plus sign, a space and the score, so it follows
		// the score on the same row.
		g.drawString("+" + addToScore, 11 + canvas.textWidth("+ " + lastScore), 83, 20);
		g.drawString("" + userScore, 10, 111, 20);
		// The points still needed are hidden once pointsEarned passes 225.
		if (225 - pointsEarned >= 0)
			g.drawString("" + (225 - pointsEarned), 10, 137, 20);
		// The ladder message shows at the start of a shelf while scoreState 1 is raising the view.
		if (diveNumber == 1 && scoreState == 1)
		{
			drawOvalBox(g, 25, 145, 139, 40);
			g.drawString("you are", 68, 148, 20);
			g.drawString("moving up the ladder", 41, 162, 20);
		}
	}

	// this is called only when a scoring event in ongoing
	public final void animateSplashCue(Graphics g, byte[] x, byte[]y) {
		if (cueGroup[cueIndex]) {
			if (cueIndex < 4)
				g.drawImage(cueImages[cueIndex], scoreX + 29, levelBar - canvas.height + 27, 3);
			else
			if (cueIndex == 4)
				g.drawImage(scoreImages[scoreFace], scoreX + x[scoreFace], levelBar - canvas.height + y[scoreFace], 20);
		}

		// Every 50 ms the cue steps forward in scoreState 0 up to frame 4, or backward in
		// scoreState 4 down to frame 0. These steps come first in the branch order, so they win
		// over the checks below.
		if (System.currentTimeMillis() >= lastTickTime + 50 && cueGroup[cueIndex] && (( scoreState == 0 && cueIndex < 4) || (scoreState == 4 && cueIndex > 0)) )
		{
			// display the next cue image
			cueGroup[cueIndex] = false;
			if (scoreState == 4 && cueIndex > 0)
				cueIndex--;
			else if (scoreState == 0)
				cueIndex++;
			cueGroup[cueIndex] = true;
			lastTickTime = System.currentTimeMillis();
			return;
		} else 
			if (System.currentTimeMillis() >= lastTickTime + 50 && cueGroup[cueIndex] && cueIndex == 0 && scoreState == 4)
		{
			// Reaching frame 0 on the way back ends the dismissal: scoreState 2 makes paintScore
			// slide the card out.
			cueGroup[cueIndex] = false;
			scoreState = 2;
			scoreFace = 11;
			return;
		} else if (System.currentTimeMillis() >= lastTickTime + 1400 && cueGroup[cueIndex] && cueIndex == 4 && scoreState == 0)
		{
			// 1400 ms after the face frame was reached, its flag is cleared and the forward
			// animation stops.
			cueGroup[cueIndex] = false;
			idleCounter = 0;
			return;
		} else if (System.currentTimeMillis() >= lastTickTime + 300 + (150 * idleCounter) && cueGroup[cueIndex] && cueIndex == 4 && scoreState == 0)
		{
			// Before that, a top score's face blinks between tiers 9 and 10; idleCounter (at
			// most 5) adds 150 ms to the delay each time.
			if (scoreFace == 9 || scoreFace == 10)
			{
				// change to reciprocal of current one
				 if (scoreFace == 9)
					 scoreFace = 10;
				 else
					 scoreFace = 9;
				 // The delay counts from the same stamp, because this branch does not stamp it
				 // again. Blinks therefore fall at 300, 450, 600, 750, 900 and 1050 ms, then on
				 // every call until the 1400 ms branch takes over.
				 if (idleCounter < 5)
					idleCounter++;
			}
		}
	}

	// progress markers on the left edge of the screen
	public final void paintLanes(Graphics g) {
		g.setColor(0, 0, 0);

		g.drawRect( 0, 0, 3, canvas.height);
		g.fillRect( 0, 0, 3, canvas.height);

		int tmp = 0;
		// tmp counts screens above the bottom view. With a view 200 high, levelBar 520 and cnt 0,
		// tmp is (500 - 200) / 200 + 1 = 2, and the markers land at y 66 and 132.
		if (levelBar > 208)
			tmp = ( (levelBar - 20 - cnt) - canvas.height) / (canvas.height) + 1;
		else
			tmp = 0;

		for(int i = tmp; i >= 1; i--) {
			g.setColor(255, 255, 255);
			g.fillRect( 0, canvas.height / (tmp + 1) * (tmp + 1 - i), 4, 4);
		}
	}

	// the needle moves up and down the meter; its height gives the meter zone
	public final void paintDiveMeter(Graphics g) {
		g.drawImage(meterImage, 5, levelBar - verticalPosition - 20, 20);
		// meterUp means meterY grows, by a step of 4 + cnt + level % 8. cnt is cleared when the
		// grab starts and rises by one per full swing, up to 11, so the needle speeds up the
		// longer the player waits.
		if (meterY <= levelBar - verticalPosition + 85 && meterUp)
		{
			meterY += 4 + cnt + level % 8;
			if (meterY >= levelBar - verticalPosition + 85)
			{
				// The needle restarts at 108 after the bottom bound and at 56 after the top one,
				// the two ends of the range the percent below is taken over.
				meterY = 108;
				meterUp = false;
				if (cnt < 11)
					cnt++;
			}
		}
		else
		{
			meterY -= 4 + cnt + level % 8;
			if (meterY <= levelBar - verticalPosition + 36)
			{
				meterY = 56;
				meterUp = true;
			}
		}

		// percent runs from 0 at meterY 56 to 100 at 108. Zones drop by one per ten percent, from
		// 0 near the bottom; percent 1 to 7 gives zone 9, and 8 to 15 or 0 and below give zone 8.
		// For example, meterY 60 gives 400 / 52 = 7, zone 9, and meterY 64 gives 15, zone 8.
		int percent = (meterY - 56) * 100 / 52;
		if (percent <= 100 && percent > 85)
			meterZone = 0;
		else if (percent <= 85 && percent > 75)
			meterZone = 1;
		else if (percent <= 75 && percent > 65)
			meterZone = 2;
		else if (percent <= 65 && percent > 55)
			meterZone = 3;
		else if (percent <= 55 && percent > 45)
			meterZone = 4;
		else if (percent <= 45 && percent > 35)
			meterZone = 5;
		else if (percent <= 35 && percent > 25)
			meterZone = 6;
		else if (percent <= 25 && percent > 15)
			meterZone = 7;
		else if (percent <= 7 && percent > 0)
			meterZone = 9;
		else
			meterZone = 8;
		g.drawImage(meterNeedleImage, 21, meterY, 20);
	}

	/**
	 * Creates a Timer running EngineTickTask every d ms, but only when none exists, so changing
	 * the period needs pauseTimers first, as the meter jump and the twist dive do.
	 */
	public final void startTimers(int d) {
		if (timer == null)
		{
			timer = new Timer();
			timer.schedule(new EngineTickTask(this), 0, d);
		}
	}

	/**
	 * A cancelled java.util.Timer cannot take new tasks, so it is dropped and the next startTimers
	 * builds a new one.
	 */
	public final void pauseTimers() {
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Maps a 9-frame fall pose to the 5-frame flip strip: 8 goes to 0 and any other p to p / 2 +
	 * 1, so 4 becomes 3 and 7 becomes 4.
	 */
	public final void fallToFlipPose() {
		if (poseIndex == 8)
			poseIndex = 0;
		else
			poseIndex = (byte)((poseIndex/2) + 1);
	}

	/**
	 * Maps a fall pose to the twist strip: 0 to 3 give p / 2 + 3, 4 and 5 give 0, 6 and 7 give 1,
	 * and anything else gives 2.
	 */
	public final void fallToTwistPose() {
		if ((poseIndex >= 0 && poseIndex <= 3))
			poseIndex = (byte)((poseIndex/2) + 3);
		else if ((poseIndex >= 4 && poseIndex <= 7))
			poseIndex = (byte)((poseIndex/6));
		else
			poseIndex = 2;
	}

	/**
	 * Rotates the twist pose back by two on the 5-frame ring (0 to 3, 1 to 4, 2 to 0, 3 to 1, 4 to
	 * 2). It then moves one more frame, forward for a backward flip and backward otherwise,
	 * wrapping at 0 and 4.
	 */
	public final void twistToFlipPose() {

		if ((poseIndex == 0 || poseIndex == 1))
			poseIndex = (byte)(poseIndex + 3);
		else
			poseIndex = (byte)(poseIndex - 2);
		if (backwardFlip)
		{
			if (poseIndex == 4)
				poseIndex = 0;
			else
				poseIndex++;
		} else
		{
			if (poseIndex == 0)
				poseIndex = 4;
			else
				poseIndex--;
		}
	}

	/**
	 * Turns one key press into state changes. Branches are tried in order and most return, so a
	 * key that matches an earlier branch never reaches a later one.
	 */
	public final void action(int keyCode, int gameAction) {
		if (canvas.isPaused)
			return;

		// 5 or fire: skip the score card or start the Daring Dive
		if ((keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE || keyCode == -5) && (daringDiveReady || scoreState == 3) && inputReady)
		{
			// With the card up after judging and no drop in progress, 5 or fire dismisses it by
			// playing the cue backward from frame 4.
			if (!scoreDrop && !offBoard && scoreState == 3)
			{
				cueIndex = 4;
				cueGroup[cueIndex] = true;
				scoreState = 4;
				return;
			}
			// The Daring Dive starts only mid-flip, mid-twist or in a stopped fall, and only once,
			// since daringDiveReady is cleared.
			if ((forwardFlip || leftTwist || backwardFlip || rightTwist || hangtime > 0) && daringDiveReady)
			{
				// Move 20 makes paint call paintSpinDiveFrames, and daringDive 1 later lowers the
				// scoring deduction from 5 to 3.
				currentMove = 20;
				poseIndex = 0;
				poses[poseIndex] = true;
				daringDiveReady = false;
				daringDive = 1;
				lastTickTime = System.currentTimeMillis();
				return;
			}
			return;
		}

		// right: start a forward flip
		if ((keyCode == -4 || gameAction == Canvas.RIGHT) && (currentMove == 3 || currentMove == 4 || currentMove == 13 || hangtime == 1) && !backwardFlip && !forwardFlip && inputReady && offBoard)
		{
			// Forward flips start from an invert or handstand dive, from a twist, or from a fall
			// running with hangtime 1. The current frame's flag is cleared before the pose
			// changes.
			poses[poseIndex] = false;
			if (currentMove == 13)
			{
				leftTwist = false;
				rightTwist = false;
				twistToFlipPose();
			}
			else
			if (hangtime > 0)
			{
				fallToFlipPose();
			}
			else
			{
				// A forward flip from a plain dive starts on frame 3 and a backward flip on frame
				// 0; paintFlipDiveFrames then steps forward flips down and backward flips up.
				poseIndex = 3;
			}

			forwardFlip = true;
			currentMove = 11;
			poses[poseIndex] = true;
			return;
		}

		// left: start a backward flip
		if ((keyCode == -3 || gameAction == Canvas.LEFT) && (currentMove == 1 || currentMove == 2 || currentMove == 13 || hangtime == 2) && !backwardFlip && !forwardFlip && inputReady && offBoard)
		{
			// Backward flips start from a forward or backward dive, from a twist, or from a fall
			// running with hangtime 2.
			poses[poseIndex] = false;
			if (currentMove == 13)
			{
				leftTwist = false;
				rightTwist = false;
				twistToFlipPose();
			}
			else
			if (hangtime > 0)
			{
				fallToFlipPose();
			}
			else
			{
				poseIndex = 0;
			}

			backwardFlip = true;
			currentMove = 11;
			poses[poseIndex] = true;
			return;
		}

		// down: start a twist, or turn the current flip into one
		if ((keyCode == -2 || gameAction == Canvas.DOWN) && currentMove < 15 && !leftTwist && !rightTwist && inputReady && offBoard)
		{
			// Twists are allowed from any move below 15, so not during the Daring Dive spin.
			poses[poseIndex] = false;
			if (!forwardFlip && !backwardFlip)
			{
				// A twist from a fall keeps its direction: hangtime 1 gives a right twist and 2 a
				// left one.
				if (hangtime > 0)
				{
					fallToTwistPose();
					if (hangtime == 1)
						rightTwist = true;
					else
						leftTwist = true;
				}
				else if (currentMove != 3 && diveNumber != 4)
				{
					// Otherwise the twist goes left from frame 0, except from an invert dive or on
					// dive 4, where it goes right from frame 4.
					poseIndex = 0;
					leftTwist = true;
				}
				else
				{
					rightTwist = true;
					poseIndex = 4;
				}
			} else {
				// Turning a flip into a twist shifts the pose back by two on the 5-frame ring, and
				// the direction carries over: a backward flip becomes a left twist, a forward flip
				// a right twist.
				if ( (poseIndex != 0 && poseIndex != 1))
					poseIndex = (byte)(poseIndex - 2);
				else
				{
					poseIndex = (byte)(poseIndex + 3);
				}
				if (backwardFlip)
				{
					backwardFlip = false;
					leftTwist = true;
				} else if (forwardFlip)
				{
					forwardFlip = false;
					rightTwist = true;
				}
			}
			currentMove = 13;
			poses[poseIndex] = true;
			return;
		}

		// up
		if ((keyCode == -1 || gameAction == Canvas.UP) && inputReady && levelBar >= verticalPosition + 20)
		{
			// Up has three roles: while the meter is held it launches the dive, during a flip or
			// twist it stops into a fall, and on the board it grabs the meter.
			if (inMeterGrab)
			{
				// take the meter value and jump off the board
				if (!offBoard && currentMove < 5 && levelBar >= verticalPosition + 20)
				{
					// a full meter turns the dive into its advanced version
					if (meterZone == 9 && currentMove <= 3)
						currentMove += 4;
					// Forward becomes move 5 (twist dive), backward 6 (landing dive) and invert 7
					// (tuck dive). Only move 5 runs its timer at 50 ms, which paintTwistDiveFrames
					// later sets back to timerDelay.
					if (currentMove == 5)
					{
						pauseTimers();
						startTimers(50);
					}
					// The jump starts on frame 0 with this dive's score cleared. Input stays off
					// until the dive painter reaches its falling frame.
					poseIndex = 0;
					addToScore = 0;
					cnt = 0;
					lastScore = 0;
					offBoard = true;
					poses[poseIndex] = true;
					inMeterGrab = false;
					inputReady = false;
					if (meterZone == 9)
					{
						canvas.stopSound();
						canvas.playSound("Diving_Diving_Board.mid", "audio/midi");
						return;
					}
				}
			}
			else
			{
				// Stopping is allowed only from moves 11 to 13 while a flip or twist is actually
				// running.
				if ((currentMove > 10 && currentMove < 14) && inputReady && offBoard && (forwardFlip || leftTwist || backwardFlip || rightTwist))
				{
					// stop the flip or twist and fall straight from the matching pose
					if (forwardFlip || rightTwist)
						hangtime = 1;
					else
					if (backwardFlip || leftTwist)
						hangtime = 2;
					currentMove = 0;

					// The 5-frame pose is spread over the 9-frame fall strip. On dives 1 and 4 a
					// flip pose p above 0 maps to 2(p - 1) + 1, on other dives to 2p; twist poses
					// 4 and 3 map to 3 and 1, and the others to 2p + 4.
					if (backwardFlip || forwardFlip)
					{
						if (diveNumber == 1 || diveNumber == 4)
						{
							if (poseIndex > 0)
								poseIndex = (byte)((2 * (poseIndex - 1)) + 1);
							else
								poseIndex = 0;
						}
						else
						{
							poseIndex = (byte)(poseIndex * 2);
						}
					}
					else
					if (leftTwist || rightTwist)
					{
						if (poseIndex == 4)
						{
							poseIndex = 3;
						} else if (poseIndex == 3)
						{
							poseIndex = 1;
						} else
						{
							poseIndex = (byte)((poseIndex * 2) + 4);
						}
					}

					// The pose then takes one step in the fall direction, with wrap. For example,
					// a backward flip on dive 2 at pose 3 maps to 6 and steps to 7.
					if (hangtime == 2)
					{
						if (poseIndex < 8)
							poseIndex++;
						else
							poseIndex = 0;
					} else if (poseIndex > 0)
						poseIndex--;
					else
						poseIndex = 8;

					// reset all flip and spin values
					rightTwist = false;
					backwardFlip = false;
					leftTwist = false;
					forwardFlip = false;
					poses[poseIndex] = true;
					return;
				}
				// On the board, Up starts the meter grab; cnt is cleared because paintDiveMeter
				// uses it as the needle speed-up.
				if (!offBoard && levelBar >= verticalPosition + 20)
				{
					// halt diver, indicate the meter is to be grabbed
					if (!introOver)
						introOver = true;
					cnt = 0;
					inMeterGrab = true;
					return;
				}
			}
			return;
		}

		// down, left or right before the dive: grab the meter
		if ((gameAction == Canvas.DOWN || gameAction == Canvas.RIGHT || gameAction == Canvas.LEFT) && inputReady && !offBoard && !inMeterGrab && levelBar >= verticalPosition + 20)
		{
			// Down, left and right also grab the meter before a jump, but only through the game
			// action, not a raw key code.
			if (!introOver)
				introOver = true;
			cnt = 0;
			inMeterGrab = true;
		}
	}

	/**
	 * Forward dive: on the board only the standing frame is drawn. In the air, each pose picks an
	 * x and a y offset, steps the pose and finally lands the diver.
	 */
	public final void paintForwardDiveFrames(Graphics g) {

		// diver's movement parameters
		int diverXPositions[]   = {  67,     63,   55,    67,   47,  25,  23, 23};
		// From pose 3 on, the y entry is also added to verticalPosition on every call, so the
		// diver rises 4 and 12, hovers, then drops 6 and 8 per call.
		int diverYPositions[]   = {   25,     33,   27,    4,    12,  0,  -6,   -8 };

		if (!offBoard)
		{
			g.drawImage(forwardFrames[0], 67, this.levelBar - verticalPosition + 25, 6);
			return;
		}

		if (poses[poseIndex])
		{
			diverX = diverXPositions[poseIndex];

			if (poseIndex > 2)
				verticalPosition += diverYPositions[poseIndex];

			// Pose 7 reuses image 6, since the strip has seven images.
			if (poseIndex >= 7)
				g.drawImage(forwardFrames[poseIndex - 1], diverX, this.levelBar - verticalPosition + diverYPositions[poseIndex], 6);
			else
				g.drawImage(forwardFrames[poseIndex], diverX, this.levelBar - verticalPosition + diverYPositions[poseIndex], 6);

			// the diver has reached the water
			if (verticalPosition - forwardFrames[6].getHeight() < 10 )
			{
				// The landing order matters. The surface is redrawn over the diver, computeScore
				// reads the flip and twist counts and the move before endPose clears the move, and
				// enterPool then starts the type 1 splash.
				g.drawImage(surfaceImage, 0, this.levelBar, 36);
				paintLanes(g);
				computeScore( poseIndex, flipCount, twistCount, currentMove);
				endPose();
				enterPool(g, 1);
			}
		}

		// hold this pose for as long as the meter zone says
		if (poses[poseIndex] && poseIndex == 3)
		{
			// Pose 3 is held for meterZone + 1 calls and rises 4 on each, so zone 9 climbs 40
			// pixels while zone 0 climbs 4.
			if (meterZone <= holdCounter)
			{
				nextPose();
				holdCounter = 0;
			} else
				holdCounter++;
		}

		// move quickly to the middle diving position
		else
		if (poses[poseIndex] && poseIndex == 1)
		{
			// Pose 1 waits 200 ms for zones 0 to 2, 400 for 3 to 5, 600 for 6 to 8 and 800 for
			// zone 9, counted from the stamp set when pose 0 advanced.
			if (System.currentTimeMillis() > lastTickTime + ( meterZone / 3 * 200 + 200))
				nextPose();
		}

		// keep going until the last two most key frames
		else if (poses[poseIndex] && (poseIndex == 0 || poseIndex > 1) && poseIndex < 7)
		{
			// Pose 7 is the falling frame; reaching it stops the board sound and lets action start
			// flips and twists.
			nextPose();
			lastTickTime = System.currentTimeMillis();
			if (poseIndex == 7)
			{
				canvas.stopSound();
				inputReady = true;
			}
		}

		// cnt grows by 2 on these frames while levelBar is at most verticalPosition + 122, feeding
		// the camera offset in updateLevelBar.
		if (poses[poseIndex] && (poseIndex > 1 && poseIndex < 4 || poseIndex == 7))
			if (levelBar <= verticalPosition + 122)
				cnt += 2;
	}

	// straight fall after a flip or twist has been stopped
	public final void paintFallFrames(Graphics g, byte direction, Image[] frames) {

		// direction is hangtime: 1 steps the 9-frame strip down and 2 steps it up, wrapping between
		// 0 and 8.
		if (poses[poseIndex] && poseIndex < 9 && poseIndex >= 0)
		{
			verticalPosition -= 10;
			// Frames 0 and 4 are drawn 12 pixels further right than the others.
			if (poseIndex != 0 && poseIndex != 4)
				g.drawImage(frames[poseIndex], diverX + frames[poseIndex].getWidth() / 2, levelBar - verticalPosition, 3);
			else
				g.drawImage(frames[poseIndex], diverX + frames[poseIndex].getWidth() / 2 + 12, levelBar - verticalPosition, 3);

			// lastPose lets the Daring Dive spin return to this frame.
			lastPose = poseIndex;

			// the diver has reached the water
			if ( (verticalPosition - (frames[poseIndex].getHeight() / 2)) < 35)
			{
				g.drawImage(surfaceImage, 0, this.levelBar, 36);
				paintLanes(g);
				// The score uses move 0, so the frame decides the deduction, and direction is
				// cleared so this call takes no more steps. Frames 2 and 6 splash big (type 5),
				// frame 4 small (type 1), and the rest use type 3.
				computeScore( poseIndex, flipCount, twistCount, (byte)0);
				direction = 0;
				endPose();
				if (poseIndex == 2 || poseIndex == 6)
					enterPool(g, 5);
				else
				{
					if (poseIndex == 4)
						enterPool(g, 1);
					else
						enterPool(g, 3);
				}
			}
		}

		// allow for movement to occur only after you have finished scoring
		if (scoreIndex < 1)
		{
			// Every 130 ms the frame steps down for direction 1 or up for direction 2 until it
			// hits 0 or 8, where the wrap below takes over.
			if (System.currentTimeMillis() > lastTickTime + 130 && poses[poseIndex] &&
				(direction == 2 && poseIndex < 8 || direction == 1 && poseIndex > 0)) {

				// increase/decrease depending on the direction
				poses[poseIndex] = false;

				if (direction == 1)
					poseIndex--;
				else
					poseIndex++;

				poses[poseIndex] = true;

				if (levelBar <= verticalPosition + 130)
					cnt += 2;

				lastTickTime = System.currentTimeMillis();
				return;
			}
			// a new flip or twist was started
			if (forwardFlip || backwardFlip || leftTwist)
			{
				poses[poseIndex] = false;

				if (backwardFlip || forwardFlip)
				{
					currentMove = 11;
				}
				else
				{
					currentMove = 13;
				}
				return;
			}
			// Wrap: direction 1 goes from 0 to 8 and direction 2 from 8 to 0, so the fall keeps
			// spinning.
			if (System.currentTimeMillis() > lastTickTime + 130 && poses[poseIndex] &&
				(poseIndex == 8 || direction == 1 && poseIndex == 0))
			{
				poses[poseIndex] = false;
				if (direction == 1)
					poseIndex = 8;
				else
					poseIndex = 0;
				poses[poseIndex] = true;
			}
		}
	}

	/**
	 * Backward dive on the forward dive's scheme with seven poses: rising starts at pose 2, pose 2
	 * is the held one, and pose 6, the falling frame, reuses image 5.
	 */
	public final void paintBackwardDiveFrames(Graphics g) {

		int distanceX[]     = {68, 58, 67, 48, 34, 23, 23};
		int distanceY[]     = {26, 36, 4, 12, 0, -6, -8};

		if (!offBoard)
		{
			g.drawImage(backFrames[0], 68, this.levelBar - verticalPosition + 26, 6);
			return;
		}
		if (poses[poseIndex])
		{
			diverX = distanceX[poseIndex];

			if (poseIndex > 1)
				verticalPosition += distanceY[poseIndex];

			if (poseIndex > 5)
				g.drawImage(backFrames[poseIndex - 1], diverX, this.levelBar - verticalPosition + distanceY[poseIndex], 6);
			else
				g.drawImage(backFrames[poseIndex], diverX, this.levelBar - verticalPosition + distanceY[poseIndex], 6);


			// Landing is measured against image 5's height, scores with the current move and
			// starts the small splash.
			if ((verticalPosition - backFrames[5].getHeight()) < 10)
			{
				g.drawImage(surfaceImage, 0, this.levelBar, 36);
				computeScore( poseIndex, flipCount, twistCount, currentMove);
				endPose();
				enterPool(g, 1);
			}
		}

		// hold this pose for as long as the meter zone says
		if (poseIndex == 2)
		{
			if (meterZone <= holdCounter)
			{
				nextPose();
				holdCounter = 0;
			} else
				holdCounter++;
		}

		// move quickly to the middle diving position
		else
			if (poses[poseIndex] && poseIndex == 1)
		{
			// Same wait as the forward dive: 200 ms, plus 200 for every three meter zones.
			if (System.currentTimeMillis() > lastTickTime + ( meterZone / 3 * 200 + 200))
				nextPose();
		}

		// keep going until the last two most key frames
		else
			if (poses[poseIndex] && (poseIndex == 0 || poseIndex > 1) && poseIndex < 6)
		{
			nextPose();
			lastTickTime = System.currentTimeMillis();
			if (poseIndex == 6)
			{
				canvas.stopSound();
				inputReady = true;
			}
		}

		if (poses[poseIndex] && (poseIndex > 1 && poseIndex < 4 || poseIndex == 6))
			if (levelBar <= verticalPosition + 122)
				cnt += 2;
	}

	/**
	 * Back invert dive: poses 0 to 2 use the backward images, pose 3 repeats image 2, and poses 4
	 * to 6 use invert images 0 to 2. The steps stop at pose 6.
	 */
	public final void paintInvertDiveFrames(Graphics g) {

		int distanceX[]     = {68, 58, 61,  44, 33, 28,  23, 23};
		int distanceY[]     = {27, 35, 4, 12, 4, 0, -8, -8};

		if (!offBoard)
		{
			g.drawImage( backFrames[0], 68, this.levelBar - verticalPosition + 27, 6);
			return;
		}
		if (poses[poseIndex])
		{
			diverX = distanceX[poseIndex];

			if (poseIndex > 1)
				verticalPosition += distanceY[poseIndex];

			if (poseIndex < 3)
				g.drawImage(backFrames[poseIndex], diverX, this.levelBar - verticalPosition + distanceY[poseIndex], 6);
			else if (poseIndex == 3)
				g.drawImage(backFrames[ poseIndex - 1], diverX, this.levelBar - verticalPosition + distanceY[poseIndex], 6);

			else if (poseIndex > 3)
				g.drawImage(invertFrames[poseIndex - 4], diverX, this.levelBar - verticalPosition + distanceY[poseIndex], 6);

			// Water is detected against the height of the last invert image.
			if ( (verticalPosition - invertFrames[2].getHeight()) < 10)
			{
				g.drawImage(surfaceImage, 0, this.levelBar, 36);
				computeScore( poseIndex, flipCount, twistCount, currentMove);
				endPose();
				enterPool(g, 1);
			}
		}

		// hold this pose for as long as the meter zone says
		if (poseIndex == 2)
		{
			if (meterZone <= holdCounter)
			{
				nextPose();
				holdCounter = 0;
			} else
				holdCounter++;
		}

		// move quickly to the middle diving position
		else
			if (poses[poseIndex] && poseIndex == 1)
		{
			if (System.currentTimeMillis() > lastTickTime + ( meterZone / 3 * 200 + 200))
				nextPose();
		}

		// keep going until the last two most key frames
		else
			if (poses[poseIndex] && (poseIndex == 0 || poseIndex > 1) && poseIndex < 6)
		{
			nextPose();
			lastTickTime = System.currentTimeMillis();
			if (poseIndex == 6)
			{
				canvas.stopSound();
				inputReady = true;
			}
		}

		// The camera offset grows as in the other dives, here within 132 pixels.
		if (poses[poseIndex] && (poseIndex < 4 && poseIndex > 1 || poseIndex == 6))
			if (levelBar <= verticalPosition + 132)
				cnt += 2;
	}

	/**
	 * Handstand dive on ten poses that share four images through distanceIndex. The poses flags
	 * are keyed by image index, not by pose, so every check and step goes through distanceIndex.
	 */
	public final void paintHandstandFrames(Graphics g) {

		int distanceX[]     = {64, 66, 65, 62, 58, 50, 42, 33, 28, 24};
		int distanceY[]     = {25, 27, 31, 25, 3, 6, 6, -6, -6, -6};
		int distanceIndex[] = {0, 1, 2, 0, 0, 0, 0, 3, 3, 3};

		if (!offBoard)
		{
			g.drawImage(handstandFrames[0], 64, this.levelBar - verticalPosition + 25, 6);
			return;
		}

		if (poses[distanceIndex[poseIndex]])
		{
			diverX = distanceX[poseIndex];

			// Poses 0 to 3 stay at board height. From pose 4 on, the y table also moves the diver,
			// up 3 and 6 and then down 6, with 5 more per call on a full meter.
			if (poseIndex <= 3)
				g.drawImage(handstandFrames[distanceIndex[poseIndex]], diverX, this.levelBar - verticalPosition + distanceY[poseIndex], 6);
			else
			{
				verticalPosition += distanceY[poseIndex];
				if (meterZone == 9)
					verticalPosition += 5;
				g.drawImage(handstandFrames[distanceIndex[poseIndex]], diverX, this.levelBar - verticalPosition + distanceY[poseIndex], 6);
			}

			// Water is checked only while levelBar equals 208.
			if (levelBar == 208)
			if (verticalPosition - handstandFrames[distanceIndex[poseIndex]].getHeight() < 45)
			{
				g.drawImage(surfaceImage, 0, this.levelBar, 36);
				computeScore( poseIndex, flipCount, twistCount, currentMove);

				endPose();
				enterPool(g, 1);
			}
		}

		// a full meter makes the diver bounce in the handstand before kicking off
		if (System.currentTimeMillis() > lastTickTime + 250 && meterZone == 9 && poseIndex == 2)
		{
			// On a full meter, pose 2 drops back to 1 every 250 ms and pose 1 climbs back after
			// another 250 ms. After four such bounces holdCounter reaches 4 and pose 3 follows.
			if (holdCounter == 4 && poseIndex == 2)
			{
				poses[distanceIndex[poseIndex]] = false;
				poseIndex++;
				poses[distanceIndex[poseIndex]] = true;
				holdCounter = 0;
			} else
			{
				poses[distanceIndex[poseIndex]] = false;
				poseIndex = 1;
				poses[distanceIndex[poseIndex]] = true;
				holdCounter++;
				lastTickTime = System.currentTimeMillis();
			}
		} else
		// pause at the bottom position
		if (poseIndex == 4)
		{
			// Pose 4 is held for meterZone + 1 calls, as in the forward dive.
			if ( (meterZone) <= holdCounter)
			{
				poses[distanceIndex[poseIndex]] = false;
				poseIndex++;
				poses[distanceIndex[poseIndex]] = true;
				holdCounter = 0;
			} else
			{
				holdCounter++;
			}
		}

		// move quickly to the middle diving position
		else if (System.currentTimeMillis() > lastTickTime + ( meterZone / 3 * 200 + 200) &&
			(poses[distanceIndex[poseIndex]] && poseIndex == 2))
		{
			poses[distanceIndex[poseIndex]] = false;
			poseIndex++;
			poses[distanceIndex[poseIndex]] = true;
		}

		else // keep going until reaching the target pose
			if (poses[distanceIndex[poseIndex]] &&
			(poseIndex < 2 && System.currentTimeMillis() > lastTickTime + 250 ||
			poseIndex > 2 && poseIndex < 8))
		{
			// Poses 0 and 1 step every 250 ms and poses 3 to 7 on every call; reaching 8, the
			// falling pose, enables input again.
			poses[distanceIndex[poseIndex]] = false;
			poseIndex++;
			poses[distanceIndex[poseIndex]] = true;
			lastTickTime = System.currentTimeMillis();

			if (poseIndex == 8)
			{
				inputReady = true;
				canvas.stopSound();
			}
		}

		if (poses[distanceIndex[poseIndex]] && (poseIndex < 2 || poseIndex >= 8))
			if (levelBar <= verticalPosition + 132)
				cnt += 2;
	}

	/**
	 * Zeroing currentMove stops paint from selecting this dive again; zeroing
	 * verticalPosition keeps the water check from firing again.
	 */
	public final void endPose() {
		poses[poseIndex] = false;
		currentMove = 0;
		verticalPosition = 0;
		// The stamp starts the 70 ms splash steps that paintSplashFrames counts.
		lastTickTime = System.currentTimeMillis();
	}

	/**
	 * poseIndex must be below 19 so that poseIndex + 1 fits the 20 flag slots.
	 */
	public final void nextPose() {
		poses[poseIndex] = false;
		poseIndex++;
		poses[poseIndex] = true;
	}

	// last frame of the Daring Dive spin, then back to the previous flip, twist or fall
	public final void paintSpinEndFrame(Graphics g)
	{
		g.drawImage(jackknifeFrames[4], diverX, this.levelBar - verticalPosition, 6);
		if (levelBar == 208 && verticalPosition - jackknifeFrames[4].getHeight() < 10)
		{
			g.drawImage(surfaceImage, 0, this.levelBar, 36);
			// Scored as a fall ending on pose 4, which carries no deduction.
			computeScore( (byte)4, flipCount, twistCount, (byte)0);
			endPose();
			enterPool(g, 1);
		}
		if (System.currentTimeMillis() >= lastTickTime + 130)
		{
			poses[poseIndex] = false;
			poseIndex = lastPose;
			// A stopped fall resumes on frame 4 with move 0, so paint picks paintFallFrames; a
			// left twist resumes as move 13 and a flip as move 11.
			if (hangtime > 0)
			{
				poseIndex = 4;
				currentMove = 0;
			}
			else if (!backwardFlip && !forwardFlip)
			{
				if (leftTwist)
					currentMove = 13;
			}
			else
			{
				currentMove = 11;
			}
			poses[poseIndex] = true;
		}
	}

	/**
	 * Twist dive, the full-meter forward dive, runs at 50 ms ticks: poses 0 to 4 step every 120
	 * ms, poses 5 to 10 every 300 ms, and pose 11 loops back to 8.
	 */
	public final void paintTwistDiveFrames(Graphics g)
	{
		int distanceX[]     = {67, 69, 67, 63, 67, 63, 67, 69, 66, 72, 69, 59};
		// Maps each pose to a twistingFrames image, so the twist plays 0, 1, 2, 3, 2, 1, 0 before
		// spin images 4 to 7.
		int frames[]        = {0, 0, 1, 2, 3, 2, 1, 0, 4, 5, 6, 7};

		if (!offBoard)
		{
			g.drawImage(forwardFrames[0], 67, this.levelBar - verticalPosition + 25, 6);
			return;
		}

		if (poses[poseIndex])
		{
			// Once the loop has begun, holdCounter is above 0 and the diver rises 5 per call.
			if (holdCounter > 0)
				verticalPosition += 5;

			if (poseIndex < 1)
				g.drawImage(forwardFrames[0], 67, this.levelBar - verticalPosition + 25, 6);
			else
				g.drawImage(twistingFrames[frames[poseIndex]], distanceX[poseIndex], this.levelBar - verticalPosition + 25, 6);
		}

		// repeat the twist, then continue as a backward dive
		if (poses[poseIndex] && poseIndex == 11)
		{
			// After five loops the dive continues as a backward dive from pose 3, the timer goes
			// back to timerDelay, and the counter is cleared for the next painter.
			if (holdCounter == 5)
			{
				poses[poseIndex] = false;
				poseIndex = 3;
				poses[poseIndex] = true;
				currentMove = 2;
				pauseTimers();
				startTimers(timerDelay);
				holdCounter = 0;
				return;
			}
			poses[poseIndex] = false;
			verticalPosition++;
			poseIndex = 8;
			poses[poseIndex] = true;
			holdCounter++;
			return;
		}

		if (System.currentTimeMillis() >= lastTickTime + 120 && poses[poseIndex] && poseIndex < 5)
		{
			nextPose();
			lastTickTime = System.currentTimeMillis();
			return;
		}

		if (System.currentTimeMillis() >= lastTickTime + 300 && poses[poseIndex] && poseIndex > 4 && poseIndex < 11)
		{
			nextPose();
			if (levelBar <= verticalPosition + 122)
				cnt += 2;
		}
	}

	/**
	 * Tuck dive, the full-meter back invert: poses 1 to 7 form a tuck that repeats, poses 8 to 10
	 * open out, and poses 11 to 15 form a flip that repeats before a backward dive takes over.
	 */
	public final void paintTuckDiveFrames(Graphics g) {
		int distanceX[]     = {69, 56, 60, 60, 60, 56, 60, 60, 60, 60, 48, 60, 60, 60, 60, 60};
		int distanceY[]     = {26, 26, 26, 26, 26, 26, 26, 26, 26, 1, 1, 2, 2, 2, 2, 2};
		// Image index per pose: poses 1 to 10 use tuckFrames, and poses 11 to 15 use flipFrames_2
		// images 0 to 4.
		int frames[]        = {0, 0, 1, 2, 1, 0, 1, 2, 3, 4, 5, 0, 1, 2, 3, 4};

		if (!offBoard)
		{
			g.drawImage(backFrames[frames[0]], distanceX[0], this.levelBar - verticalPosition + distanceY[0], 6);
			return;
		}

		if (poses[poseIndex])
		{

			// The diver rises only from pose 9 on, by 1 or 2 per call.
			if (poseIndex > 8)
				verticalPosition += distanceY[poseIndex];

			if (poseIndex < 1)
				g.drawImage(backFrames[frames[poseIndex]], distanceX[poseIndex], this.levelBar - verticalPosition + distanceY[poseIndex], 6);
			else
				if (poseIndex < 11)
				g.drawImage(tuckFrames[frames[poseIndex]], distanceX[poseIndex], this.levelBar - verticalPosition + distanceY[poseIndex], 6);
			else
			{
				g.drawImage(flipFrames_2[frames[poseIndex]], distanceX[poseIndex], this.levelBar - verticalPosition + distanceY[poseIndex], 6);
			}
		}

		if (System.currentTimeMillis() >= lastTickTime + 200 && poseIndex == 7)
		{
			// repeat the tuck until it has run three times
			if (holdCounter == 2)
			{
				poses[poseIndex] = false;
				poseIndex = 8;
				poses[poseIndex] = true;
				holdCounter = 0;
				return;
			}
			poses[poseIndex] = false;
			poseIndex = 1;
			poses[poseIndex] = true;
			holdCounter++;
			lastTickTime = System.currentTimeMillis();
		} else
			if (System.currentTimeMillis() >= lastTickTime + 130 && poseIndex == 15)
		{
			// repeat the flip, then continue as a backward dive
			if (holdCounter == 3)
			{
				// The flip passes through 11 to 15 four times, since holdCounter restarts at 0 and
				// must reach 3.
				poses[poseIndex] = false;
				poseIndex = 3;
				poses[poseIndex] = true;
				currentMove = 2;
				holdCounter = 0;
				return;
			}
			poses[poseIndex] = false;
			poseIndex = 11;
			poses[poseIndex] = true;
			holdCounter++;
			lastTickTime = System.currentTimeMillis();
		} else if ( (System.currentTimeMillis() >= lastTickTime + 180 - (holdCounter * 25) && poseIndex < 7) ||
			(System.currentTimeMillis() >= lastTickTime + 130 && poseIndex < 15 && poseIndex > 7))
		{
			// Tuck steps speed up with each pass, taking 180, 155 and then 130 ms; the opening and
			// flip steps take 130 ms.
			if (poses[poseIndex])
			{
				nextPose();
				if (levelBar <= verticalPosition + 122)
					cnt += 2;

				lastTickTime = System.currentTimeMillis();
			}
		}
	}

	public final void paintLandingDiveFrames(Graphics g)
	{
		if (poseIndex == 2)
			diverX = 68;
		else
			diverX = 69;

		int distanceY[]     = {24, 26, 28, 24, 24};

		if (!offBoard)
		{
			g.drawImage(backFrames[0], diverX, this.levelBar - verticalPosition + 26, 6);
			return;
		}

		if (poses[poseIndex])
		{

			if (poseIndex > 3)
				verticalPosition += 5;

			// Pose 0 draws the standing backward image, poses 1 and 4 the first jackknife image,
			// and poses 2 and 3 landing images 0 and 1.
			if (poseIndex < 1)
				g.drawImage(backFrames[poseIndex], diverX, this.levelBar - verticalPosition + 26, 6);
			else if (poseIndex == 1 || poseIndex > 3)
				g.drawImage(jackknife2Frames[0], diverX, this.levelBar - verticalPosition + distanceY[0], 6);
			else if (poseIndex < 4)
				g.drawImage(landingFrames[poseIndex - 2], diverX, this.levelBar - verticalPosition + distanceY[poseIndex - 2], 6);
		}

		if (poseIndex == 3)
		{
			// Pose 3 drops back to 2 on the next call and pose 2 climbs again after 100 ms, eight
			// times, before pose 4.
			if (holdCounter == 8)
			{
				nextPose();
				holdCounter = 0;
				return;
			}
			poses[poseIndex] = false;
			poseIndex = 2;
			poses[poseIndex] = true;
			holdCounter++;
		} else
			if (System.currentTimeMillis() >= lastTickTime + 100 && poseIndex == 4)
		{
			// Pose 4 rises 5 per call for ten 100 ms ticks, then hands over to the backward dive.
			if (holdCounter == 10)
			{
				poses[poseIndex] = false;
				poseIndex = 3;
				poses[poseIndex] = true;
				currentMove = 2;
				holdCounter = 0;
			} else
				holdCounter++;
			lastTickTime = System.currentTimeMillis();
		} else if ((System.currentTimeMillis() >= lastTickTime + 100 && poses[poseIndex] && poseIndex < 4))
		{
			nextPose();

			if (levelBar <= verticalPosition + 122)
				cnt += 2;
			lastTickTime = System.currentTimeMillis();
		}
	}

	/**
	 * Draws one flip frame per call and drops 8 pixels; the guard keeps it from running for any
	 * other move or for a pose outside 0 to 4.
	 */
	public final void paintFlipDiveFrames(Graphics g, Image[] im)
	{
		if (currentMove != 11 || poseIndex >= 5)
			return;

		if (poses[poseIndex])
		{
			g.drawImage(im[poseIndex], diverX + 12, this.levelBar - verticalPosition, 3);
			verticalPosition -= 8;
			lastPose = poseIndex;
		}

		// Water is checked only while levelBar is at most 208. Poses 0 and 1 give splash type 4
		// and the others type 5, and only while no splash is running.
		if ( levelBar <= 208)
			if (verticalPosition - im[poseIndex].getHeight() / 2 < 40)
			{
				g.drawImage(surfaceImage, 0, this.levelBar, 36);
				computeScore( poseIndex, flipCount, twistCount, currentMove);
				endPose();

				if (scoreIndex < 1 && poseIndex < 2)
					enterPool(g, 4);
				else if (scoreIndex < 1 && poseIndex >= 2)
					enterPool(g, 5);
			}

		// Every 80 ms a backward flip steps up toward 4 and a forward flip down toward 0.
		if (System.currentTimeMillis() > lastTickTime + 80 && poses[poseIndex] && (backwardFlip && poseIndex < 4 || forwardFlip && poseIndex > 0))
		{
			poses[poseIndex] = false;
			if (levelBar <= verticalPosition + 132)
				cnt += 2;
			if (backwardFlip)
				poseIndex++;
			else if (forwardFlip)
				poseIndex--;
			poses[poseIndex] = true;
			lastTickTime = System.currentTimeMillis();
		}
		else if (System.currentTimeMillis() > lastTickTime + 80 && (backwardFlip && poseIndex == 4 || forwardFlip && poseIndex == 0))
		{
			// a full flip is done
			flipCount++;
			// A wrap counts one full flip and enables input again, which action needs to stop or
			// change the flip.
			poses[poseIndex] = false;
			if (backwardFlip)
				poseIndex = 0;
			else if (forwardFlip)
				poseIndex = 4;
			poses[poseIndex] = true;
			if (levelBar <= verticalPosition + 132)
				cnt += 2;
			inputReady = true;
			lastTickTime = System.currentTimeMillis();
		}

	}

	public final void paintLeftRightDiveFrames(Graphics g, Image[] im)
	{
		if (currentMove != 13 || poseIndex >= 5)
			return;

		if (poses[poseIndex] && poseIndex < 5)
		{
			g.drawImage(im[poseIndex], diverX + 12, this.levelBar - verticalPosition, 3);
			verticalPosition -= 8;
			lastPose = poseIndex;
		}

		// Water is checked only while levelBar equals 208. Poses 0 and 1 splash as type 4 and the
		// others as type 5.
		if (levelBar == 208)
			if (verticalPosition - im[poseIndex].getHeight() / 2 < 30)
			{
				g.drawImage(surfaceImage, 0, this.levelBar, 36);
				computeScore( poseIndex, flipCount, twistCount, currentMove);
				endPose();

				if (poseIndex < 2)
					enterPool(g, 4);
				else if (poseIndex >= 2)
					enterPool(g, 5);
			}

		// The else below pairs with the inner if, so both stepping branches wait until no splash
		// is running (scoreIndex below 1). A right twist steps down every 130 ms and a left twist
		// steps up.
		if (scoreIndex < 1)
		if (System.currentTimeMillis() > lastTickTime + 130 && poses[poseIndex] && (leftTwist && poseIndex < 4 || rightTwist && poseIndex > 0))
		{
			poses[poseIndex] = false;
			if (levelBar <= verticalPosition + 132)
				cnt += 2;
			if (rightTwist)
				poseIndex--;
			else
				poseIndex++;
			poses[poseIndex] = true;
			lastTickTime = System.currentTimeMillis();
		}
		else if (System.currentTimeMillis() > lastTickTime + 130 && poses[poseIndex] && (leftTwist && poseIndex == 4 || rightTwist && poseIndex == 0))
		{
			// a full twist is done
			poses[poseIndex] = false;
			if (leftTwist)
				poseIndex = 0;
			else
				poseIndex = 4;
			poses[poseIndex] = true;
			// Each full twist adds one to twistCount, which computeScore later gets as
			// twists.
			twistCount++;
			if (levelBar <= verticalPosition + 132)
				cnt += 2;
			inputReady = true;
			lastTickTime = System.currentTimeMillis();
		}
	}

	/**
	 * Daring Dive spin: nine steps share three images, the diver drops 8 per call, and each step
	 * takes 120 ms.
	 */
	public final void paintSpinDiveFrames(Graphics g)
	{
		int spinningX[] = {25, 22, 18, 22, 18, 22, 18, 22, 25};
		int spinImage[] = {0, 1, 2, 1, 2, 1, 2, 1, 0};

		// As in the handstand, the flags are keyed through spinImage: the nine spin steps share
		// three images in the order 0, 1, 2, 1, 2, 1, 2, 1, 0.
		if (poses[spinImage[poseIndex] ])
		{
			verticalPosition -= 8;
			diverX = spinningX[poseIndex];

			if (poseIndex == 8)
			{
				g.drawImage(jackknifeFrames[4], diverX, this.levelBar - verticalPosition, 6);
			} else
			{
				// Every step but the last draws at x 25, while spinningX is kept in diverX for the
				// frames that follow.
				g.drawImage(spinFrames[spinImage[poseIndex] ], 25, this.levelBar - verticalPosition, 6);
			}

			// Water during the spin is checked only at levelBar 208 and gives splash type 3.
			if (levelBar == 208)
			if (verticalPosition - spinFrames[spinImage[poseIndex] ].getHeight() < 20)
			{
				g.drawImage(surfaceImage, 0, this.levelBar, 36);
				computeScore( poseIndex, flipCount, twistCount, currentMove);
				endPose();
				enterPool(g, 3);
			}
		}

		if (System.currentTimeMillis() >= lastTickTime + 120 && poses[spinImage[poseIndex] ] && poseIndex < 8)
		{
			poses[spinImage[poseIndex] ] = false;
			if (levelBar <= verticalPosition + 122)
				cnt += 2;
			poseIndex++;
			poses[spinImage[poseIndex] ] = true;
			lastTickTime = System.currentTimeMillis();
		} else if (System.currentTimeMillis() >= lastTickTime + 120 && poseIndex == 8)
		{
			// At step 8 the end frame takes over and returns to the saved flip, twist or fall.
			paintSpinEndFrame(g);
		}
	}

	/**
	 * Draws the message box under the judges: ww is the box height, cnt is its bottom edge, and
	 * intro drives its slide in and out.
	 */
	public final void drawJudgeText(Graphics g, byte outcome) {
		int ww = 0;
		// ww is 24 for a one-line message, 40 for two lines and 54 or 55 for three, matched to
		// each message below. For example, score tier 5 with outcome 2 is one line, so ww is 24.
		if (scoreIndex == 1)
		{
			if (outcome == 0)
				ww = 54;
			else
				ww = 40;
		}
		else
		{
			if (lastScore / 10 == 1 || lastScore / 10 == 4 || lastScore / 10 == 5)
			{
				if (lastScore / 10 == 5 && outcome == 2)
					ww = 24;
				else
					ww = 40;
			}
			else if ((lastScore / 10 == 2 || lastScore / 10 == 3 || lastScore / 10 == 6 || lastScore / 10 == 10) && outcome == 2)
				ww = 40;
			else if (lastScore / 10 == 6 && outcome == 0 || lastScore / 10 == 9 && outcome == 0 || lastScore / 10 == 10 && outcome == 1)
				ww = 24;
			else if (lastScore / 10 == 3 && outcome == 0 ||  (lastScore / 10 == 8 || lastScore / 10 == 9) && outcome == 1)
				ww = 40;
			else
				ww = 55;
		}

		g.setColor(0, 0, 0);
		// The box starts at x 65 and ends 6 above cnt, with three orange lines along its bottom
		// edge.
		g.fillRect(65, cnt - ww - 6, canvas.height - 65, ww);
		g.setColor(199, 108, 49);
		g.fillRect(65, cnt - 6, canvas.height - 65, 2);
		g.setColor(225, 133, 74);
		g.drawLine(65, cnt - 4, canvas.height, cnt - 4);
		g.setColor(254, 178, 107);
		g.drawLine(65, cnt - 3, canvas.height, cnt - 3);
		g.setColor(199, 108, 49);
		g.drawLine(65, cnt - 2, canvas.height, cnt - 2);

		g.setFont(canvas.makeFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.setColor(255, 255, 255);	

		// A big splash (scoreIndex 1) has its own four messages; otherwise the message is chosen
		// by score tier, lastScore / 10, and by outcome.
		if (scoreIndex == 1)
		{

			if (outcome == 0)
			{
				// The lines are centred 35 pixels right of the screen centre, 16 pixels apart,
				// starting 4 below the box top.
				g.drawString("Can we try keeping", canvas.width / 2 - canvas.textWidth("Can we try keeping") / 2 +35, cnt - ww + 4, 20);
				g.drawString("the water in the", canvas.width / 2 - canvas.textWidth("the water in the") / 2 + 35, cnt - ww + 20, 20);
				g.drawString("pool next time?", canvas.width / 2 - canvas.textWidth("pool next time?") / 2 + 35, cnt - ww + 36, 20);
			}
			else
			if (outcome == 1)
			{
				g.drawString("You're putting", canvas.width / 2 - canvas.textWidth("You're putting") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("Prickle to work!", canvas.width / 2 - canvas.textWidth("Prickle to work!") / 2 + 35, cnt - ww + 20, 20);
			}
			else
			if (outcome == 2)
			{
				g.drawString("OUCH, that", canvas.width / 2 - canvas.textWidth("OUCH, that") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("had to hurt!", canvas.width / 2 - canvas.textWidth("had to hurt!") / 2 + 35, cnt - ww + 20, 20);
			}
			else if (outcome == 3)
			{
				g.drawString("Hey we're trying to", canvas.width / 2 - canvas.textWidth("Hey we're trying to") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("conserve water here.", canvas.width / 2 - canvas.textWidth("conserve water here.") / 2 + 35, cnt - ww + 20, 20);
			}
		}
		else
		if (lastScore / 10 < 1)
		{

			if (outcome == 0)
			{
				g.drawString("You're not", canvas.width / 2 - canvas.textWidth("You're not") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("impressing anyone", canvas.width / 2 - canvas.textWidth("impressing anyone") / 2 + 35, cnt - ww + 20, 20);
				g.drawString("with those numbers.", canvas.width / 2 - canvas.textWidth(" with those numbers.") / 2 + 35, cnt - ww + 36, 20);
			}
			else
			if (outcome == 1)
			{
				g.drawString("There's more to", canvas.width / 2 - canvas.textWidth("There's more to") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("diving  than just", canvas.width / 2 - canvas.textWidth("diving  than just") / 2 + 35, cnt - ww + 20, 20);
				g.drawString("entering the pool.", canvas.width / 2 - canvas.textWidth("entering the pool.") / 2 + 35, cnt - ww + 36, 20);
			}
			else
			if (outcome == 2)
			{
				g.drawString("Pokey can do better", canvas.width / 2 - canvas.textWidth("Pokey can do better") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("and he can't even", canvas.width / 2 - canvas.textWidth("and he can't even") / 2 + 35, cnt - ww + 20, 20);
				g.drawString("stand upright!", canvas.width / 2 - canvas.textWidth("stand upright!") / 2 + 35, cnt - ww + 36, 20);
			}
		}
		else
		if (lastScore / 10 == 1)
		{
			if (outcome == 0)
			{
				g.drawString("You still need a", canvas.width / 2 - canvas.textWidth("You still need a") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("lot of work.", canvas.width / 2 - canvas.textWidth("lot of work.") / 2 + 35, cnt - ww + 20, 20);
			}
			else
			if (outcome == 1)
			{
				g.drawString("Can you throw some", canvas.width / 2 - canvas.textWidth("Can you throw some") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("tricks in there plz?", canvas.width / 2 - canvas.textWidth("tricks in there plz?") / 2 + 34, cnt - ww + 20, 20);
			}
			else
			if (outcome == 2)
			{
				g.drawString("Check the HELP", canvas.width / 2 - canvas.textWidth("Check the HELP") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("option for guidance.", canvas.width / 2 - canvas.textWidth("option for guidance.") / 2 + 35, cnt - ww + 20, 20);
			}
			else
			if (outcome == 3)
			{
				g.drawString("The Blockheads are", canvas.width / 2 - canvas.textWidth("The Blockheads are") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("so happy that", canvas.width / 2 - canvas.textWidth("so happy that") / 2 + 35, cnt - ww + 20, 20);
				g.drawString("you're so horrible.", canvas.width / 2 - canvas.textWidth("you're so horrible.") / 2 + 35, cnt - ww + 36, 20);
			}
		}
		else
		if (lastScore / 10 ==  2)
		{
			if (outcome == 0)
			{
				g.drawString("You won't be moving", canvas.width / 2 - canvas.textWidth("You won't be moving") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("up the bookcase with", canvas.width / 2 - canvas.textWidth("up the bookcase with") / 2 + 35, cnt - ww + 20, 20);
				g.drawString("scores like these.", canvas.width / 2 - canvas.textWidth("scores like these.") / 2 + 35, cnt - ww + 36, 20);
			}
			else
			if (outcome == 1)
			{
				g.drawString("Try spinning in mid", canvas.width / 2 - canvas.textWidth("Try spinning in mid") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("-dive, it works", canvas.width / 2 - canvas.textWidth("-dive, it works") / 2 + 35, cnt - ww + 20, 20);
				g.drawString("wonders!", canvas.width / 2 - canvas.textWidth("wonders!") / 2 + 35, cnt - ww + 36, 20);
			}
			else
			if (outcome == 2)
			{
				g.drawString("Timing is every-", canvas.width / 2 - canvas.textWidth("Timing is every-") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("thing in this game.", canvas.width / 2 - canvas.textWidth("thing in this game.") / 2 + 35, cnt - ww + 20, 20);
			}
		}
		else
		if (lastScore / 10 == 3)
		{
			if (outcome == 0)
			{
				g.drawString("Make your dives", canvas.width / 2 - canvas.textWidth("Make your dives") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("more creative!", canvas.width / 2 - canvas.textWidth("more creative!") / 2 + 35, cnt - ww + 20, 20);
			}
			else
			if (outcome == 1)
			{
				g.drawString("You've friends wait-", canvas.width / 2 - canvas.textWidth("You have friends wait-") / 2 + 37, cnt - ww + 4, 20);
				g.drawString("ing for you as you", canvas.width / 2 - canvas.textWidth("ing for you as you") / 2 + 35, cnt - ww + 20, 20);
				g.drawString("move up bookcase.", canvas.width / 2 - canvas.textWidth("move up bookcase.") / 2 + 35, cnt - ww + 36, 20);
			}
			else
			if (outcome == 2)
			{
				g.drawString("You're boring Prickle", canvas.width / 2 - canvas.textWidth("You're boring Prickle") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("with dives like that.", canvas.width / 2 - canvas.textWidth("with dives like that.") / 2 + 35, cnt - ww + 20, 20);
			}
		}
		else
		if (lastScore / 10 == 4)
		{
			if (outcome == 0)
			{
				g.drawString("Try a Jack-", canvas.width / 2 - canvas.textWidth("Try a Jack-") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("knife spin.", canvas.width / 2 - canvas.textWidth("knife spin.") / 2 + 35, cnt - ww + 20, 20);
			}
			else
			if (outcome == 1)
			{
				g.drawString("Straighten out", canvas.width / 2 - canvas.textWidth("Straighten out") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("as you enter.", canvas.width / 2 - canvas.textWidth("as you enter.") / 2 + 35, cnt - ww + 20, 20);
			}
			else
			if (outcome == 2)
			{
				g.drawString("Remember, the less", canvas.width / 2 - canvas.textWidth("Remember, the less") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("splash the better.", canvas.width / 2 - canvas.textWidth("splash the better.") / 2 + 35, cnt - ww + 20, 20);
			}
		}
		else
		if (lastScore / 10 == 5)
		{
			if (outcome == 0)
			{
				g.drawString("You're catching some", canvas.width / 2 - canvas.textWidth("You're catching some") / 2 + 33, cnt - ww + 4, 20);
				g.drawString("middleground here.", canvas.width / 2 - canvas.textWidth("middleground here.") / 2 + 35, cnt - ww + 20, 20);
			}
			else
			if (outcome == 1)
			{
				g.drawString("Your technique needs", canvas.width / 2 - canvas.textWidth("Your technique needs") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("some more work.", canvas.width / 2 - canvas.textWidth("some more work.") / 2 + 35, cnt - ww + 20, 20);
			}
			else if (outcome == 2)
			{
				g.drawString("So, so.", canvas.width / 2 - canvas.textWidth("So, so.") / 2 + 35, cnt - ww + 4, 20);
			}
		}
		else
		if (lastScore / 10 == 6)
		{
			if (outcome == 0)
				g.drawString("Steadily improving.", canvas.width / 2 - canvas.textWidth("Steadily improving.") / 2 + 35, cnt - ww + 4, 20);
			else
			if (outcome == 1)
			{
				g.drawString("Well, at least you", canvas.width / 2 - canvas.textWidth("Well, at least you") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("are keeping the", canvas.width / 2 - canvas.textWidth("are keeping the") / 2 + 35, cnt - ww + 20, 20);
				g.drawString("judges awake.", canvas.width / 2 - canvas.textWidth("judges awake.") / 2 + 35, cnt - ww + 36, 20);
			}
			else
			if (outcome == 2)
			{
				g.drawString("Keep the faith,", canvas.width / 2 - canvas.textWidth("Keep the faith,") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("you're getting better.", canvas.width / 2 - canvas.textWidth("you're getting better.") / 2 + 35, cnt - ww + 20, 20);
			}
		}
		else
		if (lastScore / 10 == 7)
		{
			if (outcome == 0)
			{
				g.drawString("Ok, you are", canvas.width / 2 - canvas.textWidth("Ok, you are") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("running about a ", canvas.width / 2 - canvas.textWidth("running about a") / 2 + 35, cnt - ww + 20, 20);
				g.drawString("C average now.", canvas.width / 2 - canvas.textWidth("C average now.") / 2 + 35, cnt - ww + 36, 20);
			}
			else
			if (outcome == 1)
			{
				g.drawString("The more you tap to", canvas.width / 2 - canvas.textWidth("The more you tap to") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("the right, the more", canvas.width / 2 - canvas.textWidth("the right, the more") / 2 + 35, cnt - ww + 20, 20);
				g.drawString("spins you do.", canvas.width / 2 - canvas.textWidth("spins you do.") / 2 + 35, cnt - ww + 36, 20);
			}
			else
			if (outcome == 2)
			{
				g.drawString("Remain focused...", canvas.width / 2 - canvas.textWidth("Remain focused...") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("remember to time", canvas.width / 2 - canvas.textWidth("remember to time") / 2 + 35, cnt - ww + 20, 20);
				g.drawString("your entry!", canvas.width / 2 - canvas.textWidth("your entry!") / 2 + 35, cnt - ww + 36, 20);
			}
		}
		else
		if (lastScore / 10 == 8)
		{
			if (outcome == 0)
			{
				g.drawString("You're ready for", canvas.width / 2 - canvas.textWidth("You're ready for") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("Olympic trials with", canvas.width / 2 - canvas.textWidth("Olympic trials with") / 2 + 35, cnt - ww + 20, 20);
				g.drawString("dives like that!", canvas.width / 2 - canvas.textWidth("dives like that!") / 2 + 35, cnt - ww + 36, 20);
			}
			else
			if (outcome == 1)
			{
				g.drawString("You're moving on", canvas.width / 2 - canvas.textWidth("You're moving on") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("up the ladder!", canvas.width / 2 - canvas.textWidth("up the ladder!") / 2 + 35, cnt - ww + 20, 20);
			}
			else
			if (outcome == 2)
			{
				g.drawString("The higher the shelf,", canvas.width / 2 - canvas.textWidth("The higher the shelf,") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("the more tricks", canvas.width / 2 - canvas.textWidth("the more tricks") / 2 + 35, cnt - ww + 20, 20);
				g.drawString("you can do.", canvas.width / 2 - canvas.textWidth("you can do.") / 2 + 35, cnt - ww + 36, 20);
			}
		}
		else
		if (lastScore / 10 == 9)
		{
			if (outcome == 0)
				g.drawString("Almost perfect!", canvas.width / 2 - canvas.textWidth("Almost perfect!") / 2 + 35, cnt - ww + 4, 20);
			else
			if (outcome == 1)
			{
				g.drawString("The judges like", canvas.width / 2 - canvas.textWidth("The judges like") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("what they see!", canvas.width / 2 - canvas.textWidth("what they see!") / 2 + 35, cnt - ww + 20, 20);
			}
			else
			if (outcome == 2)
			{
				g.drawString("Gumbo, Gumba, and", canvas.width / 2 - canvas.textWidth("Gumbo, Gumba, and") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("Minga are so proud", canvas.width / 2 - canvas.textWidth("Minga are so proud") / 2 + 35, cnt - ww + 20, 20);
				g.drawString("of you!", canvas.width / 2 - canvas.textWidth("of you!") / 2 + 35, cnt - ww + 36, 20);
			}
		}
		else
		if (lastScore / 10 >= 10)
		{
			if (outcome == 0)
			{
				g.drawString("That's it, even", canvas.width / 2 - canvas.textWidth("That's it, even") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("the Blockheads are", canvas.width / 2 - canvas.textWidth("the Blockheads are") / 2 + 35, cnt - ww + 20, 20);
				g.drawString("bowing down to you!", canvas.width / 2 - canvas.textWidth("bowing down to you!") / 2 + 35, cnt - ww + 36, 20);
			}
			else
			if (outcome == 1)
				g.drawString("Unbelievable!!!", canvas.width / 2 - canvas.textWidth("Unbelievable!!!") / 2 + 35, cnt - ww + 4, 20);
			else
			if (outcome == 2)
			{
				g.drawString("A Daring Diving", canvas.width / 2 - canvas.textWidth("A Daring Diving") / 2 + 35, cnt - ww + 4, 20);
				g.drawString("Dime!!", canvas.width / 2 - canvas.textWidth("Dime!!") / 2 + 35, cnt - ww + 20, 20);
			}
		}
		// slide the message box in, hold it, then slide it out again
		if (intro == 3)
		{
			// The box slides in 5 pixels per call, starting from cnt 5, the value left by the
			// fifth judge. With ww 40, cnt goes 5, 10 and so on to 35, then 40, and then locks
			// with intro 4, which starts a 5 s hold.
			if (cnt < ww - 3) {
				cnt += 5;
				return;
			}
			if (cnt >= ww) {
				cnt = (byte)ww;
				intro = 4;
				lastTickTime = System.currentTimeMillis();
				return;
			}
		} else if (scoreState == 2 || scoreState == 4 || (System.currentTimeMillis() >= lastTickTime + 5000 && intro == 4))
		{
			// The box slides out 6 per call while the card is being dismissed or leaving, or after
			// 5 s on display. scoreIndex is set to 0 so paint goes back to the diver painters.
			if (cnt > 0)
				cnt -= 6;
			else if (cnt <= 0)
			{
				intro = 2;
				cnt = 0;
			}
			scoreIndex = 0;
		}
	}

	/**
	 * flips is flipCount, the number of full flips, and twists is twistCount. Neither
	 * argument may make maxFlips or maxTwists zero; both are at least 1 for a non-negative level.
	 */
	public final void computeScore( byte lastPose, byte flips, byte twists, byte currentMove) {
		// spinBonus applies only when the dive ended inside a flip or twist.
		int spinBonus = 0;
		// deduct is taken from 10 to form a multiplier, so 5 halves the base and 3 keeps seven
		// tenths of it.
		int deduct;
		// smaller deduction after a Daring Dive
		if (daringDive == 1)
			deduct = 3;
		else
			deduct = 5;

		if (currentMove != 11 && currentMove != 13)
		{
			// Ending in a stopped fall, the frame sets the deduction instead: 9 for frames 0 and
			// 1, 8 for 7 and 8, 5 for 2 and 6, 2 for 3 and 5, and none for 4. This replaces the
			// Daring Dive value of 3.
			if (currentMove == 0)
			{
				if (lastPose == 0 || lastPose == 1)
					deduct = 9;
				else if (lastPose == 7 || lastPose == 8)
					deduct = 8;
				else if (lastPose == 2 || lastPose == 6)
					deduct = 5;
				else if (lastPose == 3 || lastPose == 5)
					deduct = 2;
				else
					deduct = 0;

				// Flip and twist counts above the shelf limits are capped.
				if (flips > maxFlips)
					flips = maxFlips;
				if (twists > maxTwists)
					twists = maxTwists;
			}
		}
		else
		{
			// bonus for the pose the flip or twist ended in
			if (lastPose == 0 || lastPose == 1)
				spinBonus = 4;
			else if (lastPose == 2)
				spinBonus = 6;
			else if (lastPose == 3)
				spinBonus = 8;
			else
				spinBonus = 10;
		}

		int x = 0;
		// A flip ending is capped at maxFlips - 1 full flips before the pose bonus is added; a
		// twist ending is handled the same way below.
		if (currentMove == 11)
		{
			if (flips >= maxFlips)
				flips = (byte)(maxFlips - 1);
			x = flips * 10 + spinBonus;
		} else
			x = flips * 10;
		int v = 0;
		if (currentMove == 13)
		{
			if (twists >= maxTwists)
				twists = (byte)(maxTwists - 1);
			v = twists * 10 + spinBonus;
		} else
			v = twists * 10;

		if (x > maxFlips * 10)
			x = maxFlips * 10;
		else if (v > maxTwists * 10)
			v = maxTwists * 10;

		// Worked example, level 0 (maxFlips 2, maxTwists 1), a forward flip with one full flip,
		// ended in pose 3, no twist: x = 1 * 10 + 8 = 18, v = 0, deduct 5, so (18 / 2 + 0) * 5 *
		// 10 / 10 = 45. All divisions are integer; the * 10 and / 10 cancel.
		lastScore = (x / maxFlips + v / maxTwists) * (10 - deduct) * 10;
		lastScore /= 10;
		addToScore = 0;

		// A base of 100 or more is cut to 100 and a bonus is added: 0 to 19 at random, 40 more on
		// a full meter and 5 per twist. For example, on level 0 a fall ending on frame 4 with two
		// flips and one twist gives (20 / 2 + 10 / 1) * 10 = 200, so 100 plus the bonus.
		if (lastScore / 10 >= 10)
		{
			// add some extra points for a perfect dive
			addToScore = (byte)Math.abs(random.nextInt() % 20);
			if (meterZone == 9)
				addToScore += 40;
			addToScore += twists * 5;
			lastScore = 100;
		}
		// pointsEarned counts toward the 225 needed for the shelf and is cleared on level up;
		// userScore is the running total shown in the HUD.
		pointsEarned += lastScore + addToScore;
		userScore += lastScore + addToScore;
	}

	// prepare the next dive
	public final void resetDive() {
		currentMove = diveNumber;
		scoreTextState = (byte)(level + 4);
		verticalPosition = boardTopImage.getHeight() + surfaceImage.getHeight() + slideImage.getHeight() * (level + 2) + forwardFrames[0].getHeight() - 3;
		// The view starts at the bottom, and scoreState 1 set in paintScore lifts it back to the
		// board.
		levelBar = canvas.height;
		inputReady = true;
		maxFlips = (byte)(level + 2);
		maxTwists = (byte)(maxFlips - 1 - (level / 5));
		daringDive = 0;
		hangtime = 0;
		lastPose = 0;
		poseIndex = 0;
		twistCount = 0;
		flipCount = 0;
		idleCounter = 0;
		meterY = 108;
		offBoard = false;
		leftTwist = false;
		rightTwist = false;
		backwardFlip = false;
		forwardFlip = false;
	}

	DivingCanvas canvas = null;
	/**
	 * Tick period in ms that the twist dive restores after running at 50 ms.
	 */
	int timerDelay = 60;
	// diving images
	Image boardTopImage;
	Image slideImage;
	Image coinImage;
	Image meterImage;
	Image meterNeedleImage;
	Image surfaceImage;
	Image imageScoreCard;
	Image imageStar;
	Image[] splasherImages = new Image[8];
	Image[] forwardFrames = new Image[7];
	Image[] flipFrames_1 = new Image[5];
	Image[] backFrames = new Image[6];
	Image[] invertFrames = new Image[3];
	Image[] handstandFrames = new Image[4];
	Image[] twistFrames_1 = new Image[5];
	Image[] twistFrames_2 = new Image[5];
	Image[] flipFrames_2 = new Image[5];
	Image[] spinFrames = new Image[3];
	/**
	 * Splash frames, one for each slot of poses and of the splash position tables.
	 */
	Image[] divingImage = new Image[20];
	Image[] scoreImages = new Image[12];
	Image[] twistingFrames = new Image[8];
	Image[] landingFrames = new Image[3];
	Image[] tuckFrames = new Image[6];
	Image[] jackknifeFrames = new Image[9];
	Image[] jackknife2Frames = new Image[9];
	Image[] cueImages = new Image[4];
	Image[] gumbyImage = new Image[2];
	Timer timer = null;
	Random random = new Random();
	byte scoreCardShown;
	/**
	 * 0 in normal play and during judging, 1 while the view rises, 2 while the card slides out, 3
	 * while the message shows after judging, and 4 while the cue plays back after a dismiss.
	 */
	byte scoreState = 0;
	int levelBar;
	/**
	 * Diver height above the water surface in pixels; the painters move it and land the diver once
	 * it gets small enough.
	 */
	int verticalPosition;
	int diverX;
	/**
	 * Move codes: 1 to 4 are the plain dives, 5 to 7 their full-meter versions, 11 a flip, 13 a
	 * twist, 20 the Daring Dive spin, and 0 none or a stopped fall.
	 */
	byte currentMove;
	/**
	 * Frame slot of the current animation; its meaning depends on which painter is in charge.
	 */
	byte poseIndex;
	byte cueIndex;
	byte lastPose;
	byte messageIndex;
	byte level;
	/**
	 * A byte reused in turn as intro frame count, meter speed-up, camera offset, judge count and
	 * message box edge, so its value only makes sense within the current phase.
	 */
	byte cnt;
	/**
	 * End frame of the running splash, or 0 when none runs; 1 marks a big splash until the message
	 * leaves.
	 */
	byte scoreIndex;
	byte diveNumber;
	byte meterY;
	byte scoreFace;
	/**
	 * 0 to 9 from the meter needle. It sets hold lengths and waits, and 9 enables the full-meter
	 * versions.
	 */
	byte meterZone;
	byte holdCounter;
	byte flipCount;
	byte twistCount;
	byte maxTwists;
	byte maxFlips;
	/**
	 * 0 when not falling; 1 or 2 give the fall direction after a stopped flip or twist.
	 */
	byte hangtime;
	/**
	 * Intro steps 0 to 2, then reused by the message box: 3 slides it in and 4 holds it.
	 */
	byte intro;
	byte scoreTextState;
	byte addToScore;
	byte scoreX;
	byte idleCounter;
	byte daringDive;
	long lastTickTime = 0L;
	int pointsEarned;
	int lastScore;
	int userScore;
	/**
	 * One drawn-frame flag per slot; the 20 slots match the 20 splash frames.
	 */
	boolean[] poses = new boolean[20];
	boolean[] cueGroup = new boolean[7];
	boolean meterUp;
	boolean inMeterGrab;
	boolean backwardFlip;
	boolean forwardFlip;
	boolean leftTwist;
	boolean rightTwist;
	boolean inputReady;
	boolean offBoard;
	boolean scoreDrop;
	boolean introOver;
	boolean daringDiveReady;
	String judgeScore1;
	String judgeScore2;
	String judgeScore3;
	String judgeScore4;
	String judgeScore5;
}
