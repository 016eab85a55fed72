package com.cl.jhws2.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cengalabs.flatui.views.FlatEditText;

/**
 * FlatEditText that reports a tap on its right compound drawable (e.g. a search icon) to a
 * listener; other touches edit as usual.
 */
public class DrawableFlatEditText extends FlatEditText {

	public interface DrawableRightListener {
		void onDrawableRightClick(View view);
	}

	private DrawableRightListener listener;

	public DrawableFlatEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawableRightListener(DrawableRightListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index 2 of getCompoundDrawables() is the right drawable (left, top, right, bottom).
		Drawable right = getCompoundDrawables()[2];
		if (listener != null && right != null && event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
			listener.onDrawableRightClick(this);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
