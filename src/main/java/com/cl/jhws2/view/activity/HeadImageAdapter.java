/*
 * Supplies the avatar strip of PupilSettingsFragment: one circular image per pupil in the given
 * list, then a final cell showing the account-switch icon, so the count is always one more than
 * the list size. Photos load through the host's imageLoader and displayOptions.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cl.jhws2.R;
import com.cl.jhws2.dao.PupilInfo;
import com.cl.jhws2.view.CircleImageView;

import java.util.List;

class HeadImageAdapter extends BaseAdapter {
	final PupilSettingsFragment host;
	private LayoutInflater inflater = null;
	/**
	 * Holds the holder of the cell bound most recently, whether newly inflated or recycled;
	 * getLastHolder exposes it.
	 */
	private CircleAvatarHolder lastHolder = null;
	List<PupilInfo> pupils;

	public HeadImageAdapter(PupilSettingsFragment host, Context context, List<PupilInfo> pupils) {
		this.host = host;
		inflater = LayoutInflater.from(context);
		this.pupils = pupils;
	}

	public PupilInfo getPupil(int position) {
		return pupils.get(position);
	}

	public CircleAvatarHolder getLastHolder() {
		return lastHolder;
	}

	@Override
	public int getCount() {
		// With two pupils this returns 3: positions 0 and 1 are pupils, and position 2 is the
		// switch entry.
		return pupils.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return getPupil(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleAvatarHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.head_image_item, parent, false);
			holder = new CircleAvatarHolder(this);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.head_img);
			convertView.setTag(holder);
			lastHolder = holder;
		} else {
			holder = lastHolder = (CircleAvatarHolder) convertView.getTag();
		}
		// the last cell is the account switch entry
		if (position == getCount() - 1) {
			holder.avatar.setImageResource(R.drawable.account_change);
		} else if (pupils.size() > 0) {
			if (!pupils.get(position).getIsCurrent()) {
				// Avatars of pupils that are not current are set to 75 by 75 pixels; the current
				// pupil's avatar keeps the size it already has.
				ViewGroup.LayoutParams layoutParams = holder.avatar.getLayoutParams();
				layoutParams.height = 75;
				layoutParams.width = 75;
				holder.avatar.setLayoutParams(layoutParams);
			}
			host.imageLoader.displayImage(pupils.get(position).getHdUrl(), holder.avatar, host.displayOptions);
		}
		return convertView;
	}
}
