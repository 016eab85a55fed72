package org.achartengine.chart;

/** Stand-in for achartengine's BarChart: only its Type is used. */
public class BarChart {
	public enum Type {
		DEFAULT
	}
}
