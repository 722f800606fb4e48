/*
 * Stand-in for the ad network's SDK, which can't be had here: only what SurfaceActivity calls.
 * The banner is a plain placeholder box of banner size; it serves no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.GRAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (320 * density), (int) (50 * density));
	}

	public void loadAd(AdRequest request) {
	}
}
