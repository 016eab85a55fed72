/*
 * Sets a ListView's height to the measured height of every row plus dividers and a 20 px margin,
 * capped at 65% of the screen height.
 */
package com.cl.jhws2.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewHelper {
	public static void fitListViewHeight(Context ctx, ListView listView){
		ListAdapter listAdapter = listView.getAdapter();
		
		int height = 0, i=0, count = listAdapter.getCount();
		
		for(;i<count;i++){
			View listItem = listAdapter.getView(i, null, listView);
			// Both measure specs of 0 mean UNSPECIFIED, so each row reports its natural size.
			listItem.measure(0, 0);
			height += listItem.getMeasuredHeight();
		}
		
		height += listView.getDividerHeight()*(count-1);
		
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		
		// Example: three 100 px rows with 2 px dividers give 300 + 4 + 20 = 324; on a 1920 px tall
		// screen the cap is 1248.
		params.height = height+20;
		
		int screenWidth = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int screenHeight= ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		
		if(params.height>(screenHeight*65/100)){
			params.height = screenHeight*65/100;
		}
		
		listView.setLayoutParams(params);
	}
}
