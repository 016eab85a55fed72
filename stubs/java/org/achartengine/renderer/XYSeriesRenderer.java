package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/** Stand-in for achartengine's XYSeriesRenderer: also keeps the point style. */
public class XYSeriesRenderer extends SimpleSeriesRenderer {
	private PointStyle pointStyle;
	private float pointStrokeWidth;

	public void setPointStyle(PointStyle style) { pointStyle = style; }

	public void setPointStrokeWidth(float width) { pointStrokeWidth = width; }
}
