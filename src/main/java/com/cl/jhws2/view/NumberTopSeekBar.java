/*
 * Draws caller-supplied text inside a bitmap bubble above the track of a standard SeekBar, with
 * the bubble's horizontal position proportional to progress. init loads the bubble bitmap, sets up
 * a white text paint and widens the padding: half a bubble width on each side and a full bubble
 * height at the top. After that, setPadding calls are ignored, so the reserved space stays.
 * setText and setTextSize only change stored state, and onDraw reads them after the SeekBar has
 * drawn itself.
 */
package com.cl.jhws2.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.cl.jhws2.R;

public class NumberTopSeekBar extends SeekBar {
	private Bitmap bitmap;
	private float bitmapWidth;
	private float bitmapHeight;
	private Resources resources;
	private Paint paint;
	/**
	 * A raw pixel size for Paint.setTextSize; setTextSize below can replace it.
	 */
	private int textSize = 20;
	private float textWidth;
	private String text;
	private int textOffsetX;
	private int textOffsetY;
	private int bitmapOffsetX;
	private int viewHeight;
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;
	/**
	 * Open only while applyPadding runs; later setPadding calls are dropped by the override.
	 */
	private boolean paddingEnabled = true;

	public NumberTopSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NumberTopSeekBar(Context context) {
		super(context);
		init();
	}

	public NumberTopSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		resources = getResources();
		loadBitmap();
		initPaint();
		applyPadding();
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(textSize);
		paint.setColor(Color.WHITE);
	}

	private void loadBitmap() {
		bitmap = BitmapFactory.decodeResource(resources, R.drawable.popwindow_bg1);

		if (bitmap != null) {
			bitmapWidth = bitmap.getWidth();
			bitmapHeight = bitmap.getHeight();
		} else {
			bitmapWidth = 0;
			bitmapHeight = 0;
		}
	}

	private void applyPadding() {
		final int left = paddingLeft + getBitmapWidth() / 2;
		final int right = paddingRight + getBitmapWidth() / 2;
		// The bubble sits above the track, so its full height is added to the top padding.
		final int top = paddingTop + getBitmapHeight();
		final int bottom = paddingBottom;
		paddingEnabled = true;
		setPadding(left, top, right, bottom);
		paddingEnabled = false;
	}

	private int getBitmapWidth() {
		return (int) Math.ceil(bitmapWidth);
	}

	private int getBitmapHeight() {
		return (int) Math.ceil(bitmapHeight);
	}

	private float getTextHeight() {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Font top-to-descent height, rounded up, plus two pixels; onDraw moves the baseline down
		// by a quarter of it.
		return (float) Math.ceil(fm.descent - fm.top) + 2;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		 // The new size appears on the next draw; no redraw is requested here.
		 paint.setTextSize(textSize);
	}

	public void setText(String text) {
		// The text is not drawn until onDraw runs again.
		this.text = text;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
			// Until setText is called, text is null and measureText throws, so the catch below
			// skips the bubble and text.
			textWidth = paint.measureText(text);
			Rect rect = (this.getProgressDrawable()).getBounds();
			// Integer division: a 200 px track at progress 50 of 100 gives 100, to which the
			// offsets are added.
			float bitmapLeft = rect.width() * this.getProgress() / this.getMax() + bitmapOffsetX + paddingLeft;
			// Both terms are fields of this class, not the view's real height or padding; with
			// their initial 0 values the bubble's top is the view's top edge.
			float bitmapTop = viewHeight + paddingTop;
			float textLeft = rect.width() * this.getProgress() / this.getMax() + bitmapWidth / 2 - textWidth / 2 + textOffsetX + paddingLeft;
			// The baseline is a quarter text height below the bubble's vertical centre, which
			// roughly centres the text in it.
			float textTop = bitmapTop + textOffsetY + this.bitmapHeight / 2 + getTextHeight() / 4;
			// 画 结合图
			canvas.drawBitmap(bitmap, bitmapLeft, bitmapTop, paint);
			canvas.drawText(text, textLeft, textTop, paint);
		} catch (Exception e) {
			// Any drawing failure, such as a max of 0 or a null text, is printed and the frame
			// ends without the bubble.
			e.printStackTrace();
		}
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		if (paddingEnabled) {
			super.setPadding(left, top, right, bottom);
		}
	}

}
