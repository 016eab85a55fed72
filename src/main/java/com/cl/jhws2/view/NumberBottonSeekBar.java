/*
 * Draws the current progress number inside a bitmap bubble placed below the track of a standard
 * SeekBar, moving sideways in proportion to progress. The constructors call init, which loads the
 * bubble bitmap, sets up the text paint and widens the padding: half a bubble width on each side
 * and a full bubble height at the bottom. After that, setPadding calls are ignored, so the
 * reserved space stays. onDraw lets the SeekBar paint itself first, then draws the bubble and the
 * number over it.
 */
package com.cl.jhws2.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.cl.jhws2.R;

public class NumberBottonSeekBar extends SeekBar {
	private Bitmap bitmap;
	private float bitmapWidth;
	private float bitmapHeight;
	private Resources resources;
	private Paint paint;
	/**
	 * A raw pixel size handed to Paint.setTextSize, not scaled for screen density.
	 */
	private int textSize = 13;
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
	 * Open only inside applyPadding; once that returns, the setPadding override drops every later
	 * call.
	 */
	private boolean paddingEnabled = true;

	public NumberBottonSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NumberBottonSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		resources = this.getResources();
		viewHeight = getHeight();
		loadBitmap();
		initPaint();
		applyPadding();
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(textSize);
		paint.setColor(0xff23fc4f);
	}

	private void loadBitmap() {
		bitmap = BitmapFactory.decodeResource(resources,
				R.drawable.seek_bar_progress_pop);
		if (bitmap != null) {
			bitmapWidth = bitmap.getWidth();
			bitmapHeight = bitmap.getHeight();
		} else {
			bitmapWidth = 0;
			bitmapHeight = 0;
		}
	}

	private void applyPadding() {
		// Half a bubble on each side keeps a bubble centred on either end of the track inside the
		// view.
		final int left = paddingLeft + getBitmapWidth() / 2;
		final int right = paddingRight + getBitmapWidth() / 2;
		final int top = paddingTop;
		// The bubble hangs below the track, so the whole bitmap height is reserved at the bottom.
		final int bottom = paddingBottom + getBitmapHeight();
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
		// Adds two pixels to the rounded-up span from the font's top to its descent; onDraw uses a
		// quarter of this to lower the baseline.
		return (float) Math.ceil(fm.descent - fm.top) + 2;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
			text = String.valueOf(this.getProgress());
			textWidth = paint.measureText(text);
			Rect rect = (this.getProgressDrawable()).getBounds();
			// Integer arithmetic, so the result truncates: a 300 px track at progress 33 of 100
			// gives 9900 / 100 = 99 before the offsets are added.
			float bitmapLeft = rect.width() * this.getProgress()
					/ this.getMax()+ bitmapOffsetX + paddingLeft ;
			// Puts the bubble's bottom edge at the view height minus the paddingBottom field,
			// inside the strip applyPadding reserved.
			float bitmapTop = getHeight() - paddingBottom - bitmapHeight;
			float textLeft = rect.width() * this.getProgress() / this.getMax()
					+ bitmapWidth / 2 - textWidth / 2 + textOffsetX
					+ paddingLeft;
			// With a 40 px bubble and a 16 px text height, the baseline sits at bitmapTop + 20 +
			// 4, just below the bubble's middle.
			float textTop = bitmapTop + textOffsetY + this.bitmapHeight / 2 + getTextHeight()/4;
			// 画 结合图
			canvas.drawBitmap(bitmap, bitmapLeft, bitmapTop, paint);
			canvas.drawText(text, textLeft, textTop, paint);
		} catch (Exception e) {
			// A max of 0 or a missing bitmap makes drawing throw; the stack trace is printed and
			// the bubble is skipped for that frame.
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
