package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for achartengine's RangeCategorySeries: a (minimum, maximum) range per category. */
public class RangeCategorySeries extends CategorySeries {
	private final List<Double> maxValues = new ArrayList<Double>();

	public RangeCategorySeries(String title) {
		super(title);
	}

	public void add(double minValue, double maxValue) {
		values.add(minValue);
		maxValues.add(maxValue);
	}

	/** Category k becomes two points, (k + 1, minimum) and (k + 1.000001, maximum), as the range bar chart reads them. */
	public XYSeries toXYSeries() {
		XYSeries series = new XYSeries(title);
		for (int k = 0; k < getItemCount(); k++) {
			series.add(k + 1, values.get(k));
			series.add(k + 1.000001, maxValues.get(k));
		}
		return series;
	}
}
