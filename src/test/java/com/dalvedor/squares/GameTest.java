/*
 * Runs the app's jobs through the real activities under Robolectric in landscape. Each test builds
 * SurfaceActivity with startGame and reaches into SurfaceGame's private fields by reflection to
 * place squares and read scores. tap sends touches through the panel, and frame draws one frame
 * off screen. State that the game changes on its timer thread is polled with waitFor. Static flags
 * and counters outlive a single test, so setUp resets them and tearDown takes each game through
 * destroy.
 */
package com.dalvedor.squares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/** The jobs of the app, run through the real activities with Robolectric as host. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class GameTest {
	/**
	 * Column indexes into each row of SurfaceGame's squares array; the tests use them to move a
	 * square and to mark it as flying.
	 */
	private static final int XPOS = 2, YPOS = 3, SCALE = 7, ISSTART = 9;

	private ActivityController<SurfaceActivity> controller;
	private SurfaceActivity activity;
	private SurfaceGame game;
	private int width, height;

	@Before
	public void setUp() throws Exception {
		MainMenuActivity.SOUND_ON = true;
		MainMenuActivity.VIBRATION_ON = true;
		MainGamePanel.CURRENT_STAGE = 1;
		// set(null, …) only works on a static field; countNextAds goes back to 0 so the banner
		// test counts its five game overs from a fresh start.
		field("countNextAds").set(null, 0);
		// each sound file plays for 3.2 s under Robolectric's MediaPlayer
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3200, 0));
	}

	@After
	public void tearDown() {
		// Null when the test started no game. Pause, stop and destroy run onPause and onDestroy,
		// which cancel the timer and release the music, so none of them carries over into the next
		// game or test.
		if (controller != null)
			controller.pause().stop().destroy();
		controller = null;
	}

	private void startGame(int stage) {
		// Lets a test open a second game, as newRecordIsSavedAndReadBack does, after closing the
		// first one.
		tearDown();
		// Must come before setup, because setup runs onCreate, which builds the panel and its
		// game.
		MainGamePanel.CURRENT_STAGE = stage;
		controller = Robolectric.buildActivity(SurfaceActivity.class).setup();
		activity = controller.get();
		game = activity.mainGamePanel.surfaceGame;
		// Read only after onCreate has filled these statics from the display metrics.
		width = SurfaceActivity.SCREEN_WIDTH;
		height = SurfaceActivity.SCREEN_HEIGHT;
	}

	private Field field(String name) {
		try {
			// getDeclaredField finds only fields declared on SurfaceGame itself; a wrong name
			// fails the test with an AssertionError.
			Field field = SurfaceGame.class.getDeclaredField(name);
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException e) {
			throw new AssertionError(e);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> T get(String name) throws IllegalAccessException {
		// The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller
		// uses the value.
		return (T) field(name).get(game);
	}

	private void set(String name, Object value) throws IllegalAccessException {
		field(name).set(game, value);
	}

	private float[] row(int i) throws IllegalAccessException {
		// Returns the game's own row, so writing into it moves that square in the running game.
		return this.<float[][]>get("squares")[i];
	}

	private void tap(float x, float y) {
		// DOWN and then UP at the same point; dispatchTouchEvent reaches onTouchEvent, which hands
		// each one to SurfaceGame.
		activity.mainGamePanel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.mainGamePanel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/* one frame as the panel's loop draws it */
	private Bitmap frame() {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLACK);
		// Tests call this after a touch to let the game act on it;
		// targetFallingOffTheScreenEndsGame expects endGame to change only once such a frame has
		// been drawn.
		game.draw(canvas);
		return bitmap;
	}

	private static int colour(Bitmap bitmap) {
		// The centre pixel, used to compare the colour of an image drawn over the middle of the
		// screen.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private interface Condition {
		/**
		 * Declares IllegalAccessException so that lambdas can call get without wrapping it.
		 */
		boolean holds() throws IllegalAccessException;
	}

	private static void waitFor(Condition condition) throws Exception {
		// Polls up to 100 times, 50 ms apart, for about 5 s; the final assert checks once more, so
		// a timeout fails the test.
		for (int i = 0; i < 100 && !condition.holds(); i++)
			Thread.sleep(50);
		assertTrue(condition.holds());
	}

	private boolean restartReady() throws IllegalAccessException {
		// wrongSquareEndsGameAndRestartShowsLater expects the restart image to appear only once
		// this holds.
		return (boolean) get("resetAcivated")
				&& (int) get("enableDalayGoBack") < (int) get("totalEnlapsedTime");
	}

	/* touches a flying square other than the target: the game ends */
	private void hitWrongSquare() throws Exception {
		int colorType = get("colorType");
		// Row 1 when the target is colour 0, otherwise row 0, so the chosen row is never the
		// target's; hitTarget uses row colorType as the target.
		float[] wrong = row(colorType == 0 ? 1 : 0);
		wrong[ISSTART] = 1;
		wrong[SCALE] = 1;
		wrong[XPOS] = width / 4f;
		wrong[YPOS] = height / 2f;
		tap(width / 4f, height / 2f);
		frame();
	}

	private void hitTarget() throws Exception {
		// The target's row index equals colorType; it is moved to the screen centre and touched
		// there.
		float[] target = row(this.<Integer>get("colorType"));
		target[XPOS] = width / 2f;
		target[YPOS] = height / 2f;
		tap(width / 2f, height / 2f);
	}

	private boolean played(int sound) {
		// Robolectric records every SoundPool play by resource id, so this holds if the sound
		// played at any point in the test.
		return shadowOf(Multimedia.soundPool).wasResourcePlayed(sound);
	}

	private Vibrator vibrator() {
		return (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
	}

	// Start
	@Test
	public void launcherShowsStagesAndSwitches() {
		// A fresh launcher; its boxes start ticked because setUp set both flags to true.
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		CheckBox sound = menu.findViewById(R.id.sound);
		CheckBox vibration = menu.findViewById(R.id.vibration);
		assertTrue(sound.isChecked() && vibration.isChecked());

		// Each click toggles its box, and its listener clears the static flag.
		sound.performClick();
		vibration.performClick();
		assertFalse(MainMenuActivity.SOUND_ON || MainMenuActivity.VIBRATION_ON);

		menu.findViewById(R.id.stage3).performClick();
		assertEquals(3, MainGamePanel.CURRENT_STAGE);
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(SurfaceActivity.class.getName(), started.getComponent().getClassName());
	}

	// Play a stage: the panel's own loop thread draws the frames
	@Implements(SurfaceView.class)
	public static class ShadowPostingSurfaceView extends ShadowSurfaceView {
		/**
		 * Static because Robolectric creates the shadow itself; the test sets the bitmap and the
		 * latch before the loop starts.
		 */
		static Bitmap frame;
		static CountDownLatch posted;
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				// Every lock draws on the same bitmap, so frame ends up holding the last frame
				// drawn, and the canvas is never null, so run never takes its continue.
				return new Canvas(frame);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				// Three posts prove the loop thread has drawn at least three frames on its own.
				posted.countDown();
			}
		};

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	@Test
	@Config(shadows = ShadowPostingSurfaceView.class)
	public void stageOpensGameDrawnOnItsLoopThread() throws Exception {
		startGame(3);
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, width);
		// The restart test expects the same count of 10 squares for stage 3.
		assertEquals(10, (int) get("numberSquare"));

		ShadowPostingSurfaceView.frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		ShadowPostingSurfaceView.posted = new CountDownLatch(3);
		SurfaceHolder holder = activity.mainGamePanel.getHolder();
		// Driving the callbacks directly starts the loop thread; surfaceDestroyed clears running
		// and joins it, so the thread has stopped before the bitmap is read.
		activity.mainGamePanel.surfaceCreated(holder);
		assertTrue(ShadowPostingSurfaceView.posted.await(5, TimeUnit.SECONDS));
		activity.mainGamePanel.surfaceDestroyed(holder);

		Bitmap shown = ShadowPostingSurfaceView.frame;
		Bitmap target = Multimedia.squareTile[(int) get("colorType")];
		// The top centre must show the target colour's tile, and the screen centre must show the
		// asteroid image.
		assertEquals(target.getPixel(1, target.getHeight() / 2 + 1), shown.getPixel(width / 2, 2));
		assertEquals(colour(Multimedia.asteroid), colour(shown));

		// squares fly once the start delay of 2.5 s is over
		waitFor(() -> row(0)[ISSTART] == 1);
	}

	// Hit, and the stars of tile 11 in its own colour
	@Test
	public void hitScoresAndBurstsStarsOfThatSquare() throws Exception {
		startGame(4);
		set("delayToStart", 1000);
		set("colorType", 10);
		int tile11 = colour(Multimedia.squareTile[10]);
		int tile10 = colour(Multimedia.squareTile[9]);
		// After each of three hits, the centre shows tile 11's colour, the score equals the hit
		// count, and for five frames no pixel may have tile 10's colour, so the stars come from
		// the hit square's own tile.
		for (int hit = 1; hit <= 3; hit++) {
			hitTarget();
			assertEquals(tile11, colour(frame()));
			assertEquals(hit, (int) get("currentScore"));
			for (int i = 0; i < 5; i++) {
				Bitmap bitmap = frame();
				for (int x = 0; x < width; x++)
					for (int y = 0; y < height; y++)
						assertNotEquals(tile10, bitmap.getPixel(x, y));
			}
		}
		assertTrue(played(R.raw.jollytime));
		assertFalse(SurfaceGame.endGame);
	}

	// Miss
	@Test
	public void touchOnNoSquarePlaysSoundAndGameGoesOn() throws Exception {
		startGame(1);
		// A corner the test expects to be free of squares; a miss plays malus, scores nothing and
		// does not end the game.
		tap(2, height - 2);
		frame();
		assertTrue(played(R.raw.malus));
		assertFalse(SurfaceGame.endGame);
		assertEquals(0, (int) get("currentScore"));
	}

	// Game over: wrong square, then the restart button after about 750 ms
	@Test
	public void wrongSquareEndsGameAndRestartShowsLater() throws Exception {
		startGame(2);
		hitWrongSquare();
		assertTrue(SurfaceGame.endGame);
		waitFor(() -> get("resetAcivated"));
		assertTrue(played(R.raw.gameover));
		// A game over is expected to vibrate for 40 ms.
		assertEquals(40, shadowOf(vibrator()).getMilliseconds());

		// These two points line up if the image is centred with its top at height minus its width:
		// with a 160-pixel image, screen row height−140 is image row 20, which is width/8.
		int restartX = width / 2, restartY = height - Multimedia.restart.getWidth() * 7 / 8;
		int restartColour = Multimedia.restart.getPixel(Multimedia.restart.getWidth() / 2,
				Multimedia.restart.getWidth() / 8);
		// Before restartReady holds, that pixel must not show the button yet.
		assertNotEquals(restartColour, frame().getPixel(restartX, restartY));
		waitFor(this::restartReady);
		assertEquals(restartColour, frame().getPixel(restartX, restartY));
	}

	@Test
	public void targetFallingOffTheScreenEndsGame() throws Exception {
		startGame(1);
		set("totalEnlapsedTime", 100);
		frame();
		assertFalse(SurfaceGame.endGame);
		// The first frame proved the game goes on; moving only the target's y to the bottom edge
		// then ends it on the next frame.
		row(this.<Integer>get("colorType"))[YPOS] = height;
		frame();
		assertTrue(SurfaceGame.endGame);
	}

	// Record: saved in Squares<stage>.txt and read back by the next game
	@Test
	public void newRecordIsSavedAndReadBack() throws Exception {
		startGame(2);
		hitTarget();
		frame();
		hitTarget();
		frame();
		// Two hits with a frame after each make the score 2; the game is then ended directly.
		SurfaceGame.endGame = true;
		waitFor(() -> get("newBestRecord"));
		File saved = new File(Environment.getExternalStorageDirectory(), "Squares2.txt");
		// Only the digits of the score are written, with no newline.
		assertEquals("2", new String(Files.readAllBytes(saved.toPath())));
		assertTrue(played(R.raw.completed));

		startGame(2);
		assertEquals(2, (int) get("currentRecord"));
		startGame(1);
		// Each stage keeps its own file, and stage 1 has none here, so its record starts at 0.
		assertEquals(0, (int) get("currentRecord"));
	}

	/* nextInt answers the given numbers first, then plays fair */
	private static Random answering(int... answers) {
		// Only nextInt(int) is replaced; once the answers run out, and for every other method,
		// values come from Random itself.
		return new Random() {
			int next = 0;

			@Override
			public int nextInt(int bound) {
				return next < answers.length ? answers[next++] : super.nextInt(bound);
			}
		};
	}

	/* touches the restart button once it shows */
	private void restart(Random random) throws Exception {
		waitFor(this::restartReady);
		set("rand", random);
		// Touches a point a quarter of the image's width above the bottom, inside the restart
		// image.
		tap(width / 2f, height - Multimedia.restart.getWidth() / 4f);
	}

	// Restart: a new game, now and then the rating prompt or an interstitial
	@Test
	public void restartStartsNewGameWithRatingOrInterstitial() throws Exception {
		startGame(3);
		AtomicInteger shown = new AtomicInteger(), loads = new AtomicInteger();
		// Replaces the static interstitial after onCreate; show and loadAd still call through, so
		// isLoaded keeps working while the calls are counted.
		SurfaceActivity.interstitial = new InterstitialAd(activity) {
			@Override
			public void show() {
				super.show();
				shown.incrementAndGet();
			}

			@Override
			public void loadAd(AdRequest request) {
				super.loadAd(request);
				loads.incrementAndGet();
			}
		};
		// Load 1; restart(answering(1, 0)) is expected to show the ad once and then request
		// another, which makes load 2.
		SurfaceActivity.loadInterstitialADS();

		hitWrongSquare();
		// As this test expects: a first answer of 0 opens the rating prompt and pauses the game, a
		// second answer of 0 shows an interstitial, and 1, 1 gives neither.
		restart(answering(1, 1));
		assertFalse(SurfaceGame.endGame);
		assertEquals(0, (int) get("currentScore"));
		assertEquals(10, (int) get("numberSquare"));
		assertEquals(0, shown.get());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		hitWrongSquare();
		restart(answering(1, 0));
		assertEquals(1, shown.get());
		assertEquals(2, loads.get());
		assertFalse(game.onPause);

		hitWrongSquare();
		restart(answering(0));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(game.onPause);
		assertFalse(SurfaceGame.endGame);
	}

	// Pause and resume, with the music
	@Test
	public void leavingPausesAndPlayImageResumes() throws Exception {
		startGame(1);
		// onPause sets the pause flag and pauses the music, so the frame then shows the play image
		// at its centre.
		controller.pause();
		assertTrue(game.onPause);
		assertFalse(SurfaceGame.getMultimediaGame().isPlaying());
		assertEquals(colour(Multimedia.play), colour(frame()));

		// onResume restarts the music, but the game stays paused until the play image is touched.
		controller.resume();
		assertTrue(SurfaceGame.getMultimediaGame().isPlaying());
		assertTrue(game.onPause);
		tap(width / 2f, height / 2f);
		assertFalse(game.onPause);
	}

	// Settings
	@Test
	public void soundAndVibrationOffAreObeyed() throws Exception {
		// Set before startGame so that onCreate and onResume already see both flags off; the game
		// is then expected to create no music player.
		MainMenuActivity.SOUND_ON = false;
		MainMenuActivity.VIBRATION_ON = false;
		startGame(1);
		assertNull(SurfaceGame.getMultimediaGame());
		hitTarget();
		frame();
		tap(2, height - 2);
		frame();
		hitWrongSquare();
		waitFor(this::restartReady);
		assertTrue(shadowOf(Multimedia.soundPool).getResourcePlaybacks(R.raw.start).isEmpty());
		for (int sound : new int[] { R.raw.completed, R.raw.jollytime, R.raw.malus, R.raw.gameover })
			assertFalse(played(sound));
		assertFalse(shadowOf(vibrator()).isVibrating());
	}

	// Banner: every fifth game over, until the next game, which loads a new one
	@Test
	public void everyFifthGameOverShowsBannerUntilNextGame() throws Exception {
		startGame(1);
		AtomicInteger loads = new AtomicInteger();
		// Replaced after onCreate; showHideADS reads the static on each run, so it switches this
		// view, whose loadAd only counts calls.
		SurfaceActivity.adView = new AdView(activity) {
			@Override
			public void loadAd(AdRequest request) {
				loads.incrementAndGet();
			}
		};
		for (int i = 0; i < 4; i++)
			game.setEndGame();
		// 300 ms lets the 250 ms showHideADS runnable run at least once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(View.GONE, SurfaceActivity.adView.getVisibility());

		// The fifth game over since setUp reset countNextAds.
		hitWrongSquare();
		waitFor(this::restartReady);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(View.VISIBLE, SurfaceActivity.adView.getVisibility());

		restart(answering(1, 1));
		// The new game requests one banner and hides it again.
		assertEquals(1, loads.get());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(View.GONE, SurfaceActivity.adView.getVisibility());
	}

	// Rating prompt
	@Test
	public void ratePromptOpensStorePage() {
		startGame(1);
		activity.testRate();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work queued on the main looper by the click before the started intent is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.dalvedor.squares", store.getDataString());

		activity.testRate();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// The negative button only closes the dialog and starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	// Music
	@Test
	public void musicLoopsWhileGameOpenAndStopsWhenItCloses() {
		startGame(1);
		assertNotNull(SurfaceGame.getMultimediaGame());
		ShadowMediaPlayer music = shadowOf(SurfaceGame.getMultimediaGame());
		assertTrue(SurfaceGame.getMultimediaGame().isPlaying());
		assertTrue(SurfaceGame.getMultimediaGame().isLooping());
		tearDown();
		// onDestroy stops and releases the player, which leaves it in the END state, and clears
		// the static reference.
		assertEquals(ShadowMediaPlayer.State.END, music.getState());
		assertNull(SurfaceGame.getMultimediaGame());
	}
}
