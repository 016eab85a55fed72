/*
 * Callback that reports a single on/off state change to its listener.
 */
package com.cl.jhws2.view.activity;

public interface BooleanCallback
{
	public void onToggle(boolean selected);
}
