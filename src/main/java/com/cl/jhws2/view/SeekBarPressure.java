/*
 * Draws a two-thumb range bar on a plain View and reports the range as values from 0 to max. Each
 * thumb is held as the pixel x of its centre. The track runs from thumbWidth/2 to thumbWidth/2 +
 * trackWidth, and a value v maps to v / max * trackWidth + thumbWidth/2. onMeasure sets trackWidth
 * from the measured width, onTouchEvent moves the thumbs, and onDraw paints the bar, converts the
 * positions back to values and hands them to the listener. Values set before the first measure are
 * stored and placed once trackWidth is known.
 */
package com.cl.jhws2.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cl.jhws2.R;

import java.math.BigDecimal;

public class SeekBarPressure extends View {
	private Drawable progressBackground;
	private Drawable normalBackground;
	private Drawable thumbLeft;
	private Drawable thumbRight;
	private int width;
	private int height;
	private int thumbWidth;
	private int thumbHeight;
	private double leftThumbX = 0;
	private double rightThumbX = 0;
	private SeekBarPressureListener listener;
	private int thumbTop = 30;
	/**
	 * Holds getTouchedThumb's code for the current gesture; ACTION_MOVE drags only for codes 1 and
	 * 2.
	 */
	private int touchedThumb = 0; // 触摸的THumb，0：都没触摸，1：触摸Left Thumb 2：触摸RihgtThumb
	private int max = 100;
	/**
	 * Set by setLeftValue and setRightValue so onDraw stops calling the listener; it is cleared on
	 * ACTION_DOWN only when a listener is present.
	 */
	private boolean valueSetExternally = false;
	private boolean firstMeasure = true;
	Paint paint = new Paint();
	private boolean showText = true;
	private double leftValue = 0;
	/**
	 * Takes max's initial 100; a later setMax does not change it.
	 */
	private double rightValue = max;

	private int measuredWidth;

	private static final int[] EMPTY_STATE = new int[] {};
	/**
	 * Applied to a thumb drawable while it is held, so a state-aware drawable can show its pressed
	 * look.
	 */
	private static final int[] PRESSED_STATE = new int[] { android.R.attr.state_pressed,
			android.R.attr.state_window_focused, };

	/**
	 * 四舍五入保留两位小数，例如：3.1416 -> 3.14
	 * 
	 * @param d
	 *            ，double类型值
	 * @return 保留两位小数后的值
	 */
	public static double roundTo2Decimals(double d) {
		// new BigDecimal(double) uses the exact binary value, so 2.675 (stored slightly below)
		// rounds to 2.67.
		return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public SeekBarPressure(Context context) {
		this(context, null);
	}

	public SeekBarPressure(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SeekBarPressure(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources resources = getResources();
		progressBackground = resources.getDrawable(R.drawable.seekbarpressure_bg_progress);
		normalBackground = resources.getDrawable(R.drawable.seekbarpressure_bg_normal);
		thumbLeft = resources.getDrawable(R.drawable.seekbarpressure_thumb);
		thumbRight = resources.getDrawable(R.drawable.seekbarpressure_thumb);
		thumbLeft.setState(EMPTY_STATE);
		thumbRight.setState(EMPTY_STATE);
		width = progressBackground.getIntrinsicWidth();
		height = progressBackground.getIntrinsicHeight();
		thumbWidth = thumbLeft.getIntrinsicWidth();
		thumbHeight = thumbLeft.getIntrinsicHeight();
	}

	private void invalidateView() {
		invalidate();
	}

	private int measureSize(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// Returns the spec size whatever the mode, so wrap_content takes all the width the parent
		// offers.
		result = specSize;
		return result;
	}

	/**
	 * 判断touch出的thumb
	 * 
	 * @param evt
	 * @return 返回值1：touch位置在left thumb之上；2：touch位置在right thumb之上；
	 *         3：离left thumb较近；4：离right thumb较近；0：在控件内但不属于以上情况；5：在控件外
	 */
	public int getTouchedThumb(MotionEvent evt) {
		// These bound the thumbs' vertical band, from thumbTop down to thumbTop + thumbHeight.
		int tBottom = this.thumbTop;
		int tTop = this.thumbTop + this.thumbHeight;
		// The left thumb is tested first, so a touch where the thumbs overlap returns 1.
		if ((evt.getY() >= tBottom) && (evt.getY() <= tTop) && (evt.getX() >= (this.leftThumbX - this.thumbWidth / 2))
				&& (evt.getX() <= (this.leftThumbX + this.thumbWidth / 2))) {
			return 1;
		} else if ((evt.getY() >= tBottom) && (evt.getY() <= tTop)
				&& (evt.getX() >= (this.rightThumbX - this.thumbWidth / 2))
				&& (evt.getX() <= (this.rightThumbX + this.thumbWidth / 2))) {
			return 2;
		} else if ((evt.getY() >= tBottom) && (evt.getY() <= tTop)
				&& (((evt.getX() >= 0) && (evt.getX() < (this.leftThumbX - this.thumbWidth / 2)))
						|| ((evt.getX() > (this.leftThumbX + this.thumbWidth / 2))
								&& (evt.getX() <= ((this.rightThumbX + this.leftThumbX) / 2))))) {
			// 触摸位置在left thumb左侧，或在left thumb与两个thumb中点之间时，归left thumb
			return 3;
		} else if ((evt.getY() >= tBottom) && (evt.getY() <= tTop)
				&& (((evt.getX() > ((this.rightThumbX + this.leftThumbX) / 2))
						&& (evt.getX() < (this.rightThumbX - this.thumbWidth / 2)))
						|| ((evt.getX() > (this.rightThumbX + this.thumbWidth / 2))
								&& (evt.getX() <= this.width)))) {
			return 4;
		} else if ((evt.getX() < 0) || (evt.getX() > this.width) || (evt.getY() < tBottom) || (evt.getY() > tTop)) {
			return 5;
		} else {
			return 0;
		}
	}

	public void setLeftValue(double max) {
		this.leftValue = max;
		// Before the first measure trackWidth is 0, so this gives thumbWidth/2; onMeasure later
		// recomputes the position from leftValue. The value is not clamped to 0..max.
		this.leftThumbX = roundTo2Decimals((max / this.max) * trackWidth) + this.thumbWidth / 2;
		valueSetExternally = true;
		invalidateView();
	}

	public void setMax(int max) {
		// Thumb positions are not recomputed here; only later conversions use the new max.
		this.max = max;
	}

	public void setListener(SeekBarPressureListener listener) {
		this.listener = listener;
	}

	public void setShowText(boolean showText) {
		this.showText = showText;
	}

	public void setRightValue(double min) {
		this.rightValue = min;
		this.rightThumbX = roundTo2Decimals((min / this.max) * trackWidth) + this.thumbWidth / 2;
		valueSetExternally = true;
		invalidateView();
	}

	private int trackWidth = 0;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Top of the bar, chosen so the bar's vertical centre matches the thumbs' centre; the
		// full-track drawable below spans thumbWidth/2 to width - thumbWidth/2.
		int base = this.thumbTop + this.thumbHeight / 2 - this.height / 2;

		/** 背景 */
		progressBackground.setBounds(this.thumbWidth / 2, base, this.width - this.thumbWidth / 2, base + this.height);
		progressBackground.draw(canvas);

		/** 前景 */
		this.normalBackground.setBounds((int) (leftThumbX), base, (int) (rightThumbX), base + this.height);
		normalBackground.draw(canvas);

		/** 左边 */
		this.thumbLeft.setBounds((int) (leftThumbX - this.thumbWidth / 2), this.thumbTop,
				(int) (leftThumbX + this.thumbWidth / 2), this.thumbTop + this.thumbHeight);
		this.thumbLeft.draw(canvas);

		/** 右边 */
		this.thumbRight.setBounds((int) (rightThumbX - this.thumbWidth / 2), this.thumbTop,
				(int) (rightThumbX + this.thumbWidth / 2), this.thumbTop + this.thumbHeight);
		this.thumbRight.draw(canvas);

		/** 两边的文字 */

		double leftReal = roundTo2Decimals(((this.leftThumbX - this.thumbWidth / 2) * this.max) / this.trackWidth);
		double rightReal = roundTo2Decimals(((this.rightThumbX - this.thumbWidth / 2) * this.max) / this.trackWidth);
		if (showText) {
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setColor(Color.RED);
			paint.setTextSize(20);

			// Values are truncated to ints and drawn centred a few pixels left of each thumb, with
			// the baseline at y 15.
			canvas.drawText(String.valueOf((int) leftReal), (int) leftThumbX - 2 - 2, 15, paint);
			canvas.drawText(String.valueOf((int) rightReal), (int) rightThumbX - 2, 15, paint);
		}
		// Runs on every redraw, so the listener can receive the same range more than once during a
		// drag.
		if (listener != null) {
			if (valueSetExternally == false) {
				listener.onRangeChanged(this, leftReal, rightReal);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 我们要设置自己的空间多大，我们在这里定义我们需要的尺寸
		this.measuredWidth = measureSize(widthMeasureSpec);
		this.width = this.measuredWidth;
		// trackWidth and the initial thumb positions are computed on the first measure. Later
		// passes that change the width rescale trackWidth and the thumb positions.
		if (firstMeasure) {
			this.rightThumbX = this.measuredWidth - this.thumbWidth / 2; // 修正THumb可以略在边界之外
			this.leftThumbX = this.thumbWidth / 2;
			this.trackWidth = this.measuredWidth - this.thumbWidth;
			// This overwrites the two assignments above with positions taken from the stored
			// values.
			this.leftThumbX = roundTo2Decimals((this.leftValue / this.max) * trackWidth) + this.thumbWidth / 2;
			this.rightThumbX = roundTo2Decimals((this.rightValue / this.max) * trackWidth) + this.thumbWidth / 2;
			this.firstMeasure = false;
		} else if (this.measuredWidth - this.thumbWidth != this.trackWidth) {
			int newTrackWidth = this.measuredWidth - this.thumbWidth;
			if (this.trackWidth > 0) {
				// Keeps each thumb at the same fraction of the track: with trackWidth 400 becoming
				// 200 and thumbWidth 20, x 110 becomes 100 * 200 / 400 + 10 = 60.
				this.leftThumbX = roundTo2Decimals(
						(this.leftThumbX - this.thumbWidth / 2) * newTrackWidth / this.trackWidth) + this.thumbWidth / 2;
				this.rightThumbX = roundTo2Decimals(
						(this.rightThumbX - this.thumbWidth / 2) * newTrackWidth / this.trackWidth) + this.thumbWidth / 2;
			} else {
				// With no earlier track width to scale from, the positions come from the stored
				// values instead.
				this.leftThumbX = roundTo2Decimals((this.leftValue / this.max) * newTrackWidth) + this.thumbWidth / 2;
				this.rightThumbX = roundTo2Decimals((this.rightValue / this.max) * newTrackWidth) + this.thumbWidth / 2;
			}
			this.trackWidth = newTrackWidth;
		}
		// The height fits the thumb row plus two pixels; the text above draws in the space
		// thumbTop leaves.
		this.setMeasuredDimension(this.measuredWidth, this.thumbTop + this.thumbHeight + 2);
	}

	/**
	 * touchedThumb：0 没有选中任何一个滑块；1 选中了左边的滑块；2 选中了右边的滑块；
	 * 3 触摸点离左边的滑块较近，左边的滑块跳到触摸点；4 触摸点离右边的滑块较近，右边的滑块跳到触摸点；5 触摸点在控件之外
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press notifies the listener and re-enables listener reports, then records which thumb
		// or region was hit.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (listener != null) {
				listener.onStartTrackingTouch();
				this.valueSetExternally = false;
			}
			this.touchedThumb = getTouchedThumb(event);
			if (this.touchedThumb == 1) {
				thumbLeft.setState(PRESSED_STATE);
			} else if (this.touchedThumb == 2) {
				thumbRight.setState(PRESSED_STATE);
			} else if (this.touchedThumb == 3) {
				thumbLeft.setState(PRESSED_STATE);
				// Code 3 moves the left thumb to the touch point, held within the track ends;
				// touches at or left of thumbWidth/2 pin it to the start.
				if ((event.getX() < 0) || (event.getX() <= (this.thumbWidth / 2))) {
					this.leftThumbX = this.thumbWidth / 2;
				} else if (event.getX() > this.width - this.thumbWidth / 2) {
					this.leftThumbX = this.thumbWidth / 2 + this.trackWidth;
				} else {
					this.leftThumbX = roundTo2Decimals(event.getX());
				}
			} else if (this.touchedThumb == 4) {
				thumbRight.setState(PRESSED_STATE);
				// Code 4 is right of the midpoint between the thumbs, so the jump cannot cross the
				// left thumb; only the far end is clamped.
				if (event.getX() >= this.width - this.thumbWidth / 2) {
					this.rightThumbX = this.trackWidth + this.thumbWidth / 2;
				} else {
					this.rightThumbX = roundTo2Decimals(event.getX());
				}
			}
			invalidateView();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// 判断一下：如果拖动滑块超越了左边界，需要对滑块的位置进行一下修正，否则，会出现左边界超出滑块无法调整的情况
			if (this.touchedThumb == 1) {
				// A drag past either end pins the left thumb there; at the far end the right thumb
				// is moved onto it as well.
				if ((event.getX() < 0) || (event.getX() <= (this.thumbWidth / 2))) {
					this.leftThumbX = this.thumbWidth / 2;
				} else if (event.getX() >= this.width - this.thumbWidth / 2) {
					this.leftThumbX = this.thumbWidth / 2 + this.trackWidth;
					this.rightThumbX = this.leftThumbX;
				} else {
					this.leftThumbX = roundTo2Decimals(event.getX());
					// When the left thumb reaches or passes the right one, the right thumb is
					// pushed to it, capped at the track end.
					if ((this.rightThumbX - this.leftThumbX) <= 0) {
						this.rightThumbX = ((this.leftThumbX <= this.trackWidth + this.thumbWidth / 2) ? this.leftThumbX
								: this.trackWidth + this.thumbWidth / 2);
					}
				}
			} else if (this.touchedThumb == 2) {
				// Dragging the right thumb before the track start puts both thumbs at the start.
				if (event.getX() < this.thumbWidth / 2) {
					this.rightThumbX = this.thumbWidth / 2;
					this.leftThumbX = this.thumbWidth / 2;
				} else if (event.getX() > this.width - this.thumbWidth / 2) {
					this.rightThumbX = this.thumbWidth / 2 + this.trackWidth;
				} else {
					this.rightThumbX = roundTo2Decimals(event.getX());
					if ((this.rightThumbX - this.leftThumbX) <= 0) {
						// The left thumb is pushed back to the right thumb's position when the two
						// cross, but not below thumbWidth/2.
						this.leftThumbX = (this.rightThumbX >= this.thumbWidth / 2) ? this.rightThumbX
								: this.thumbWidth / 2;
					}
				}
			}
			invalidateView();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Release restores both thumbs' normal look whichever was held.
			thumbLeft.setState(EMPTY_STATE);
			thumbRight.setState(EMPTY_STATE);
			if (listener != null) {
				listener.onStopTrackingTouch();
			}
		}
		// Returns true for every event so this view keeps receiving the rest of the gesture.
		return true;
	}
}
