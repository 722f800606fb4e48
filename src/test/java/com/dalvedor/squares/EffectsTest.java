/*
 * Checks the two effects on real bitmaps. A star burst must draw at its start point and end after
 * a counted number of updates. Fireflies moved and drawn for many frames must never paint outside
 * the screen size set in SurfaceActivity.
 */
package com.dalvedor.squares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

	private static Bitmap solid(int colour, int size) {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		return bitmap;
	}

	@Test
	public void burstDrawsAtItsPointAndEnds() {
		Bitmap star = solid(Color.RED, 6);
		// Worked count: alpha starts at 255 and drops by 4 per update, so it is 3 after 63 updates
		// and 0 on the 64th, which is the first call that returns false.
		ParticleSystem burst = new ParticleSystem(16, 16, star, star, star, star, 4, 2);
		Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		burst.start(50, 120);
		burst.draw(new Canvas(screen));
		// The 6-pixel star is drawn centred on its point, covering 47 to 52 on x, so the start
		// point itself must be red.
		assertEquals(Color.RED, screen.getPixel(50, 120));

		int updates = 1;
		while (burst.updatePhysics())
			updates++;
		assertEquals(64, updates);
	}

	@Test
	public void firefliesStayOnTheScreen() {
		SurfaceActivity.SCREEN_WIDTH = 120;
		SurfaceActivity.SCREEN_HEIGHT = 200;
		Bitmap fly = solid(Color.YELLOW, 4);
		FireFlySystem fireflies = new FireFlySystem(fly, fly, fly, fly, 10);
		// the screen is the top left corner of a larger canvas
		Bitmap around = Bitmap.createBitmap(170, 250, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(around);
		// The canvas is never cleared, so every spot each firefly reaches during the 500 frames
		// stays painted.
		for (int i = 0; i < 500; i++) {
			fireflies.updatePhysics();
			fireflies.draw(canvas);
		}
		int inside = 0;
		for (int x = 0; x < 170; x++)
			for (int y = 0; y < 250; y++)
				if (around.getPixel(x, y) != 0) {
					// updatePhysics clamps x to 0..116 and y to 0..196, so a 4-pixel fly reaches
					// at most pixel 119 across and 199 down.
					assertTrue(x < 120 && y < 200);
					inside++;
				}
		// A single fly at one spot covers 16 pixels, so more than 16 shows that the flies painted
		// more than one spot.
		assertTrue(inside > 16);
	}
}
