/*
 * A ListView that forwards each touch of a gesture to the SlideView row where the gesture began.
 * While that row reports dragging, it cancels the list's own handling of moves.
 */
package com.cl.jhws2.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class ListViewCompat extends ListView {
	private SlideView mFocusedItemView;

	public ListViewCompat(Context context) {
		super(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret = false;
		switch (ev.getAction()) {
		// ACTION_DOWN has no break, so after choosing the row it falls into default and passes the
		// down event on as well.
		case MotionEvent.ACTION_DOWN:
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int position = pointToPosition(x, y);
			if (position != INVALID_POSITION) {
				int firstPosition = getFirstVisiblePosition();
				// Rows that are no SlideView (headers) slide nothing.
				View item = getChildAt(position - firstPosition);
				mFocusedItemView = item instanceof SlideView ? (SlideView) item : null;
			} else {
				mFocusedItemView = null;
			}
		default:
			if (mFocusedItemView != null) {
				mFocusedItemView.handleTouch(ev);
			}
			ret = super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mFocusedItemView != null) {
				mFocusedItemView.handleTouch(ev);
				if (mFocusedItemView.isDragging) {
					// Turning the move into a cancel stops the list from scrolling or clicking
					// while the row is being dragged.
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
			ret = super.onTouchEvent(ev);
		}
		return ret;
	}
}
