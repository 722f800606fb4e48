package com.dalvedor.squares;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The game screen: builds one SurfaceGame, draws it on its own loop thread while the surface
 * exists, and hands touches to it.
 */
@SuppressLint("ViewConstructor")
public class MainGamePanel extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	// Stages 1 to 4, set by the menu before SurfaceActivity starts.
	public static int CURRENT_STAGE = 1;

	public SurfaceActivity surfaceActivity;
	public SurfaceGame surfaceGame;
	private Thread loop = null;
	private volatile boolean running = false;

	public MainGamePanel(SurfaceActivity activity) {
		super(activity);
		surfaceActivity = activity;
		getHolder().addCallback(this);
		surfaceGame = new SurfaceGame(this);
		setFocusable(true);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		running = true;
		loop = new Thread(this);
		loop.start();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		running = false;
		try {
			loop.join();
		} catch (InterruptedException e) {
		}
	}

	/* the loop: one frame each time the surface hands out its canvas */
	public void run() {
		SurfaceHolder holder = getHolder();
		while (running) {
			Canvas canvas = holder.lockCanvas();
			if (canvas == null)
				continue;
			try {
				canvas.drawColor(Color.BLACK);
				surfaceGame.draw(canvas);
			} finally {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				surfaceGame.handleActionDown((int) event.getX(), (int) event.getY());
			else if (event.getAction() == MotionEvent.ACTION_UP)
				surfaceGame.handleActionUp((int) event.getX(), (int) event.getY());
		} catch (InterruptedException e) {
		}
		return true;
	}
}
