/*
 * Forwards a click on the time-sync button to TimeSyncFragment.syncTime with operation code 1,
 * which sends the sync request.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

class TimeSyncClickListener implements View.OnClickListener 
{
    final TimeSyncFragment fragment;
    
	TimeSyncClickListener(TimeSyncFragment paramPermResp) 
	{
	    fragment = paramPermResp;
	}
	
	@Override
	public void onClick(View v) {
		fragment.syncTime(1);
	}
}
