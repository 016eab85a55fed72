package org.achartengine.model;

/** Stand-in for achartengine's SeriesSelection: a picked point. */
public class SeriesSelection {
	private final double xValue;
	private final double value;

	/**
	 * Takes no series or point index, unlike achartengine's four-argument constructor.
	 */
	public SeriesSelection(double xValue, double value) {
		this.xValue = xValue;
		this.value = value;
	}

	public double getXValue() {
		return xValue;
	}

	public double getValue() {
		return value;
	}
}
