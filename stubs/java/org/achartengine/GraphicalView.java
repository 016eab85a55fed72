package org.achartengine;

import android.content.Context;
import android.view.View;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** Stand-in for achartengine's GraphicalView: a plain view that keeps the chart's dataset and renderer; it draws no chart. */
public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	/** No point is ever picked on a chart that is not drawn. */
	public SeriesSelection getCurrentSeriesAndPoint() {
		return null;
	}

	public XYMultipleSeriesDataset getDataset() {
		return dataset;
	}

	public XYMultipleSeriesRenderer getRenderer() {
		return renderer;
	}
}
