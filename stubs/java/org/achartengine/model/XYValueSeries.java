package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for achartengine's XYValueSeries: (x, y) points with a value each. */
public class XYValueSeries extends XYSeries {
	private final List<Double> values = new ArrayList<Double>();

	public XYValueSeries(String title) {
		super(title);
	}

	/** A point added without a value gets 0. */
	@Override
	public void add(double x, double y) {
		add(x, y, 0);
	}

	public void add(double x, double y, double value) {
		super.add(x, y);
		values.add(value);
	}

	public double getValue(int index) {
		return values.get(index);
	}
}
