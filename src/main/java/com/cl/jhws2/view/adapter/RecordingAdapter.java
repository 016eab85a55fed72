/*
 * Shows a list of recordings as rows, each with the recording's name, its formatted time and a
 * delete icon. Rows are recycled through a holder kept in each row's tag. Every delete icon shares
 * the listener given to the constructor, which reads the row's position from the icon's tag.
 */
package com.cl.jhws2.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.dao.Recording;
import com.quamevia.commons.CommonConstants;

import java.util.List;

public class RecordingAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Recording> recordings;
	/**
	 * Attached once to each delete icon when its row is inflated, not again on rebinds.
	 */
	private View.OnClickListener clickListener;

	public RecordingAdapter(Context context, List<Recording> objects,
			View.OnClickListener listener) {
		recordings = objects;
		this.clickListener = listener;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Returns null only when the list is null; an index outside the list still throws from
	 * List.get.
	 */
	public Recording getRecording(int index) {
		return recordings != null ? recordings.get(index) : null;
	}
	
	@Override
	public int getCount() {
		return recordings != null? recordings.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getRecording(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever the list shifts.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RecordingViewHolder holder;
		if (convertView == null) {
			holder = new RecordingViewHolder();
			convertView = inflater.inflate(R.layout.recording_list_item, parent,
					false);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.recording_title_tv);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.recording_time_tv);
			holder.deleteView = (ImageView) convertView
					.findViewById(R.id.recording_del_img);
			holder.deleteView.setOnClickListener(clickListener);
			convertView.setTag(holder);
		} else {
			holder = (RecordingViewHolder) convertView.getTag();
		}
		// Set on every bind, so a recycled row's icon tells the position it now shows.
		holder.deleteView.setTag(position);
		Recording rc = recordings.get(position);
		holder.titleView.setTextSize(18);
		holder.titleView.setText(rc.getName());
		holder.timeView.setText(CommonConstants.TIME_FORMAT.format(rc.getTime()));
		return convertView;
	}
}
