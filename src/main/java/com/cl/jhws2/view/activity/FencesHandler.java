/*
 * Applies fence messages to the shared FencesFragment instance: what 1 adds the fence in obj, and
 * what 2 updates with obj and arg1. After either case, it forwards that instance's fence list to
 * the position handler when one is registered. Any exception is dropped.
 */
package com.cl.jhws2.view.activity;

import android.os.Handler;
import android.os.Message;

import com.cl.jhws2.dao.EleFence;

import java.lang.ref.WeakReference;

/**
 * 电子围栏数据处理器
 */
class FencesHandler extends Handler
{
	WeakReference<FencesFragment> fragmentRef;

	public FencesHandler(FencesFragment fragment)
	{
		this.fragmentRef = new WeakReference<FencesFragment>(fragment);
	}

	@Override
	public void dispatchMessage(Message msg)
	{
		try
		{
			FencesFragment fragment = fragmentRef.get();
			switch (msg.what)
			{
			case 1:
			{
				EleFence fence = (EleFence) msg.obj;
				FencesFragment.instance.addFence(fence);
				break;
			}

			case 2:
				FencesFragment.instance.updateFence((EleFence) msg.obj, msg.arg1);
				break;
			}

			// 把当前围栏列表转发出去
			if (null != HandlerHolder.positionHandler)
			{
				Message _msg = Message.obtain();
				_msg.what = 1;
				_msg.obj = FencesFragment.instance.fences;
				HandlerHolder.positionHandler.sendMessage(_msg);
			}
		}
		catch (Exception e)
		{

		}

	}
}
