/*
 * Runs one round of a tap-the-matching-square game on an Android Canvas. The target tile is shown
 * at the top centre. Squares are launched on arcs, drift sideways, spin and grow, and the player
 * must tap the square whose row index equals the target before it falls off the bottom or reaches
 * a side edge. A Timer thread ticks every 250 ms to launch waiting squares and to run end-of-game
 * bookkeeping once. Each call to draw advances the physics, evaluates a pending tap and paints the
 * HUD. Touch handlers only store coordinates and flags, and both threads share the square table
 * and the game flags without locking. The best score per stage is read from and written to a text
 * file in external storage.
 */
package com.dalvedor.squares;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SurfaceGame {
	/**
	 * Static, so the looping background player outlives any single game instance; it is assigned
	 * only through setMultimediaGame.
	 */
	private static MediaPlayer mediasound = null;

	/**
	 * One star burst per square index; curretHitColor picks the burst that matches the square that
	 * was just tapped.
	 */
	private ParticleSystem[] particleStarSystem = new ParticleSystem[12];
	private FireFlySystem fireFlySystem = null;

	/**
	 * Runs its TimerTask on a separate thread, so every field the task touches is also read by
	 * draw without synchronisation.
	 */
	public Timer timerloop = new Timer();

	private final Paint penRedCircle = new Paint();
	private final Paint penGreenCircle = new Paint();
	private Rect bounds = new Rect();
	private boolean newBestRecord = false;

	private Paint pt1 = new Paint();
	private Paint ptB1 = new Paint();
	private Paint pt2 = new Paint();
	private Paint pt3 = new Paint();
	private Paint pt4 = new Paint();
	private Paint pt5 = new Paint();

	/**
	 * Derived from screen width in initialize, which must run before setFontSize applies them to
	 * the pens.
	 */
	private int FONT_SIZE1, FONT_SIZE2, FONT_SIZE3, yTextFirstRow;

	public static String FILENAME = "Squares";
	public boolean onPause = false;
	/**
	 * Tick period in milliseconds. totalEnlapsedTime counts these ticks, so delayToStart of 10 is
	 * 2.5 seconds and the three-tick restart delay is 0.75 seconds.
	 */
	private final int timingTimer = 250;
	/**
	 * numberSquare is how many rows are drawn and hit-tested, 2 * stage + 4: stage 1 gives 6 and
	 * stage 4 gives all 12.
	 */
	private int totalEnlapsedTime, numberSquare = 1;
	private Random rand = new Random();
	private int currentRecord = 0;
	private boolean startParticles = false;
	/**
	 * enableDalayGoBack stays -1 until the game ends; the timer then stores the tick after which
	 * the restart button appears and accepts taps.
	 */
	private int enableDalayGoBack = -1, delayToStart = 10;
	public static boolean endGame = false;
	private int currentScore = 0;
	private boolean isShowedADS = false;
	public static int countInterstitial = 0;
	private static  int countNextAds = 0;

	/**
	 * sin(90°) is 1, so the whole launch force goes into vertical motion.
	 */
	private final float mathSinCalculate = (float) Math.sin(Math.toRadians(90));
	/**
	 * Divisor that turns the F*t - g*t^2 flight height into pixels; setPowerBall lowers it until
	 * the arcs reach a minimum height on this screen.
	 */
	private float jumpDownVelocity = 0;

	/**
	 * One row per square and twelve float slots per row, addressed by the constants below; the row
	 * index doubles as the tile image index.
	 */
	private float squares[][] = new float[12][12];
	private final int TYPE = 0;
	private final int DELTA_T = 1;
	private final int XPOS = 2;
	private final int YPOS = 3;
	private final int XSPAREMOV = 4;
	private final int YSTARTPOS = 5;
	private final int ANGLE = 6;
	private final int SCALE = 7;
	private final int DIRECTION = 8;
	/**
	 * ISSTART is 0 while waiting, 1 while flying and updated, and 2 just after a correct hit; only
	 * rows at 0 are launched by the timer.
	 */
	private final int ISSTART = 9;
	/**
	 * FORZEBALL is the launch force, redrawn as 250 to 349 each time a row is reset or recycled.
	 */
	private final int FORZEBALL = 10;
	private final int ENDBALL = 11;
	/**
	 * Set by handleActionDown on the touch thread and consumed by the next draw, so the hit test
	 * always runs on the drawing thread.
	 */
	private boolean startTest = false;

	/**
	 * colorType is the index of the target square; eventXTop and eventYTop hold the last accepted
	 * touch.
	 */
	private int eventXTop = 0, eventYTop = 0, colorType = 0;

	private boolean restartThrow = false, resetAcivated = false,
			strickenCorrectSquare = false;
	private int curretHitColor = 0, difficultySetting = 200;

	Matrix matrix = new Matrix();
	/**
	 * Time since the previous draw in units of 13 ms, capped at 2 in draw.
	 */
	private float deltaTime = 0;
	private long startTime = System.nanoTime();
	/**
	 * Shared frame counter used both by the end-of-game blink and by the flashing start hint.
	 */
	private int countHide = 0;
	/**
	 * Set after a correct hit; draw then releases the hit row back to waiting at random.
	 */
	private boolean redrawAgain = false;
	private MainGamePanel mainGamePanel;

	/**
	 * The order matters: initialize sets numberSquare, fonts and jumpDownVelocity, setFontSize
	 * uses the fonts, and startNewGame needs numberSquare and jumpDownVelocity. The timer starts
	 * last so its first tick sees fully reset rows.
	 */
	public SurfaceGame(MainGamePanel gamePanel) {
		super();
		System.gc();
		mainGamePanel = gamePanel;
		initialize();
		setFontSize();
		startNewGame();
		startTimerLoopGame();
	}

	private void initialize() {
		// A stage outside 1 to 4 keeps the field's default difficulty of 200.
		numberSquare = (2 * MainGamePanel.CURRENT_STAGE + 4);
		switch (MainGamePanel.CURRENT_STAGE) {
		case 1:
			difficultySetting = 220;
			break;
		case 2:
			difficultySetting = 200;
			break;
		case 3:
			difficultySetting = 185;
			break;
		case 4:
			difficultySetting = 175;
			break;
		}

		// For example, a 720 px wide screen gives sizes 55, 15 and 21 and a first text row at y =
		// 18.
		FONT_SIZE1 = SurfaceActivity.SCREEN_WIDTH / 13;
		FONT_SIZE2 = SurfaceActivity.SCREEN_WIDTH / 48;
		FONT_SIZE3 = SurfaceActivity.SCREEN_WIDTH / 34;
		yTextFirstRow = SurfaceActivity.SCREEN_WIDTH / 38;

		// Background music is created only when sound is enabled; a null player from create is
		// left unstarted.
		if (MainMenuActivity.SOUND_ON) {
			setMultimediaGame(MediaPlayer.create(mainGamePanel.getContext(),
					R.raw.retrosound));
			if (getMultimediaGame() != null)
				getMultimediaGame().start();
		}

		// Each burst uses one star bitmap for all four frames; the array index must match the
		// square tile index it celebrates.
		particleStarSystem[0] = new ParticleSystem(
				SurfaceActivity.SCREEN_HEIGHT / 50,
				SurfaceActivity.SCREEN_HEIGHT / 50,
				Multimedia.star1, 
				Multimedia.star1,
				Multimedia.star1,
				Multimedia.star1, 4, 2);
		particleStarSystem[1] = new ParticleSystem(
				SurfaceActivity.SCREEN_HEIGHT / 50,
				SurfaceActivity.SCREEN_HEIGHT / 50,
				Multimedia.star2, 
				Multimedia.star2,
				Multimedia.star2,
				Multimedia.star2, 4, 2);
		particleStarSystem[2] = new ParticleSystem(
				SurfaceActivity.SCREEN_HEIGHT / 50,
				SurfaceActivity.SCREEN_HEIGHT / 50,
				Multimedia.star3, 
				Multimedia.star3,
				Multimedia.star3,
				Multimedia.star3, 4, 2);
		particleStarSystem[3] = new ParticleSystem(
				SurfaceActivity.SCREEN_HEIGHT / 50,
				SurfaceActivity.SCREEN_HEIGHT / 50,
				Multimedia.star4, 
				Multimedia.star4,
				Multimedia.star4,
				Multimedia.star4, 4, 2);
		particleStarSystem[4] = new ParticleSystem(
				SurfaceActivity.SCREEN_HEIGHT / 50,
				SurfaceActivity.SCREEN_HEIGHT / 50,
				Multimedia.star5, 
				Multimedia.star5,
				Multimedia.star5,
				Multimedia.star5, 4, 2);
		particleStarSystem[5] = new ParticleSystem(
				SurfaceActivity.SCREEN_HEIGHT / 50,
				SurfaceActivity.SCREEN_HEIGHT / 50,
				Multimedia.star6, 
				Multimedia.star6,
				Multimedia.star6,
				Multimedia.star6, 4, 2);
		particleStarSystem[6] = new ParticleSystem(
				SurfaceActivity.SCREEN_HEIGHT / 50,
				SurfaceActivity.SCREEN_HEIGHT / 50,
				Multimedia.star7, 
				Multimedia.star7,
				Multimedia.star7,
				Multimedia.star7, 4, 2);
		particleStarSystem[7] = new ParticleSystem(
				SurfaceActivity.SCREEN_HEIGHT / 50,
				SurfaceActivity.SCREEN_HEIGHT / 50,
				Multimedia.star8, 
				Multimedia.star8,
				Multimedia.star8,
				Multimedia.star8, 4, 2);
		particleStarSystem[8] = new ParticleSystem(
				SurfaceActivity.SCREEN_HEIGHT / 50,
				SurfaceActivity.SCREEN_HEIGHT / 50,
				Multimedia.star9, 
				Multimedia.star9,
				Multimedia.star9,
				Multimedia.star9, 4, 2);
		particleStarSystem[9] = new ParticleSystem(
				SurfaceActivity.SCREEN_HEIGHT / 50,
				SurfaceActivity.SCREEN_HEIGHT / 50,
				Multimedia.star10, 
				Multimedia.star10,
				Multimedia.star10,
				Multimedia.star10, 4, 2);
		particleStarSystem[10] = new ParticleSystem(
				SurfaceActivity.SCREEN_HEIGHT / 50,
				SurfaceActivity.SCREEN_HEIGHT / 50,
				Multimedia.star11, 
				Multimedia.star11,
				Multimedia.star11,
				Multimedia.star11, 4, 2);
		particleStarSystem[11] = new ParticleSystem(
				SurfaceActivity.SCREEN_HEIGHT / 50,
				SurfaceActivity.SCREEN_HEIGHT / 50,
				Multimedia.star12, 
				Multimedia.star12,
				Multimedia.star12,
				Multimedia.star12, 4, 2);

		// The record file name depends on CURRENT_STAGE, so each stage keeps its own best score.
		loadRecordFromFile();

		fireFlySystem = new FireFlySystem(
				Multimedia.firefly1,
				Multimedia.firefly2,
				Multimedia.firefly3,
				Multimedia.firefly4, 10);

		// Must follow the difficulty switch, because the divisor is derived from
		// difficultySetting.
		setPowerBall();

		penRedCircle.setColor(Color.argb(255, 255, 000, 000));
		penRedCircle.setAntiAlias(true);
		penRedCircle.setStyle(Paint.Style.FILL);
		penRedCircle.setStrokeWidth(1);

		penGreenCircle.setColor(Color.argb(255, 000, 255, 000));
		penGreenCircle.setAntiAlias(true);
		penGreenCircle.setStyle(Paint.Style.FILL);
		penGreenCircle.setStrokeWidth(1);
	}

	/**
	 * Lowers the divisor from 250 in steps of 0.1 until the flight height at t = 30, (difficulty *
	 * 30 - 4.9 * 30^2) / v, reaches a tenth of the screen height. For difficulty 220 on a 1280 px
	 * screen the numerator is 2190 and the target is 128, so the loop stops near v = 17.1. Stage 4
	 * (175) gives 840 and v near 6.6. A smaller divisor means taller arcs.
	 */
	private void setPowerBall() {
		float yMax;
		jumpDownVelocity = 250;
		do {
			jumpDownVelocity -= 0.1f;
			yMax = (difficultySetting * mathSinCalculate * 30
					- 4410.0f) / jumpDownVelocity;
		} while (yMax < (SurfaceActivity.SCREEN_HEIGHT / 10));
	}

	public void startNewGame() {
		// Clears every per-round flag; onPause is cleared as well, which handleActionUp relies on
		// when it re-pauses afterwards.
		SurfaceActivity.showADS = false;
		newBestRecord = false;
		startParticles = false;
		onPause = false;
		endGame = false;
		currentScore = 0;
		colorType = 0;
		resetAcivated = false;
		enableDalayGoBack = -1;
		totalEnlapsedTime = 0;
		restartThrow = false;
		redrawAgain = false;
		// The target is drawn only from the rows in play, 0 to numberSquare - 1.
		colorType = rand.nextInt(numberSquare);
		resetBaseInfo();

		if (MainMenuActivity.SOUND_ON)
			Multimedia.soundPool.play(1, 1, 1, 1, 0, 1f);
	}

	/**
	 * All six pens share a bold monospace face and differ only in size and colour.
	 */
	private void setFontSize() {
		Typeface tf1 = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD);

		pt1.setTextSize(FONT_SIZE1);
		pt1.setTypeface(tf1);
		pt1.setColor(Color.argb(255, 240, 20, 20));
		pt1.setAntiAlias(true);

		ptB1.setTextSize(FONT_SIZE1);
		ptB1.setTypeface(tf1);
		ptB1.setColor(Color.WHITE);
		ptB1.setAntiAlias(true);

		pt2.setTextSize(FONT_SIZE2);
		pt2.setTypeface(tf1);
		pt2.setColor(Color.argb(255, 190, 190, 190));
		pt2.setAntiAlias(true);

		pt3.setTextSize(FONT_SIZE3);
		pt3.setTypeface(tf1);
		pt3.setColor(Color.argb(255, 255, 242, 000));
		pt3.setAntiAlias(true);

		pt4.setTextSize(FONT_SIZE2);
		pt4.setTypeface(tf1);
		pt4.setColor(Color.argb(255, 255, 50, 50));
		pt4.setAntiAlias(true);

		pt5.setTextSize(FONT_SIZE2);
		pt5.setTypeface(tf1);
		pt5.setColor(Color.argb(255, 255, 242, 0));
		pt5.setAntiAlias(true);
	}

	/**
	 * Draw a Bitmap rotated by the angle and scaled, centered on x, y.
	 * 
	 * @param canvas
	 * @param res
	 * @param angle
	 * @param x
	 * @param y
	 * @param scale
	 */
	public void drawRotatedBitmap(Canvas canvas, Bitmap res, float angle,
			float x, float y, float scale) {
		// The post-operations apply in order: move the bitmap centre to the origin, rotate, scale,
		// then move to (x, y), so (x, y) becomes the drawn centre. The shared matrix field is
		// reused on every call.
		matrix.reset();
		matrix.postTranslate(-res.getWidth() / 2, -res.getHeight() / 2);
		matrix.postRotate(angle);
		matrix.postScale(scale, scale);
		matrix.postTranslate(x, y);
		canvas.drawBitmap(res, matrix, null);
	}

	/**
	 * Resets all twelve rows, including those beyond numberSquare.
	 */
	private void resetBaseInfo() {
		for (int i = 0; i < squares.length; i++) {
			resetRow(i);
		}
	}

	private void resetRow(int i) {
		// TYPE always equals the row index, so each row keeps its own tile image.
		squares[i][TYPE] = i; // type
		squares[i][DELTA_T] = 0;
		// Launch force is 250 to 349, XPOS is 30 to 70% of width and YSTARTPOS is 35 to 80% of
		// height. ENDBALL is one to one and a half screen heights: past it drawSquares recycles
		// the square.
		squares[i][FORZEBALL] = 250 + rand.nextInt(100);
		squares[i][XPOS] = (SurfaceActivity.SCREEN_WIDTH * .3f) + rand
				.nextInt((int) (SurfaceActivity.SCREEN_WIDTH * .4f));
		// With DELTA_T at 0 this is just the stored YSTARTPOS; drawSquares recomputes YPOS from
		// the start height before each frame of a flying square.
		squares[i][YPOS] = squares[i][YSTARTPOS]
				- ((squares[i][FORZEBALL] * mathSinCalculate * squares[i][DELTA_T] - 4.9f
						* squares[i][DELTA_T]
						* squares[i][DELTA_T]) / jumpDownVelocity);

		// Sideways drift per frame is up to 1% of screen height, chosen randomly to the left or to
		// the right.
		if (rand.nextInt(2) == 0)
			squares[i][XSPAREMOV] = rand.nextFloat()
					* (SurfaceActivity.SCREEN_HEIGHT / 100f); // X EASY MOVEMENT
		else
			squares[i][XSPAREMOV] = -rand.nextFloat()
					* (SurfaceActivity.SCREEN_HEIGHT / 100f); // X EASY MOVEMENT

		squares[i][YSTARTPOS] = (SurfaceActivity.SCREEN_HEIGHT * .35f)
				+ rand.nextInt((int) (SurfaceActivity.SCREEN_HEIGHT * .45f));
		squares[i][ANGLE] = 0;
		// Squares start almost invisible and grow 0.009 per frame, so they take about 66 frames to
		// pass the 0.6 scale at which testImpact counts them as wrong taps.
		squares[i][SCALE] = 0.01f;
		squares[i][DIRECTION] = rand.nextInt(2); // X LEFT - X RIGHT
		squares[i][ISSTART] = 0;
		// Always at least one screen height, so the target square triggers game over at 99.4%
		// height before it could ever be recycled.
		squares[i][ENDBALL] = SurfaceActivity.SCREEN_HEIGHT
				+ rand.nextInt((int) (SurfaceActivity.SCREEN_HEIGHT * .5f));
	}

	private void drawSquares(Canvas canvas) {
		// The round ends when the target's centre passes 99.4% of the screen height or comes
		// within 16% of a tile width of either side, or when endGame is already set by a wrong
		// tap. After that the positions freeze.
		if (squares[colorType][YPOS] > SurfaceActivity.SCREEN_HEIGHT * .994f
				|| squares[colorType][XPOS] < Multimedia.squareTile[(int) squares[colorType][TYPE]].getWidth()
						* .16
				|| squares[colorType][XPOS] > (SurfaceActivity.SCREEN_WIDTH - Multimedia.squareTile[(int) squares[colorType][TYPE]]
						.getWidth() * .16) || endGame) {
			endGame = true;
			for (int i = 0; i < numberSquare; i++) {
				if (colorType != i) {
					drawRotatedBitmap(canvas,
							Multimedia.squareTile[(int) squares[i][TYPE]],
							squares[i][ANGLE], squares[i][XPOS], squares[i][YPOS],
							squares[i][SCALE]);
				} else {
					// the target square blinks once the game is over
					countHide++;
					// countHide reaching a multiple of 8 skips one frame, so the target is drawn
					// in 7 of every 8 frames.
					if (countHide % 8 == 0) {
						countHide = 0;
					} else {
						drawRotatedBitmap(canvas,
								Multimedia.squareTile[(int) squares[i][TYPE]],
								squares[i][ANGLE], squares[i][XPOS], squares[i][YPOS],
								squares[i][SCALE]);
					}
				}
			}
			return;
		}
		for (int i = 0; i < numberSquare; i++) {

			// Only flying rows move; rows at 0 or 2 are neither updated nor drawn.
			if (squares[i][ISSTART] == 1) {

				squares[i][XPOS] += squares[i][XSPAREMOV];

				// A square falling past its ENDBALL is relaunched with fresh random values but
				// keeps its TYPE and ISSTART.
				if (squares[i][YPOS] > squares[i][ENDBALL]) {
					squares[i][FORZEBALL] = 250 + rand.nextInt(100);
					squares[i][DELTA_T] = 0;
					squares[i][XPOS] = (SurfaceActivity.SCREEN_WIDTH * .3f)
							+ rand.nextInt((int) (SurfaceActivity.SCREEN_WIDTH * .4f));
					squares[i][YSTARTPOS] = (SurfaceActivity.SCREEN_HEIGHT * .35f)
							+ rand.nextInt((int) (SurfaceActivity.SCREEN_HEIGHT * .45f));
					squares[i][ANGLE] = 0;
					squares[i][SCALE] = 0.01f;
					squares[i][DIRECTION] = rand.nextInt(2); // X LEFT
																	// - X RIGHT
					squares[i][ENDBALL] = SurfaceActivity.SCREEN_HEIGHT
							+ rand.nextInt((int) (SurfaceActivity.SCREEN_HEIGHT * .5f));

					if (rand.nextInt(2) == 0)
						squares[i][XSPAREMOV] = rand.nextFloat()
								* (SurfaceActivity.SCREEN_HEIGHT / 100f); // X EASY MOVEMENT
					else
						squares[i][XSPAREMOV] = -rand.nextFloat()
								* (SurfaceActivity.SCREEN_HEIGHT / 100f); // X EASY MOVEMENT
				}

				// Height above the start is (F * t - 5 * t^2) / v. With F = 300, v = 17.1 and t =
				// 10 that is (3000 - 500) / 17.1, about 146 px. It peaks at t = F / 10.
				squares[i][YPOS] = squares[i][YSTARTPOS]
						- ((squares[i][FORZEBALL] * mathSinCalculate
								* squares[i][DELTA_T] - 5.0f
								* squares[i][DELTA_T] * squares[i][DELTA_T]) / jumpDownVelocity);
				// Time advances after the position is computed, so the first flying frame draws
				// the square at its start height.
				squares[i][DELTA_T] = squares[i][DELTA_T] + deltaTime;

				// Integer division makes each spin step 0 or 1 degree, in the direction chosen at
				// launch.
				if (squares[i][DIRECTION] == 0)
					squares[i][ANGLE] += rand.nextInt(50) / 25;
				else
					squares[i][ANGLE] -= rand.nextInt(50) / 25;

				squares[i][SCALE] += .009;
				drawRotatedBitmap(canvas, Multimedia.squareTile[(int) squares[i][TYPE]],
						squares[i][ANGLE], squares[i][XPOS], squares[i][YPOS],
						squares[i][SCALE]);
			}
		}
	}

	public void draw(Canvas canvas) {
		// Example: 26 ms since the last draw gives 2. The cap stops a stalled frame from throwing
		// squares far along their arcs.
		deltaTime = (System.nanoTime() - startTime) / 13000000.0f;
		if (deltaTime > 2)
			deltaTime = 2;

		canvas.drawBitmap(Multimedia.asteroid,
				SurfaceActivity.SCREEN_WIDTH / 2 - Multimedia.asteroid.getWidth() / 2,
				SurfaceActivity.SCREEN_HEIGHT / 2 - Multimedia.asteroid.getHeight() / 2,
				null);
		// The target tile is drawn half above the top edge as the cue for which square to tap.
		canvas.drawBitmap(Multimedia.squareTile[colorType],
				SurfaceActivity.SCREEN_WIDTH / 2
						- Multimedia.squareTile[colorType].getWidth() / 2, -Multimedia.squareTile[colorType]
						.getHeight() / 2, null);

		fireFlySystem.draw(canvas);
		fireFlySystem.updatePhysics();

		if (!onPause) {
			// A tap is evaluated at most once, on the frame after it arrives, and only while
			// unpaused.
			if (startTest) {
				testImpact();
				startTest = false;
			}
			// Squares stay hidden for the first delayToStart timer ticks while the start hint
			// flashes.
			if (totalEnlapsedTime > delayToStart)
				drawSquares(canvas);
		} else {
			// While paused the squares are drawn in place with no physics, so the round resumes
			// where it stopped.
			for (int i = 0; i < numberSquare; i++) {
				drawRotatedBitmap(canvas, Multimedia.squareTile[(int) squares[i][TYPE]],
						squares[i][ANGLE], squares[i][XPOS], squares[i][YPOS],
						squares[i][SCALE]);
			}
		}
		// The burst plays until its updatePhysics returns false.
		if (startParticles) {
			particleStarSystem[curretHitColor].draw(canvas);
			if (!particleStarSystem[curretHitColor].updatePhysics())
				startParticles = false;
		}
		drawInfoGame(canvas);

		// A hit row waits in state 2 until a 1-in-50 roll per frame returns it to 0; the timer can
		// then relaunch it. That is about 50 frames on average.
		if (redrawAgain) {
			if (rand.nextInt(50) == 0) {
				squares[colorType][ISSTART] = 0;
				redrawAgain = false;
			}
		}

		// Restamped after drawing, so the next deltaTime also covers this frame's drawing time.
		startTime = System.nanoTime();
	}

	private void testImpact() {
		// Defaults to the target so that a correct hit bursts at the target's position.
		curretHitColor = colorType;
		boolean errorOnHit = false;
		strickenCorrectSquare = false;

		// The hit box is the unscaled tile: full width around the centre, from half a tile above
		// it to three quarters of a tile below. The target is tested whatever its scale or state.
		if ((eventXTop >= (squares[colorType][XPOS] - (Multimedia.squareTile[(int) squares[colorType][TYPE]]
				.getWidth() / 2))
				&& eventXTop <= (squares[colorType][XPOS] + (Multimedia.squareTile[(int) squares[colorType][TYPE]]
						.getWidth() / 2))
				&& eventYTop >= (squares[colorType][YPOS] - ((Multimedia.squareTile[(int) squares[colorType][TYPE]]
						.getHeight()) * .5F)) && eventYTop <= (squares[colorType][YPOS] + (Multimedia.squareTile[(int) squares[colorType][TYPE]]
				.getHeight()) * .75F))) {
			strickenCorrectSquare = true;
		}

		// A wrong square counts only if it is flying, has grown past 0.6 scale, lies under the
		// tap, and either is larger than the target or the target was missed. The first such
		// square ends the game.
		for (int i = 0; i < numberSquare; i++) {
			if (squares[i][ISSTART] == 1
					&& squares[i][SCALE] > 0.6
					&& i != colorType
					&& (eventXTop >= (squares[i][XPOS] - (Multimedia.squareTile[(int) squares[i][TYPE]]
							.getWidth() / 2))
							&& eventXTop <= (squares[i][XPOS] + (Multimedia.squareTile[(int) squares[i][TYPE]]
									.getWidth() / 2)) && eventYTop >= (squares[i][YPOS] - ((Multimedia.squareTile[(int) squares[i][TYPE]]
							.getHeight()) * .5F)) && eventYTop <= (squares[i][YPOS] + (Multimedia.squareTile[(int) squares[i][TYPE]]
							.getHeight()) * .75F))
					&& (squares[i][SCALE] > squares[colorType][SCALE] || (!strickenCorrectSquare))) {
				strickenCorrectSquare = false;
				errorOnHit = true;
				curretHitColor = i;
				endGame = true;
				if (MainMenuActivity.SOUND_ON)
					Multimedia.soundPool.play(4, 1, 1, 1, 0, 1f);
				break;
			}
		}
		// A tap that hits nothing only plays sound 4 and does not end the round.
		if (errorOnHit || strickenCorrectSquare) {
			particleStarSystem[curretHitColor].start(
					squares[curretHitColor][XPOS], squares[curretHitColor][YPOS]);
			startParticles = true;
		} else if (MainMenuActivity.SOUND_ON)
			Multimedia.soundPool.play(4, 1, 1, 1, 0, 1f);

		// resetRow runs after the burst is started, so the burst uses the pre-reset position.
		// State 2 keeps the timer from relaunching the row at once.
		if (strickenCorrectSquare) {
			resetRow(colorType);
			squares[colorType][ISSTART] = 2;
			currentScore++;
			if (MainMenuActivity.SOUND_ON)
				Multimedia.soundPool.play(3, 1, 1, 1, 0, 1f);
			redrawAgain = true;
		}
	}

	private void drawInfoGame(Canvas canvas) {
		// Score digits are right-aligned at the top right, one bitmap per character code from 48
		// ('0') to 57 ('9'). The digit at index length - i is drawn at W - width * i - 1. For
		// score 42 with 30 px digits on a 720 px screen, '4' goes at 659 and '2' at 689.
		char[] sScore = String.valueOf(currentScore).toCharArray();

		for (int i = sScore.length; i > 0; i--) {
			switch (sScore[sScore.length - i]) {
			case 49:
				canvas.drawBitmap(
						Multimedia.n1,
						SurfaceActivity.SCREEN_WIDTH - Multimedia.n1.getWidth()
								* i - 1, 1, null);
				break;
			case 50:
				canvas.drawBitmap(
						Multimedia.n2,
						SurfaceActivity.SCREEN_WIDTH - Multimedia.n2.getWidth()
								* i - 1, 1, null);
				break;
			case 51:
				canvas.drawBitmap(
						Multimedia.n3,
						SurfaceActivity.SCREEN_WIDTH - Multimedia.n3.getWidth()
								* i - 1, 1, null);
				break;
			case 52:
				canvas.drawBitmap(
						Multimedia.n4,
						SurfaceActivity.SCREEN_WIDTH - Multimedia.n4.getWidth()
								* i - 1, 1, null);
				break;
			case 53:
				canvas.drawBitmap(
						Multimedia.n5,
						SurfaceActivity.SCREEN_WIDTH - Multimedia.n5.getWidth()
								* i - 1, 1, null);
				break;
			case 54:
				canvas.drawBitmap(
						Multimedia.n6,
						SurfaceActivity.SCREEN_WIDTH - Multimedia.n6.getWidth()
								* i - 1, 1, null);
				break;
			case 55:
				canvas.drawBitmap(
						Multimedia.n7,
						SurfaceActivity.SCREEN_WIDTH - Multimedia.n7.getWidth()
								* i - 1, 1, null);
				break;
			case 56:
				canvas.drawBitmap(
						Multimedia.n8,
						SurfaceActivity.SCREEN_WIDTH - Multimedia.n8.getWidth()
								* i - 1, 1, null);
				break;
			case 57:
				canvas.drawBitmap(
						Multimedia.n9,
						SurfaceActivity.SCREEN_WIDTH - Multimedia.n9.getWidth()
								* i - 1, 1, null);
				break;
			case 48:
				canvas.drawBitmap(
						Multimedia.n0,
						SurfaceActivity.SCREEN_WIDTH - Multimedia.n0.getWidth()
								* i - 1, 1, null);
				break;
			}
		}

		// The record is left-aligned, each digit stepped by the width of the 0 bitmap from x = 1.
		char[] sRecord = String.valueOf(currentRecord).toCharArray();
		for (int i = sRecord.length; i > 0; i--) {
			switch (sRecord[sRecord.length - i]) {
			case 49:
				canvas.drawBitmap(Multimedia.n1,
						Multimedia.n0.getWidth() * (sRecord.length - i) + 1, 1,
						null);
				break;
			case 50:
				canvas.drawBitmap(Multimedia.n2,
						Multimedia.n0.getWidth() * (sRecord.length - i) + 1, 1,
						null);
				break;
			case 51:
				canvas.drawBitmap(Multimedia.n3,
						Multimedia.n0.getWidth() * (sRecord.length - i) + 1, 1,
						null);
				break;
			case 52:
				canvas.drawBitmap(Multimedia.n4,
						Multimedia.n0.getWidth() * (sRecord.length - i) + 1, 1,
						null);
				break;
			case 53:
				canvas.drawBitmap(Multimedia.n5,
						Multimedia.n0.getWidth() * (sRecord.length - i) + 1, 1,
						null);
				break;
			case 54:
				canvas.drawBitmap(Multimedia.n6,
						Multimedia.n0.getWidth() * (sRecord.length - i) + 1, 1,
						null);
				break;
			case 55:
				canvas.drawBitmap(Multimedia.n7,
						Multimedia.n0.getWidth() * (sRecord.length - i) + 1, 1,
						null);
				break;
			case 56:
				canvas.drawBitmap(Multimedia.n8,
						Multimedia.n0.getWidth() * (sRecord.length - i) + 1, 1,
						null);
				break;
			case 57:
				canvas.drawBitmap(Multimedia.n9,
						Multimedia.n0.getWidth() * (sRecord.length - i) + 1, 1,
						null);
				break;
			case 48:
				canvas.drawBitmap(Multimedia.n0,
						Multimedia.n0.getWidth() * (sRecord.length - i) + 1, 1,
						null);
				break;
			}
		}

		if (endGame) {
			drawImageText(canvas, (SurfaceActivity.SCREEN_WIDTH / 2),
					(float) (SurfaceActivity.SCREEN_HEIGHT * .4), "game over");

			if (newBestRecord) {
				pt3.getTextBounds("NEW RECORD!", 0,
						"NEW RECORD!".length(), bounds);
				canvas.drawText("NEW RECORD!",
						SurfaceActivity.SCREEN_WIDTH / 2 - bounds.width()
								/ 2 + 2,
						SurfaceActivity.SCREEN_HEIGHT / 2
								+ bounds.height() * 2 + 8, pt3);
			}

			// The restart button appears only after the timer has stored a delay and passed it.
			// Its band height is the bitmap's width, which matches the tap zone in handleActionUp.
			if (endGame && enableDalayGoBack < totalEnlapsedTime
					&& enableDalayGoBack != -1 && resetAcivated) {
				canvas.drawBitmap(Multimedia.restart,
						SurfaceActivity.SCREEN_WIDTH / 2 - Multimedia.restart.getWidth()
								/ 2, SurfaceActivity.SCREEN_HEIGHT
								- Multimedia.restart.getWidth(), null);
			}
		}

		if (onPause && !endGame) {
			canvas.drawBitmap(Multimedia.play,
					(SurfaceActivity.SCREEN_WIDTH / 2)
							- Multimedia.play.getWidth() / 2,
					(SurfaceActivity.SCREEN_HEIGHT / 2)
							- Multimedia.play.getHeight() / 2,
					null);
		}

		// The hint alternates between the red and the yellow pen, using yellow on every third
		// frame, and sits just left of the target tile.
		if (totalEnlapsedTime < delayToStart) {

			pt4.getTextBounds("Click on =>",
					0, "Click on =>".length(),
					bounds);
			countHide++;
			if (countHide % 3 == 0) {
				countHide = 0;
				canvas.drawText("Click on =>",
						(SurfaceActivity.SCREEN_WIDTH / 2) - bounds.width()
								- (Multimedia.squareTile[0].getWidth() * .6f),
						yTextFirstRow, pt4);
			} else
				canvas.drawText("Click on =>",
						(SurfaceActivity.SCREEN_WIDTH / 2) - bounds.width()
								- (Multimedia.squareTile[0].getWidth() * .6f),
						yTextFirstRow, pt5);
		}
	}

	private void drawImageText(Canvas canvas, float x, float y, String text) {
		// Only lowercase a to z have glyphs; other characters, such as the space, are skipped but
		// still take a slot. The text is centred on x using the width of the a glyph for every
		// slot. For "game over" with 40 px glyphs at x = 360, the first glyph lands at 181.
		char[] sString = text.toCharArray();
		for (int i = sString.length; i > 0; i--) {
			switch (sString[sString.length - i]) {
			case 97:
				canvas.drawBitmap(Multimedia.a,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			case 98:
				canvas.drawBitmap(Multimedia.b,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			case 99:
				canvas.drawBitmap(Multimedia.c,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			case 100:
				canvas.drawBitmap(Multimedia.d,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			case 101:
				canvas.drawBitmap(Multimedia.e,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			case 102:
				canvas.drawBitmap(Multimedia.f,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			case 103:
				canvas.drawBitmap(Multimedia.g,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			case 104:
				canvas.drawBitmap(Multimedia.h,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			case 105:
				canvas.drawBitmap(Multimedia.i,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			case 106:
				canvas.drawBitmap(Multimedia.j,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			case 107:
				canvas.drawBitmap(Multimedia.k,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			case 108:
				canvas.drawBitmap(Multimedia.l,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			case 109:
				canvas.drawBitmap(Multimedia.m,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			case 110:
				canvas.drawBitmap(Multimedia.n,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			case 111:
				canvas.drawBitmap(Multimedia.o,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			case 112:
				canvas.drawBitmap(Multimedia.p,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			case 113:
				canvas.drawBitmap(Multimedia.q,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			case 114:
				canvas.drawBitmap(Multimedia.r,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			case 115:
				canvas.drawBitmap(Multimedia.s,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			case 116:
				canvas.drawBitmap(Multimedia.t,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			case 117:
				canvas.drawBitmap(Multimedia.u,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			case 118:
				canvas.drawBitmap(Multimedia.v,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			case 119:
				canvas.drawBitmap(Multimedia.w,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			case 120:
				canvas.drawBitmap(Multimedia.x,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			case 121:
				canvas.drawBitmap(Multimedia.y,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			case 122:
				canvas.drawBitmap(Multimedia.z,
						x - ((sString.length * Multimedia.a.getWidth()) / 2)
								+ Multimedia.a.getWidth()
								* (sString.length - i) + 1, y, null);
				break;
			}
		}
	}

	public void startTimerLoopGame() {
		// Starts at once and then repeats every timingTimer ms until the Timer is cancelled
		// elsewhere.
		timerloop.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				// Counts ticks even while paused or after the round ends, since the restart delay
				// is measured against it.
				totalEnlapsedTime++;
				if (!onPause) {
					if (!endGame && !onPause) {
						// A pending full reset waits until the current star burst has finished.
						if (restartThrow && !startParticles) {
							resetBaseInfo();
							restartThrow = false;
						}

						// launch the next square that has not started yet
						if (totalEnlapsedTime > delayToStart)
							for (int i = 0; i < squares.length; i++) {
								if (squares[i][ISSTART] == 0) {
									squares[i][ISSTART] = 1;
									break;
								}
							}
					}
				}
				// resetAcivated makes this run once per round: on the first tick after endGame, it
				// sets the restart delay three ticks ahead and runs the end bookkeeping.
				if (endGame && !resetAcivated) {
					enableDalayGoBack = totalEnlapsedTime + 3;
					resetAcivated = true;
					setEndGame();
				}
			}
		}, 0, timingTimer);
	}

	public void setEndGame() {
		// The counter is static, so it spans rounds: every fifth ended game asks the activity to
		// show an ad.
		countNextAds++;
		if (countNextAds == 5) {
			SurfaceActivity.showADS = true;
			isShowedADS = true;
			countNextAds = 0;
		}
		
		// The file is written before currentRecord is updated. If saving throws, the exception is
		// swallowed, the in-memory record stays put and no new-record message appears.
		try {
			if (currentScore > currentRecord) {
				saveFileRecord(currentScore);
				currentRecord = currentScore;
				newBestRecord = true;
				if (MainMenuActivity.SOUND_ON)
					Multimedia.soundPool.play(2, 1, 1, 1, 0, 1f);
			}
		} catch (Exception e) {
		}

		// The game-over sound plays only when no new record was set.
		if (!newBestRecord && MainMenuActivity.SOUND_ON)
			Multimedia.soundPool.play(5, 1, 1, 1, 0, 1f);
		if (MainMenuActivity.VIBRATION_ON) {
			Multimedia.vibe.vibrate(40);
		}
	}

	public void handleActionUp(int eventX, int eventY) throws InterruptedException {
		// Both buttons are tested only inside the horizontal band of the centred play bitmap.
		if ((eventX >= (SurfaceActivity.SCREEN_WIDTH / 2) - Multimedia.play.getWidth() / 2)
				&& (eventX <= (SurfaceActivity.SCREEN_WIDTH / 2)
						+ Multimedia.play.getWidth() / 2)) {
			// A tap on the centred play button resumes a paused game and does nothing otherwise.
			if ((eventY >= (SurfaceActivity.SCREEN_HEIGHT / 2)
					- Multimedia.play.getHeight() / 2)
					&& (eventY <= (SurfaceActivity.SCREEN_HEIGHT / 2)
							+ Multimedia.play.getHeight() / 2)) {
				if (onPause) {
					onPause = false;
				}
			} else if (endGame && enableDalayGoBack < totalEnlapsedTime
					&& resetAcivated
					&& eventY > (SurfaceActivity.SCREEN_HEIGHT - Multimedia.restart
							.getWidth())) {
				// A restart rolls 1 in 50 for the rating prompt; otherwise half of the remaining
				// restarts show an interstitial and queue the next one.
				boolean isOnPauseTestRate = false;
				if(rand.nextInt(50) == 0){
					isOnPauseTestRate = true;
					mainGamePanel.surfaceActivity.testRate();
				} else if(rand.nextInt(2) == 0){
					SurfaceActivity.displayInterstitial();
					SurfaceActivity.loadInterstitialADS();
				}
				resetInfo();
				startNewGame();
				// startNewGame cleared onPause, so the pause is re-applied afterwards to keep the
				// new round still while the prompt is shown.
				if(isOnPauseTestRate)
					onPause = true;
			}
		}
	}

	private void resetInfo() {
		System.gc();
		// A banner shown at the end of the last round is reloaded once.
		if (isShowedADS) {
			SurfaceActivity.loadADS();
			isShowedADS = false;
		}
		currentScore = 0;
		// The record is re-read from the file rather than kept from memory.
		loadRecordFromFile();
	}

	public void handleActionDown(int eventX, int eventY)
			throws InterruptedException {
		// Only stores the tap; the hit test runs in the next draw, and taps during pause or after
		// game over are ignored.
		if (!endGame && !onPause) {
			eventXTop = eventX;
			eventYTop = eventY;
			startTest = true;
		}
	}

	/**
	 * @return the mediasound
	 */
	public static MediaPlayer getMultimediaGame() {
		return mediasound;
	}

	/**
	 * @param mediasound1
	 *            the mediasound to set
	 */
	public static void setMultimediaGame(MediaPlayer mediasound1) {
		mediasound = mediasound1;
		// Any player set here loops until it is stopped elsewhere.
		if (mediasound != null)
			mediasound.setLooping(true);
	}

	/*
	 * LOAD RECORD
	 */
	public void loadRecordFromFile() {
		// Reads the first line of the stage file, such as Squares2.txt, in the root of external
		// storage. A missing file or any read or parse failure leaves currentRecord unchanged.
		try {

			File sdcard = Environment.getExternalStorageDirectory();
			File gpxfile = new File(sdcard, FILENAME
					+ MainGamePanel.CURRENT_STAGE + ".txt");

			if (gpxfile.exists()) {
				BufferedReader br = new BufferedReader(new FileReader(gpxfile));
				try {
					currentRecord = Integer.parseInt(br.readLine());
				} finally {
					br.close();
				}
			}
		} catch (Exception e) {
		}

	}

	/* SAVE RECORD */
	public void saveFileRecord(int _timeRecord) throws IOException {
		// Overwrites the stage file with the score in decimal. An IOException propagates to
		// setEndGame.
		FileWriter writer = null;

		try {
			File sdcard = Environment.getExternalStorageDirectory();
			File gpxfile = new File(sdcard, FILENAME
					+ MainGamePanel.CURRENT_STAGE + ".txt");
			writer = new FileWriter(gpxfile);

			writer.write(String.valueOf(_timeRecord));
			writer.flush();
			writer.close();
		} finally {
			// Closes the writer when opening or writing fails before the close in the try block.
			if (writer != null)
				writer.close();
		}
	}
}
