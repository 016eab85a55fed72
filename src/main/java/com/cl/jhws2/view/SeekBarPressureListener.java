package com.cl.jhws2.view;

/**
 * Events of a SeekBarPressure: the two thumb values, and the start and end of a touch.
 */
public interface SeekBarPressureListener {
	void onRangeChanged(SeekBarPressure seekBar, double low, double high);

	void onStartTrackingTouch();

	void onStopTrackingTouch();
}
