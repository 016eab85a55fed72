package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for achartengine's CategorySeries: a titled list of values, one per category. */
public class CategorySeries {
	final String title;
	final List<Double> values = new ArrayList<Double>();

	public CategorySeries(String title) {
		this.title = title;
	}

	public int getItemCount() {
		return values.size();
	}
}
