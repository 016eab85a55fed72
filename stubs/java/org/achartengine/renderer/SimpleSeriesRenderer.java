package org.achartengine.renderer;

import android.graphics.Paint;

/** Stand-in for achartengine's SimpleSeriesRenderer: keeps how one series is to be drawn. */
public class SimpleSeriesRenderer {
	/**
	 * The colour starts at 0 here but blue in achartengine; it alone can be read back, and the
	 * rest are only stored.
	 */
	private int color;
	private boolean displayChartValues;
	private float chartValuesTextSize;
	private float chartValuesSpacing;
	private Paint.Align chartValuesTextAlign;
	private int displayChartValuesDistance;
	private boolean highlighted;

	public void setColor(int color) { this.color = color; }

	public int getColor() { return color; }

	public void setDisplayChartValues(boolean display) { displayChartValues = display; }

	public void setChartValuesTextSize(float size) { chartValuesTextSize = size; }

	public void setChartValuesSpacing(float spacing) { chartValuesSpacing = spacing; }

	public void setChartValuesTextAlign(Paint.Align align) { chartValuesTextAlign = align; }

	public void setDisplayChartValuesDistance(int distance) { displayChartValuesDistance = distance; }

	public void setHighlighted(boolean highlighted) { this.highlighted = highlighted; }
}
