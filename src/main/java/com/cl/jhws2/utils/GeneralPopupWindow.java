/*
 * Builds a full-width popup menu from a layout resource, with up to three labelled rows plus a
 * cancel row. One click listener is shared by all four rows, so the listener has to tell the rows
 * apart itself, for example by view id. The number of string ids passed decides how many rows are
 * shown.
 */
package com.cl.jhws2.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cl.jhws2.R;

public class GeneralPopupWindow extends PopupWindow {
	TextView item1;
	TextView item2;
	TextView item3;
	TextView cancelItem;
	
	LinearLayout layout1,layout2,layout3;
	
	public GeneralPopupWindow(Context context,OnClickListener listener,int[] strid) {
		super(context);
		
		// The context must be an Activity, because its layout inflater is used; any other context
		// fails this cast.
		View contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.pop_window_general, null);
 		setContentView(contentView);
		
 		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		
		// Focusable, so the popup takes key input such as back; the empty background drawable lets
		// PopupWindow handle touches outside it.
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.animation);
		setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		item1 = (TextView)contentView.findViewById(R.id.pop_window_item1);
		item2 = (TextView)contentView.findViewById(R.id.pop_window_item2);
		item3 = (TextView)contentView.findViewById(R.id.pop_window_item3);
 		cancelItem = (TextView)contentView.findViewById(R.id.pop_window_item_cancel);
		
 		item1.setOnClickListener(listener);
 		item2.setOnClickListener(listener);
 		item3.setOnClickListener(listener);
 		cancelItem.setOnClickListener(listener);
 		
 		layout1 = (LinearLayout)contentView.findViewById(R.id.pop_window_general_layout1);
 		layout2 = (LinearLayout)contentView.findViewById(R.id.pop_window_general_layout2);
 		layout3 = (LinearLayout)contentView.findViewById(R.id.pop_window_general_layout3);
 		
 		// Two ids show rows one and two, and one id shows row one. Three or more ids show all
 		// three rows and use only the first three ids. A null or empty array hides all three rows,
 		// leaving only cancel.
 		if(strid!=null&&strid.length>0){
 			if(strid.length == 2){
 				layout1.setVisibility(View.VISIBLE);
 				layout2.setVisibility(View.VISIBLE);
 				layout3.setVisibility(View.GONE);
 				
 				item1.setText(strid[0]);
 				item2.setText(strid[1]);
 			}else if(strid.length == 1){
 				layout1.setVisibility(View.VISIBLE);
 				layout2.setVisibility(View.GONE);
 				layout3.setVisibility(View.GONE);
 				
 				item1.setText(strid[0]);
 			}else{
 				layout1.setVisibility(View.VISIBLE);
 				layout2.setVisibility(View.VISIBLE);
 				layout3.setVisibility(View.VISIBLE);
 				
 				item1.setText(strid[0]);
 				item2.setText(strid[1]);
 				item3.setText(strid[2]);
 			}
 		}else{
 			layout1.setVisibility(View.GONE);
			layout2.setVisibility(View.GONE);
			layout3.setVisibility(View.GONE);
 		}
	}
}
