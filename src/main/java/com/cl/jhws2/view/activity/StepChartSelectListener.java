/*
 * Handles a tap on PedometerFragment's step chart. The tapped column minus stepTodayIndex builds a
 * new WeekDateAdapter, for example 4 − 6 = −2, and the adapter's getOffset becomes the new index.
 * The step grid and step info then follow the adapter's selected index.
 */
package com.cl.jhws2.view.activity;

import com.cl.jhws2.view.adapter.WeekDateAdapter;

class StepChartSelectListener implements lecho.lib.hellocharts.listener.LineChartOnValueSelectListener
{
	final PedometerFragment fragment;

	@Override
	public void onValueDeselected() {
	}

	@Override
	public void onValueSelected(int i, int j, lecho.lib.hellocharts.model.PointValue value)
	{
		fragment.stepTodayIndex = j - fragment.stepTodayIndex;
		fragment.stepAdapter = new WeekDateAdapter(fragment.activity, fragment.stepTodayIndex);
		fragment.stepTodayIndex = fragment.stepAdapter.getOffset();
		fragment.stepGrid.setAdapter(fragment.stepAdapter);
		int k = fragment.stepAdapter.getSelectedIndex();
		fragment.updateStepInfo(k);
	}

	StepChartSelectListener(PedometerFragment pedometerFragment)
	{
		fragment = pedometerFragment;
	}
}
