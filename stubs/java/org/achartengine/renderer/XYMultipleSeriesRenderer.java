package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.Map;
import java.util.TreeMap;

/** Stand-in for achartengine's XYMultipleSeriesRenderer: also keeps the axes, their labels and titles. */
public class XYMultipleSeriesRenderer extends DefaultRenderer {
	/**
	 * Nothing set in this class can be read back or is drawn; achartengine's renderer has getters
	 * for these and draws the axes, labels and titles from them.
	 */
	private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
	private final Map<Double, String> yTextLabels = new TreeMap<Double, String>();
	private float axisTitleTextSize;
	private int marginsColor;
	private boolean panX, panY, zoomX, zoomY;
	private int xLabels, yLabels;
	private Paint.Align yLabelsAlign;
	private double barSpacing;
	private double xMin, xMax, yMin, yMax;
	private String xTitle, yTitle;

	public void setAxisTitleTextSize(float size) { axisTitleTextSize = size; }

	public void setMarginsColor(int color) { marginsColor = color; }

	public void setPanEnabled(boolean x, boolean y) { panX = x; panY = y; }

	public void setZoomEnabled(boolean x, boolean y) { zoomX = x; zoomY = y; }

	public void setXLabels(int count) { xLabels = count; }

	public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }

	public void setYLabels(int count) { yLabels = count; }

	public void addYTextLabel(double y, String text) { yTextLabels.put(y, text); }

	public void setYLabelsAlign(Paint.Align align) { yLabelsAlign = align; }

	public void setBarSpacing(double spacing) { barSpacing = spacing; }

	public void setXAxisMin(double min) { xMin = min; }

	public void setXAxisMax(double max) { xMax = max; }

	public void setYAxisMin(double min) { yMin = min; }

	public void setYAxisMax(double max) { yMax = max; }

	public void setXTitle(String title) { xTitle = title; }

	public void setYTitle(String title) { yTitle = title; }
}
