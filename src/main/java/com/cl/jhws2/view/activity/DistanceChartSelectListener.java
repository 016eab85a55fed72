/*
 * Handles a tap on a point of PedometerFragment's distance chart. The tapped column minus the
 * stored distanceTodayIndex becomes the offset for a new WeekDateAdapter; for example, 4 − 6 = −2.
 * The adapter's getOffset then becomes the new index, and the grid and the distance info follow
 * the adapter's selected index.
 */
package com.cl.jhws2.view.activity;

import com.cl.jhws2.view.adapter.WeekDateAdapter;

class DistanceChartSelectListener
	implements lecho.lib.hellocharts.listener.LineChartOnValueSelectListener
{

	final PedometerFragment fragment;

	@Override
	public void onValueDeselected() {
	}

	@Override
	public void onValueSelected(int i, int j, lecho.lib.hellocharts.model.PointValue value)
	{
		fragment.distanceTodayIndex = j - fragment.distanceTodayIndex;
		fragment.distanceAdapter = new WeekDateAdapter(fragment.activity, fragment.distanceTodayIndex);
		fragment.distanceTodayIndex = fragment.distanceAdapter.getOffset();
		fragment.distanceGrid.setAdapter(fragment.distanceAdapter);
		int k = fragment.distanceAdapter.getSelectedIndex();
		fragment.updateDistanceInfo(k);
	}

	DistanceChartSelectListener(PedometerFragment pedometerFragment)
	{
		fragment = pedometerFragment;
	}
}
