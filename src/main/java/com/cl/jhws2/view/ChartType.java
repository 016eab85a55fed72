package com.cl.jhws2.view;

/**
 * How ChartView joins its points: straight lines or a curve.
 */
public enum ChartType {
	Line, Curve
}
