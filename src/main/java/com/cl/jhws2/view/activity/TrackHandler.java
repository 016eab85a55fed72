/*
 * Delivers messages to TrackFragment through a weak reference so the static handler does not keep
 * the fragment alive. What 1 passes a CommonPushResp to handlePushResult, and what 2 dismisses the
 * loading dialog. Any Exception, such as one from a fragment that has already been collected, is
 * swallowed.
 */
package com.cl.jhws2.view.activity;

import android.os.Handler;
import android.os.Message;

import com.cl.jhws2.entity.CommonPushResp;
import com.cl.jhws2.view.LoadingDialog;

import java.lang.ref.WeakReference;

public final class TrackHandler extends Handler
{
	WeakReference<TrackFragment> fragmentRef;

	
	public TrackHandler(TrackFragment paramPermResp) {
		super();
		fragmentRef = new WeakReference<TrackFragment>(paramPermResp);
	}
	@Override
	public void dispatchMessage(Message msg)
	{
		try{TrackFragment activity = fragmentRef.get();		    

			switch (msg.what)
			{
			    case 1:
	                activity.handlePushResult((CommonPushResp) msg.obj);
	                break;
			case 2:
			{
				LoadingDialog.dismiss();
				break;
			}
			default:
				break;
			}
		}catch(Exception ex){
		    
		}
	}
}
