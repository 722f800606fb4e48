/*
 * Stand-in for the ad network's SDK, which can't be had here: only what SurfaceActivity calls.
 * An interstitial counts as loaded after a request and as used once shown; it shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
	}
}
