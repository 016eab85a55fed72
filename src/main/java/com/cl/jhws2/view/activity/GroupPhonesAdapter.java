/*
 * Shows the phone entries of one whitelist group as list rows and lets the user delete an entry.
 * getView binds each row through a cached holder, tints the row by the group's switches flag, and
 * wires the row's operation icon to a confirmation dialog. Confirming sends a delete request
 * through GroupsPhonesActivity.sendGroupPhoneRequest. When the reply message has what == 1, the
 * entry is removed from the shared phoneItems list and the activity is asked to refresh.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.entity.AppConfigration;
import com.cl.jhws2.view.LoadingDialog;

public class GroupPhonesAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	/**
	 * Held by reference, so a removal in the delete handler changes the same group object that the
	 * activity passed in.
	 */
	AppConfigration.JsonWhiteList whiteList;
	final GroupsPhonesActivity activity;

	public GroupPhonesAdapter(GroupsPhonesActivity activity, Context context,AppConfigration.JsonWhiteList whitelist) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		this.whiteList = whitelist;
	}

	@Override
	public int getCount() {
		return this.whiteList.phoneItems.size();
	}

	@Override
	public Object getItem(int position) {
		if(this.whiteList != null){
			return this.whiteList.phoneItems.get(position);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GroupPhonesHolder holder = null;
		if (convertView == null) {
			holder = new GroupPhonesHolder();
			convertView = inflater.inflate(R.layout.common_list_item, parent, false);
			holder.headImage = (ImageView) convertView.findViewById(R.id.common_head_img);
			holder.titleText = (TextView) convertView.findViewById(R.id.common_title_tv);
			holder.msgText = (TextView) convertView.findViewById(R.id.common_msg_tv);
			holder.operationImage = (ImageView) convertView.findViewById(R.id.common_operation_img);
			convertView.setTag(holder);
		} else {
			holder = (GroupPhonesHolder) convertView.getTag();
		}
		// The colour depends on the group-wide switches value, not on the row, so every row of a
		// group is lit together (value 1) or greyed together (any other value).
		if (this.whiteList.getSwitches()==1){
			holder.headImage.setBackgroundResource(R.drawable.contact_light);
			holder.titleText.setTextColor(activity.getResources().getColor(R.color.app_main_color_dark));
		} else {
			holder.headImage.setBackgroundResource(R.drawable.contact_gray);
			holder.titleText.setTextColor(activity.getResources().getColor(R.color.app_text_hint_color));
		}
		holder.titleText.setText(this.whiteList.phoneItems.get(position).name);
		holder.msgText.setText(this.whiteList.phoneItems.get(position).phone);
		holder.operationImage.setBackgroundResource(R.drawable.del_icon_normal);
		// The listener is set again on each bind, so the icon of a recycled row captures the
		// position that the row currently shows.
		holder.operationImage.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				View.OnClickListener click0 = new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {					
						// Created inside a click callback on the UI thread, so the Handler binds
						// to that thread's looper and the removal and refresh run there.
						Handler handler = new Handler(){
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								// Only message code 1 removes the entry and closes the dialog; any
								// other code leaves both unchanged.
								if(msg.what == 1){
									GroupPhonesAdapter.this.whiteList.phoneItems.remove(position);
									LoadingDialog.dismiss();
									activity.refreshPhoneList();									
								}
							}						
						};
						GroupsPhonesActivity.sendGroupPhoneRequest(GroupsPhonesActivity.appContext, 2, 3, 
								GroupPhonesAdapter.this.whiteList.title,"", 
								GroupPhonesAdapter.this.whiteList.phoneItems.get(position).phone, 
								GroupPhonesAdapter.this.whiteList.phoneItems.get(position).name, 
								handler);
					}					
				};
				View.OnClickListener click1 = new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
						LoadingDialog.dismiss();							
					}						
				};
				// click0 confirms the delete, and click1 only closes the dialog.
				LoadingDialog.show(activity,activity.getResources().getString(R.string.del_group_phone), R.string.confirm_del_group_phone, click0, click1);
			}			
		});
		return convertView;
	}

}
