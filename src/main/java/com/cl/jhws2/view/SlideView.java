/*
 * A horizontal LinearLayout that inflates a layout with a view_content container for added views,
 * and can be swiped sideways by up to maxScrollX pixels. Touches arrive through the public
 * handleTouch rather than onTouchEvent, so a caller has to forward them; each event is compared
 * with the previous one stored in lastX and lastY. On release the view snaps fully open or closed
 * with a Scroller whose animation is stepped by computeScroll. The listener gets state 1 on press
 * and 2 or 0 on release.
 */
package com.cl.jhws2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.cl.jhws2.R;

public class SlideView extends LinearLayout {
	private Context context;
	private LinearLayout contentView;
	private Scroller scroller;
	private SlideListener listener;

	/**
	 * Given in dp here; init converts it to pixels.
	 */
	private int maxScrollX = 120;
	/*
	 * 触动事件的上一个点
	 */
	private int lastX = 0;
	private int lastY = 0;
	public boolean isDragging = false;

	public SlideView(Context context) {
		super(context);
		init();
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void smoothScrollTo(int destX, int destY) {
		int scrollX = getScrollX();
		int delta = destX - scrollX;
		// Takes three milliseconds per pixel: closing from 240 px takes 720 ms. destY is ignored.
		scroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
		invalidate();
	}

	private void init() {
		context = getContext();
		scroller = new Scroller(context);
		setOrientation(LinearLayout.HORIZONTAL);
		inflate(context, R.layout.slide_view_merge, this);
		contentView = (LinearLayout) findViewById(R.id.view_content);
		// At density 1.5, 120 dp becomes 180 px.
		maxScrollX = (int) Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxScrollX,
				getResources().getDisplayMetrics()));
	}

	/*
	 * 收缩侧边栏
	 */
	public void collapse() {
		if (getScrollX() != 0) {
			smoothScrollTo(0, 0);
		}
	}

	public void handleTouch(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int deltaX;
		int scrollX = getScrollX();
		Log.d("SlideView", "x=" + x + "  y=" + y);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isDragging = false;
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			if (listener != null) {
				listener.onSlideStateChanged(this, 1);
			}

			break;
		case MotionEvent.ACTION_MOVE:
			deltaX = x - lastX;
			int deltaY = y - lastY;
			// Each move is measured from the previous event, so steps under 5 px, or not at least
			// twice as wide as tall, never scroll, even if they add up.
			if ((Math.abs(deltaX) < Math.abs(deltaY) * 2) || Math.abs(deltaX) < 5) {
				// limit vertical move
				break;
			}
			isDragging = true;
			// A finger moving left gives a negative deltaX and raises scrollX, opening the view;
			// the result is held within 0..maxScrollX.
			int newScrollX = scrollX - deltaX;
			if (deltaX != 0) {
				if (newScrollX < 0) {
					newScrollX = 0;
				} else if (newScrollX > maxScrollX) {
					newScrollX = maxScrollX;
				}
				scrollTo(newScrollX, 0);
			}

			break;
		case MotionEvent.ACTION_UP:

			int newScrollTo = 0;
			// Opens only when scrolled past a quarter of maxScrollX: with 240 px, a release at 61
			// px opens and one at 60 px closes.
			if (scrollX - maxScrollX * 0.25 > 0) {
				newScrollTo = maxScrollX;
			} else {
				newScrollTo = 0;
			}
			smoothScrollTo(newScrollTo, 0);
			if (listener != null) {
				// Reports 2 for open and 0 for closed; the state is chosen before the animation
				// finishes.
				listener.onSlideStateChanged(this, (newScrollTo != 0 ? 2 : 0));
			}

			break;
		}
		// Updated after every event, including presses and ignored moves, so the next move is
		// measured from here.
		lastX = x;
		lastY = y;
	}

	public void addContent(View contentView) {
		this.contentView.addView(contentView);
	}

	public void setSlideListener(SlideListener listener) {
		this.listener = listener;
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, each frame applies its position and requests another redraw,
		// until the animation ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

}
