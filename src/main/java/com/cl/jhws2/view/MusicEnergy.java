/*
 * Draws a scrolling line of audio energy on a SurfaceView. Once the surface exists,
 * drawAndSchedule redraws every 100 ms on the handler's thread. drawEnergy samples the
 * AudioSpectrum data, appends the samples to energyHistory and draws the history right-aligned
 * across the view width around the vertical centre. start creates the spectrum and styles the
 * paint, release stops the spectrum, and surfaceChanged supplies the width and centre used for
 * drawing.
 */
package com.cl.jhws2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MusicEnergy extends SurfaceView implements SurfaceHolder.Callback{

	/**
	 * Bound to the looper of the thread that constructs the view, which is where the draw task
	 * then runs.
	 */
	private final Handler handler = new Handler();

	AudioSpectrum spectrum = null;
	private int[] fftData = new int[1024];
	private List<Integer> energyHistory = new ArrayList<Integer>();
	private final Paint paint = new Paint();
	private int lineColor = Color.WHITE, backgroundColor = Color.BLACK;


	int viewWidth = 0, centerY = 0;
	final SurfaceHolder holder;


	private final Runnable drawTask = new Runnable() {
    	public void run() {
    		drawAndSchedule();
    	}
    };

	public MusicEnergy(Context context) {
		super(context);
		holder = getHolder();
		holder.addCallback(this);
	}

	public MusicEnergy(Context context, AttributeSet attrs) {
		super(context, attrs);
		holder = getHolder();
		holder.addCallback(this);
	}

	void drawAndSchedule(){
    	Canvas canvas = null;
    	try{
    		canvas = holder.lockCanvas();
    		if(canvas != null) {
    			drawEnergy(canvas);
    		}
    	} finally {
    		if (canvas != null) {
    			holder.unlockCanvasAndPost(canvas);
    		}
    	}
    	// Posting again every 100 ms keeps the draw loop running until surfaceDestroyed removes
    	// it; surfaceCreated starts it again.
    	handler.removeCallbacks(drawTask);
    	handler.postDelayed(drawTask, 100);
    }
	public void setLineColor(int color) {
		this.lineColor = color;
	}

	void drawEnergy(Canvas canvas) {

		canvas.save();
		canvas.drawColor(backgroundColor);

		if(spectrum != null) {
			fftData = spectrum.getData(centerY, 100);
		} else {
			Arrays.fill(fftData, 0);
		}
		// Every 32nd entry is kept; with 1024 entries that adds 32 values per frame, about 320 a
		// second.
		for (int i = 0; i < fftData.length; i += 32) {
			energyHistory.add(fftData[i]);
		}

    	// One value per pixel column. Before surfaceChanged, viewWidth is 0, so the history is
    	// emptied and nothing is drawn.
    	while (energyHistory.size() > viewWidth) {
    		energyHistory.remove(0);
    	}
    	int c1;
    	int _fd = centerY;
    	if(energyHistory.size() > 0) {
    		_fd += energyHistory.get(0);
		}
    	int size = energyHistory.size();
    	for (int i = 0; i < viewWidth; i++) {
    		// With viewWidth 500 and 320 values, columns 0 to 180 get a dot at the oldest value's
    		// height. From column 181, each column draws a line from the previous value to values
    		// 1 through 319, with the newest at column 499.
    		if(size <= viewWidth - i) {
    			canvas.drawPoint(i, _fd, paint);
    		} else {
        		c1 = centerY;
        		canvas.drawLine(i-1, _fd, i, c1 + energyHistory.get(i - viewWidth + size), paint);

        		
        		_fd = centerY + energyHistory.get(i - viewWidth + size);
    		}
    	}
		canvas.restore();
	}


	public void start() {
		spectrum = new AudioSpectrum(0, 1024);
		spectrum.start();
		// The paint colour is applied only here, so setLineColor must be called before start to
		// take effect.
		paint.setColor(lineColor);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		paint.setStrokeCap(Cap.ROUND);
		paint.setStyle(Style.STROKE);
	}
	public void setBgColor(int color) {
		this.backgroundColor = color;
	}

	public void release() {
		if(spectrum != null) {
			spectrum.stop();
			spectrum.release();
			spectrum = null;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (spectrum != null) {
			spectrum.stop();
			spectrum.release();
			spectrum = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		centerY = height / 2;
		viewWidth = width;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		drawAndSchedule();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		handler.removeCallbacks(drawTask);
	}
}
