/*
 * Lists whitelist groups, each with its phone count and an on/off switch icon. getView binds each
 * row through a cached holder and colours it by the group's switches flag. Tapping the switch
 * posts a group operation through GroupsSetActivity. When the reply has what == 1, that group's
 * flag is flipped in the shared list, and then the activity is told the groups changed.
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

import java.util.ArrayList;

public class GroupsSetAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	ArrayList<AppConfigration.JsonWhiteList> groups ; 
	final GroupsSetActivity activity;

	public GroupsSetAdapter(GroupsSetActivity context,Context cat,ArrayList grps) {
		activity = context;
		inflater = LayoutInflater.from(cat);
		// Stores the caller's list itself, so flag changes made in the click handler are visible
		// to the activity.
		groups = grps;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		if(groups != null){
			return groups.get(position);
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
		GroupsSetHolder holder = null;
		if (convertView == null) {
			holder = new GroupsSetHolder();
			convertView = inflater.inflate(R.layout.common_list_item, parent, false);
			holder.headImage = (ImageView) convertView.findViewById(R.id.common_head_img);
			holder.titleText = (TextView) convertView.findViewById(R.id.common_title_tv);
			holder.msgText = (TextView) convertView.findViewById(R.id.common_msg_tv);
			holder.operationImage = (ImageView) convertView.findViewById(R.id.common_operation_img);
			convertView.setTag(holder);
		} else {
			holder = (GroupsSetHolder) convertView.getTag();
		}
		holder.titleText.setText(this.groups.get(position).title);
		// The subtitle is the group's phone count followed by the number_phone string; for
		// example, three entries give "3" plus that text.
		holder.msgText.setText(this.groups.get(position).phoneItems.size()+activity.getString(R.string.number_phone));
		if (groups.get(position).switches==1){
			holder.headImage.setBackgroundResource(R.drawable.group_icon_highlight);
			holder.titleText.setTextColor(activity.getResources().getColor(R.color.app_main_color_dark));
			holder.msgText.setTextColor(activity.getResources().getColor(R.color.app_text_hint_color));
			holder.operationImage.setBackgroundResource(R.drawable.switch_on);
		}else{
			holder.headImage.setBackgroundResource(R.drawable.group_icon_gray);
			holder.titleText.setTextColor(activity.getResources().getColor(R.color.grey));
			holder.msgText.setTextColor(activity.getResources().getColor(R.color.grey));
			holder.operationImage.setBackgroundResource(R.drawable.switch_off);
		}
		
		holder.operationImage.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View arg0) {			
				Handler handler = new Handler(){		
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what == 1){
						// The flag flips only after message code 1; for example, a group at 1
						// becomes 0 and is drawn with switch_off on its next bind.
						if (groups.get(position).switches==1){
							groups.get(position).switches=0;
						}else{
							groups.get(position).switches=1;
						}
					}
					// Called for every message, so the activity is notified even when what is not
					// 1.
					activity.notifyGroupsChanged();
				}						
				};
				// Chosen from the state before the tap: a group that is on sends 2, and a group
				// that is off sends 1.
				int se_sta=groups.get(position).switches==1?2:1;
				GroupsSetActivity.postGroupOperation(GroupsSetActivity.appContext, 2,se_sta, 
						groups.get(position).title, handler);
			}
		
		});
		return convertView;
	}


}
