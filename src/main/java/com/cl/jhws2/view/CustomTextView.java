/*
 * A TextView that lowers its text size one pixel at a time, starting from the size it was created
 * with, until the text fits the width between its paddings.
 */
package com.cl.jhws2.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class CustomTextView extends TextView {
	private Paint paint;
	private float originalTextSize;
	private float minTextSize;

	public CustomTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint = new Paint();
		paint.set(this.getPaint());
		originalTextSize = this.getTextSize();
	}

	private void shrinkTextToFit(final String text, final int textViewWidth) {
		// A zero width also skips the calls made while the TextView constructor sets its text,
		// which run before init has created paint.
		if (textViewWidth > 0) {
			// Measures at each smaller size until the text fits, then draws at that size.
			int availableWidth = textViewWidth - this.getPaddingLeft() - this.getPaddingRight();
			// Starting from originalTextSize on every call lets the text grow back when a shorter
			// string replaces a longer one. If 40 px text measures 240 px in 200 px of room, sizes
			// 39, 38 and so on are tried.
			float trySize = originalTextSize;
			paint.setTextSize(trySize);
			while ((trySize > minTextSize) && (paint.measureText(text) > availableWidth)) {
				trySize -= 1;
				if (trySize <= minTextSize) {
					trySize = minTextSize;
					break;
				}
				paint.setTextSize(trySize);
			}
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
		}
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		if (w != oldw) {
			shrinkTextToFit(this.getText().toString(), w);
		}
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
		super.onTextChanged(text, start, before, after);
		shrinkTextToFit(text.toString(), this.getWidth());
	}
}
