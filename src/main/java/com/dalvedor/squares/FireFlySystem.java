package com.dalvedor.squares;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

/**
 * Fireflies that drift over the whole screen, turn back at its edges and flicker through the
 * four images.
 */
public class FireFlySystem {
	private final Bitmap[] images;
	private final Random rand = new Random();

	// Each row is one firefly: x, y, speed on x, speed on y, image.
	private final float fireflies[][];
	private final int X = 0;
	private final int Y = 1;
	private final int SPEED_X = 2;
	private final int SPEED_Y = 3;
	private final int IMAGE = 4;

	public FireFlySystem(Bitmap firefly1, Bitmap firefly2, Bitmap firefly3, Bitmap firefly4,
			int numberFireflies) {
		images = new Bitmap[] { firefly1, firefly2, firefly3, firefly4 };
		fireflies = new float[numberFireflies][5];
		for (int i = 0; i < numberFireflies; i++) {
			fireflies[i][X] = rand.nextInt(SurfaceActivity.SCREEN_WIDTH - firefly1.getWidth());
			fireflies[i][Y] = rand.nextInt(SurfaceActivity.SCREEN_HEIGHT - firefly1.getHeight());
			fireflies[i][SPEED_X] = rand.nextFloat() * 2 - 1;
			fireflies[i][SPEED_Y] = rand.nextFloat() * 2 - 1;
			fireflies[i][IMAGE] = rand.nextInt(images.length);
		}
	}

	public void draw(Canvas canvas) {
		for (int i = 0; i < fireflies.length; i++)
			canvas.drawBitmap(images[(int) fireflies[i][IMAGE]], fireflies[i][X],
					fireflies[i][Y], null);
	}

	public void updatePhysics() {
		for (int i = 0; i < fireflies.length; i++) {
			Bitmap image = images[(int) fireflies[i][IMAGE]];
			fireflies[i][X] += fireflies[i][SPEED_X];
			fireflies[i][Y] += fireflies[i][SPEED_Y];
			if (fireflies[i][X] < 0 || fireflies[i][X] > SurfaceActivity.SCREEN_WIDTH - image.getWidth()) {
				fireflies[i][SPEED_X] = -fireflies[i][SPEED_X];
				fireflies[i][X] = Math.max(0, Math.min(fireflies[i][X], SurfaceActivity.SCREEN_WIDTH - image.getWidth()));
			}
			if (fireflies[i][Y] < 0 || fireflies[i][Y] > SurfaceActivity.SCREEN_HEIGHT - image.getHeight()) {
				fireflies[i][SPEED_Y] = -fireflies[i][SPEED_Y];
				fireflies[i][Y] = Math.max(0, Math.min(fireflies[i][Y], SurfaceActivity.SCREEN_HEIGHT - image.getHeight()));
			}
			// flicker: now and then a firefly turns to the next image
			if (rand.nextInt(10) == 0)
				fireflies[i][IMAGE] = (fireflies[i][IMAGE] + 1) % images.length;
		}
	}
}
