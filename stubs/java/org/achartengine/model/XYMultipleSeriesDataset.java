package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for achartengine's XYMultipleSeriesDataset: the series of one chart. */
public class XYMultipleSeriesDataset {
	private final List<XYSeries> series = new ArrayList<XYSeries>();

	public void addSeries(XYSeries series) {
		this.series.add(series);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
