package com.dalvedor.squares;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Hosts one game: sizes the screen, loads the resources, shows the MainGamePanel full screen with
 * the banner over its top, and holds the ads and the rating prompt.
 */
public class SurfaceActivity extends Activity {
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;

	// Set by SurfaceGame on every fifth game over and cleared when a game starts.
	public static boolean showADS = false;
	public static AdView adView = null;
	public static InterstitialAd interstitial = null;

	public MainGamePanel mainGamePanel;
	// showADS is set on the game's timer thread, so the banner follows it from here.
	private final Handler handler = new Handler();
	private final Runnable showHideADS = new Runnable() {
		public void run() {
			adView.setVisibility(showADS ? View.VISIBLE : View.GONE);
			handler.postDelayed(this, 250);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		SCREEN_WIDTH = metrics.widthPixels;
		SCREEN_HEIGHT = metrics.heightPixels;
		// Multimedia fills the static bitmaps and sounds that SurfaceGame draws and plays.
		new Multimedia(this);

		mainGamePanel = new MainGamePanel(this);
		adView = new AdView(this);
		interstitial = new InterstitialAd(this);
		FrameLayout layout = new FrameLayout(this);
		layout.addView(mainGamePanel);
		layout.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		setContentView(layout);

		loadADS();
		loadInterstitialADS();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (MainMenuActivity.SOUND_ON && SurfaceGame.getMultimediaGame() != null)
			SurfaceGame.getMultimediaGame().start();
		handler.post(showHideADS);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(showHideADS);
		// The play image shows until it is touched.
		mainGamePanel.surfaceGame.onPause = true;
		MediaPlayer music = SurfaceGame.getMultimediaGame();
		if (music != null && music.isPlaying())
			music.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mainGamePanel.surfaceGame.timerloop.cancel();
		MediaPlayer music = SurfaceGame.getMultimediaGame();
		if (music != null) {
			music.stop();
			music.release();
			SurfaceGame.setMultimediaGame(null);
		}
	}

	public static void loadADS() {
		adView.loadAd(new AdRequest.Builder().build());
	}

	public static void loadInterstitialADS() {
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	public static void displayInterstitial() {
		if (interstitial.isLoaded())
			interstitial.show();
	}

	/* the rating prompt: its rate button opens this app's page in the store */
	public void testRate() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.rate_title)
				.setMessage(R.string.rate_message)
				.setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + getPackageName())));
					}
				})
				.setNegativeButton(R.string.rate_later, null)
				.show();
	}
}
