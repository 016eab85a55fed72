package com.cl.jhws2.view;

/**
 * Panel moved back to its place or hidden.
 */
public interface SlideListener2 {
	void onPanelReset();

	void onPanelHidden();
}
