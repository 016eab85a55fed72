package org.achartengine.chart;

/** Stand-in for achartengine's PointStyle. */
public enum PointStyle {
	CIRCLE
}
