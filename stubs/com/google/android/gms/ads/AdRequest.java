/*
 * Stand-in for the ad network's SDK, which can't be had here: only what SurfaceActivity calls.
 * It serves no ads.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
