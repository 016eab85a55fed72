package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for achartengine's DefaultRenderer: keeps the series renderers and how the chart is to be drawn. */
public class DefaultRenderer {
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	/**
	 * These settings are only stored, with no getters, and start at 0, false or null;
	 * achartengine's renderer exposes them, draws with them and starts its text sizes above zero.
	 */
	private float chartTitleTextSize;
	private float labelsTextSize;
	private float legendTextSize;
	private int[] margins;
	private boolean clickEnabled;
	private int selectableBuffer;
	private boolean showGrid;
	private int backgroundColor;
	private boolean applyBackgroundColor;
	private int axesColor;
	private int labelsColor;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) { renderers.add(renderer); }

	public int getSeriesRendererCount() { return renderers.size(); }

	public SimpleSeriesRenderer getSeriesRendererAt(int index) { return renderers.get(index); }

	public void setChartTitleTextSize(float size) { chartTitleTextSize = size; }

	public void setLabelsTextSize(float size) { labelsTextSize = size; }

	public void setLegendTextSize(float size) { legendTextSize = size; }

	public void setMargins(int[] margins) { this.margins = margins; }

	public void setClickEnabled(boolean enabled) { clickEnabled = enabled; }

	public void setSelectableBuffer(int buffer) { selectableBuffer = buffer; }

	public void setShowGrid(boolean showGrid) { this.showGrid = showGrid; }

	public void setBackgroundColor(int color) { backgroundColor = color; }

	public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }

	public void setAxesColor(int color) { axesColor = color; }

	public void setLabelsColor(int color) { labelsColor = color; }
}
