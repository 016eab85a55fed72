package com.cl.jhws2.view.activity;

import com.cl.jhws2.view.adapter.WeekDateAdapter;

class StepChartSelectListener implements lecho.lib.hellocharts.e.j
{
	final PedometerFragment fragment;

	@Override
	public void a()
	{
	}

	@Override
	public void a(int i, int j, lecho.lib.hellocharts.model.m value)
	{
		fragment.stepTodayIndex = j - fragment.stepTodayIndex;
		fragment.stepAdapter = new WeekDateAdapter(fragment.activity3, fragment.stepTodayIndex);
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
