package com.cl.jhws2.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片：the corners are half the shorter side, so a square view shows a circle.
 */
public class CircleImageView extends RoundedImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	float cornerRadius() {
		// The radius is half the shorter side. A 100x60 view gets radius 30 and shows a pill, not
		// a circle.
		return Math.min(getWidth(), getHeight()) / 2f;
	}
}
