package com.dalvedor.squares;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * A burst of stars. start(x, y) throws numberParticles stars out of one point in random
 * directions, at minSpeed to maxSpeed pixels a frame, each showing one of the four star images.
 * They fade by fadeStep of alpha a frame, so the burst is over after 255 / fadeStep updates.
 */
public class ParticleSystem {
	private final int numberParticles, maxSpeed, fadeStep, minSpeed;
	private final Bitmap[] stars;
	private final Random rand = new Random();
	private final Paint paint = new Paint();
	private int alpha = 0;

	// Each row is one star: x, y, speed on x, speed on y, image.
	private final float particles[][];
	private final int X = 0;
	private final int Y = 1;
	private final int SPEED_X = 2;
	private final int SPEED_Y = 3;
	private final int IMAGE = 4;

	public ParticleSystem(int numberParticles, int maxSpeed, Bitmap star1, Bitmap star2,
			Bitmap star3, Bitmap star4, int fadeStep, int minSpeed) {
		this.numberParticles = numberParticles;
		this.maxSpeed = maxSpeed;
		this.fadeStep = fadeStep;
		this.minSpeed = minSpeed;
		stars = new Bitmap[] { star1, star2, star3, star4 };
		particles = new float[numberParticles][5];
	}

	public void start(float x, float y) {
		alpha = 255;
		for (int i = 0; i < numberParticles; i++) {
			double angle = rand.nextDouble() * 2 * Math.PI;
			float speed = minSpeed + rand.nextFloat() * (maxSpeed - minSpeed);
			particles[i][X] = x;
			particles[i][Y] = y;
			particles[i][SPEED_X] = (float) (Math.cos(angle) * speed);
			particles[i][SPEED_Y] = (float) (Math.sin(angle) * speed);
			particles[i][IMAGE] = rand.nextInt(stars.length);
		}
	}

	public void draw(Canvas canvas) {
		paint.setAlpha(alpha);
		for (int i = 0; i < numberParticles; i++) {
			Bitmap star = stars[(int) particles[i][IMAGE]];
			canvas.drawBitmap(star, particles[i][X] - star.getWidth() / 2,
					particles[i][Y] - star.getHeight() / 2, paint);
		}
	}

	/* moves and fades the stars; false once the burst is over */
	public boolean updatePhysics() {
		for (int i = 0; i < numberParticles; i++) {
			particles[i][X] += particles[i][SPEED_X];
			particles[i][Y] += particles[i][SPEED_Y];
		}
		alpha = Math.max(0, alpha - fadeStep);
		return alpha > 0;
	}
}
