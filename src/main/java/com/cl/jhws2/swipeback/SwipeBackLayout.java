package com.cl.jhws2.swipeback;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 滑动返回：holds the window content. A drag that starts at the left edge moves the content to the
 * right; released past a third of the width it slides out and the activity finishes, otherwise it
 * slides back.
 */
public class SwipeBackLayout extends FrameLayout {
	private final Activity activity;
	private final int edgeSize;
	private final int touchSlop;
	private boolean enableGesture = true;
	private float downX, downY;
	private View content;

	public SwipeBackLayout(Activity activity) {
		super(activity);
		this.activity = activity;
		// Only a touch that starts within 20dp of the left edge counts, for example 40px at
		// density 2.0.
		edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
	}

	public void setEnableGesture(boolean enable) {
		enableGesture = enable;
	}

	/** Moves the decor view's content into this layout. */
	void attachToActivity() {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The decor's first child is taken as the content. It is removed before being added here
		// because a view can have only one parent.
		content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content);
		decor.addView(this);
	}

	private boolean fromEdge() {
		return enableGesture && downX < edgeSize;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			// DOWN is never intercepted, so children still receive the touch. Its position is kept
			// for the moves that follow.
			return false;
		}
		float dx = ev.getX() - downX;
		// Only a rightward drag from the edge is taken over, and only once it is longer than the
		// touch slop and more horizontal than vertical.
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && fromEdge() && dx > touchSlop
				&& dx > Math.abs(ev.getY() - downY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The last DOWN decides: a touch that did not start at the edge goes unhandled.
		if (!fromEdge()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// The content never moves left of its place.
			content.setTranslationX(Math.max(0, ev.getX() - downX));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// getWidth() / 3 is integer division: on a 1080px width, the activity finishes past
			// 360px.
			if (content.getTranslationX() > getWidth() / 3) {
				content.animate().translationX(getWidth()).setDuration(200).withEndAction(new Runnable() {
					@Override
					public void run() {
						activity.finish();
						// No exit transition runs, because the content has already slid out.
						activity.overridePendingTransition(0, 0);
					}
				}).start();
			} else {
				content.animate().translationX(0).setDuration(200).start();
			}
			break;
		}
		return true;
	}
}
