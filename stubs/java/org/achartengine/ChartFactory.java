package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** Stand-in for achartengine's ChartFactory: makes chart views that keep their data and draw no chart. */
public class ChartFactory {
	/**
	 * Unlike achartengine, no series-to-renderer count check.
	 */
	public static GraphicalView getScatterChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		return new GraphicalView(context, dataset, renderer);
	}

	public static GraphicalView getRangeBarChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, BarChart.Type type) {
		return new GraphicalView(context, dataset, renderer);
	}
}
