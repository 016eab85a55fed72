/*
 * Clips the drawn image to a rounded rectangle whose corner radius comes from cornerRadius(),
 * which CircleImageView overrides to half the shorter side.
 */
package com.cl.jhws2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：the image is clipped to a rectangle with 8dp corners.
 */
public class RoundedImageView extends ImageView {
	private final Path clip = new Path();
	private final RectF bounds = new RectF();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	float cornerRadius() {
		// At density 2.0 this gives 16 pixels.
		return 8 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(0, 0, getWidth(), getHeight());
		clip.reset();
		clip.addRoundRect(bounds, cornerRadius(), cornerRadius(), Path.Direction.CW);
		// Saving before the clip and restoring after it keeps the clip off anything drawn on this
		// canvas later.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
