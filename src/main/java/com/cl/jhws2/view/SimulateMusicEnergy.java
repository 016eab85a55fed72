/*
 * Animates a random waveform on a SurfaceView, redrawing about every 100 ms while started.
 * drawFrame locks the surface canvas, paints one frame through drawEnergy, posts it and schedules
 * drawLoop. drawLoop calls drawFrame again only while paused is false, so start keeps the loop
 * running and stop lets it end at the next scheduled run. surfaceChanged supplies the width and
 * vertical centre that drawEnergy reads, and surfaceDestroyed drops any pending run.
 */
package com.cl.jhws2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SimulateMusicEnergy extends SurfaceView implements
		SurfaceHolder.Callback {
	private final Handler handler = new Handler();
	private List<Integer> energyValues = new ArrayList<Integer>();
	private final Paint paint = new Paint();

	private Random random = new Random();

	boolean paused = true;
	int width = 0;

	int centerY = 0;
	final SurfaceHolder holder = getHolder();
	
	private int lineColor = Color.WHITE;
	private int backgroundColor = Color.BLACK;
	
	
	public SimulateMusicEnergy(Context context, AttributeSet attrs){
		super(context, attrs);
		holder.addCallback(this);
	}
	
	public SimulateMusicEnergy(Context context) {
		super(context);
		holder.addCallback(this);
	}

	void drawFrame() {
		Canvas canvas = null;
		try {
			canvas = holder.lockCanvas();
			if (canvas != null) {
				drawEnergy(canvas);
			}
		} finally {
			if (canvas != null)
				holder.unlockCanvasAndPost(canvas);
		}
		// Removing first leaves at most one pending drawLoop, even when start and surfaceCreated
		// both draw.
		handler.removeCallbacks(drawLoop);
		handler.postDelayed(drawLoop, 100);
	}
	public void setLineColor(int lineColor){
		this.lineColor = lineColor;
	}

	void drawEnergy(Canvas canvas) {
		canvas.save();
		canvas.drawColor(backgroundColor);
		// Adds one random value in -99..99 for every 32 pixels of width: 10 values per frame for a
		// 320 px surface.
		for (int i = 0; i < width; i = i + 32) {
			int n = random.nextInt(100);
			int p = random.nextBoolean() ? -n : n;
			energyValues.add(p);
		}

		// Drops the oldest values so at most width remain, which makes the wave scroll left as new
		// values arrive.
		while (energyValues.size() > width) {
			energyValues.remove(0);
		}
		// The leading 0 is used only as the starting height of the line.
		energyValues.add(0, 0);

		int lastY = centerY
				+ (energyValues.size() > 0 ? energyValues.get(0) : 0);
		int size = energyValues.size();
		for (int i = 0; i < width; i++) {
			// Pixels that have no value yet get dots at the starting height; the newest values end
			// at the right edge. With width 320 and 11 values, dots fill x 0..309 and lines use
			// indices 1..10 for x 310..319.
			if (size <= width - i) {
				canvas.drawPoint(i, lastY, paint);
			} else {
				canvas.drawLine(i - 1, lastY, i, centerY
						+ energyValues.get(i - width + size), paint);
				lastY = centerY + energyValues.get(i - width + size);

			}
		}
		canvas.restore();
	}

	public void start() {
		paused = false;
		paint.setColor(lineColor);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1f);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.STROKE);
		drawFrame();
	}

	public void setEnergyBackgroundColor(int color){
		backgroundColor = color;
	}
	
	public void stop() {
		paused = true;
		// The next frame, if any, starts again from an empty wave.
		energyValues.clear();
	}

	private final Runnable drawLoop = new Runnable() {
		public void run() {
			if (!paused)
				drawFrame();
		}
	};

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		centerY = height / 2;
		this.width = width;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Draws one frame and schedules drawLoop, which stops there while paused is still true.
		drawFrame();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		handler.removeCallbacks(drawLoop);

	}
}
