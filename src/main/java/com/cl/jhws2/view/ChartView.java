/*
 * Draws a line or curve chart of valueMap, which maps x keys to y values, and lets the user drag
 * points vertically to edit the values. onDraw sorts the keys and draws grid lines with y labels
 * every step up to range. It spaces the keys evenly along x and plots each value scaled to
 * plotHeight. onTouchEvent picks the point under the finger and writes its new value back into
 * valueMap, then redraws.
 */
package com.cl.jhws2.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

@SuppressLint("ViewConstructor")
class ChartView extends View {

	/**
	 * Set once, on the first draw, to the view height minus bottomMargin and kept afterwards, so a
	 * later resize does not change it.
	 */
	int plotHeight = 0;
	String valueUnit;
	int range = 30;
	/**
	 * range / step is integer division and gives the number of grid intervals; it must be at least
	 * 1, or the yStep division fails.
	 */
	int step = 5;
	String axisUnit = "";
	private ChartType chartType = ChartType.Line;
	HashMap<Double, Double> valueMap;
	ArrayList<Double> sortedKeys;
	/**
	 * Empty until onDraw has run with data, so a touch before that picks no point.
	 */
	private Point[] points = new Point[0];
	/**
	 * Unboxed when keys are drawn, so it must be non-null whenever valueMap is.
	 */
	Boolean showGrid;
	private Point draggedPoint;
	private Double draggedKey;
	/**
	 * Shifts the whole plot down by this many pixels.
	 */
	int offsetY = 15;

	int backgroundColor = 0;
	int backgroundResId = 0;

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	int bottomMargin = 40;

	private RectF pointRect(Point dot) {

		return new RectF(dot.x - 5, dot.y - 5, dot.x + 5, dot.y + 5);
	}

	private void drawText(String text, int x, int y, Canvas canvas) {
		Paint textPaint = new Paint();
		textPaint.setAlpha(255);
		textPaint.setTextSize(20);
		textPaint.setTypeface(Typeface.create("宋体", 2));
		textPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, x, y, textPaint);
	}

	private void drawCurve(Point[] points, Canvas canvas, Paint vPaint) {
		Point p1 = new Point();
		Point p2 = new Point();

		for (int i = 0; i < points.length - 1; i++) {
			p1 = points[i];
			p2 = points[i + 1];

			// Both control points sit at the horizontal midpoint, one at each end's height, which
			// gives a smooth S-shaped segment that is flat at both points.
			int mx = (p1.x + p2.x) / 2;

			Point p3 = new Point();
			Point p4 = new Point();
			p3.y = p1.y;
			p3.x = mx;

			p4.y = p2.y;
			p4.x = mx;
			Path path = new Path();

			path.moveTo(p1.x, p1.y);
			path.cubicTo(p3.x, p3.y, p4.x, p4.y, p2.x, p2.y);
			canvas.drawPath(path, vPaint);
		}
	}

	private Point[] computePoints(ArrayList<Double> sortedKeys,
			HashMap<Double, Double> origin, ArrayList<Integer> xList, int range,
			int y) {
		Point[] ps = new Point[sortedKeys.size()];
		for (int idx = 0; idx < sortedKeys.size(); idx++) {
			// With plotHeight 600, range 30 and value 15, int_y is 300, so the point's y is 600 -
			// 300 + 15 = 315.
			int int_y = (int) (y * (1.0 * origin.get(sortedKeys.get(idx)) / range));
			ps[idx] = new Point(xList.get(idx), y - int_y + offsetY);
		}
		return ps;
	}

	private void drawPolyline(Point[] points, Canvas canvas, Paint vPaint) {
		Point p1 = new Point();
		Point p2 = new Point();

		for (int i = 0; i < points.length - 1; i++) {
			p1 = points[i];
			p2 = points[i + 1];
			canvas.drawLine(p1.x, p1.y, p2.x, p2.y, vPaint);
		}
	}

	Context context;

	public int dpToPx(Context context, float dp) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		// At density 3.0, 50 dp gives 150.5, which is truncated to 150 pixels.
		int px = (int) (dp * (displayMetrics.density) + 0.5f);
		return px;
	}

	public ArrayList<Double> sortKeys(HashMap<Double, Double> vm) {
		ArrayList<Double> keys = new ArrayList<Double>();
		if (vm != null) {
			Set<Entry<Double, Double>> entries = vm.entrySet();
			for (Entry<Double, Double> entry : entries) {
				keys.add(entry.getKey());
			}
			// Selection sort into ascending order. A null map returns null, which leaves the chart
			// without points.
			for (int i = 0; i < keys.size(); i++) {
				Double min = keys.get(i);
				int pos = i;
				for (int j = i + 1; j < keys.size(); j++) {
					if (keys.get(j) < min) {
						min = keys.get(j);
						pos = j;
					}
				}
				keys.set(pos, keys.get(i));
				keys.set(i, min);
			}
			return keys;
		}
		return null;
	}

	public void setChartBackground(int colorId) {
		setBackgroundColor(colorId);
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (backgroundColor != 0) {
			setChartBackground(backgroundColor);
		}
		if (backgroundResId != 0) {
			setBackgroundResource(backgroundResId);
		}

		sortedKeys = sortKeys(valueMap);
		int y = getHeight();
		if (plotHeight == 0) {
			plotHeight = y - bottomMargin;
		}

		int x = getWidth();
		int x_margin = dpToPx(context, 50.0f);

		// With the defaults, range 30 and step 5, there are 6 intervals; a plotHeight of 600 gives
		// a yStep of 100.
		int yStep = plotHeight / (range / step);

		Paint vPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		vPaint.setColor(Color.GRAY);
		vPaint.setStrokeWidth(1);
		vPaint.setStyle(Style.STROKE);

		for (int i = 0; i < range / step + 1; i++) {
			// The top line, at the full range value, is drawn red.
			if (i == range / step) {
				vPaint.setColor(Color.RED);
			}
			canvas.drawLine(x_margin, plotHeight - yStep * i + offsetY, x, plotHeight - yStep * i + offsetY, vPaint);
			drawText(step * i + axisUnit, x_margin / 2, plotHeight - yStep * i + offsetY, canvas);
		}

		ArrayList<Integer> xList = new ArrayList<Integer>();

		vPaint.setColor(Color.GRAY);
		if (sortedKeys != null) {
			for (int i = 0; i < sortedKeys.size(); i++) {
				// With a width of 1080, a 150 px margin and 4 keys, xStep is 232 and the keys sit
				// at 150, 382, 614 and 846.
				int xStep = (x - x_margin) / sortedKeys.size();
				xList.add(xStep * i + x_margin);
				if (showGrid) {
					canvas.drawLine(xStep * i + x_margin, offsetY, xStep * i + x_margin, plotHeight + offsetY,vPaint);
				}
				// On the first draw, plotHeight + 40 equals the view height, so the key labels sit
				// on the bottom edge.
				drawText(sortedKeys.get(i) + valueUnit, xStep * i + x_margin, plotHeight + 40, canvas);
			}
			// Points are rebuilt from valueMap on every draw; a drag writes its value there.
			points = computePoints(sortedKeys, valueMap, xList, range, plotHeight);

			vPaint.setColor(Color.GREEN);
			vPaint.setStyle(Style.STROKE);
			vPaint.setStrokeWidth(0);

			if (chartType == ChartType.Curve) {
				drawCurve(points, canvas, vPaint);
			} else {
				drawPolyline(points, canvas, vPaint);
			}

			vPaint.setColor(Color.RED);
			vPaint.setStyle(Style.FILL);
			for (int i = 0; i < points.length; i++) {
				canvas.drawRect(pointRect(points[i]), vPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			for (int i = 0; i < points.length; i++) {
				// Each point's hit box is 10 by 10 pixels; if boxes overlap, the last matching
				// point wins.
				if (pointRect(points[i]).contains(event.getX(), event.getY())) {
					System.out.println("-yes-" + i);
					draggedPoint = points[i];
					// points was built from sortedKeys in the same order, so the same index names
					// the key.
					draggedKey = sortedKeys.get(i);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			draggedPoint = null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (draggedPoint != null) {
				draggedPoint.y = (int) event.getY();
				// The inverse of computePoints, so the next draw keeps the dragged point where it is.
				valueMap.put(draggedKey, 1.0 * range * (plotHeight + offsetY - draggedPoint.y) / plotHeight);
				invalidate();
			}
			break;
		}
		// Returning true keeps the gesture's move and up events coming to this view.
		return true;
	}
}
