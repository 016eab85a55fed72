/*
 * Binds a list of guardians to rows that show an avatar, a nickname and a phone number. Each row's
 * views are looked up once and kept in a GuardianHolder stored as the row tag. On every bind, the
 * avatar is requested through the supplied Universal Image Loader with the supplied display
 * options, and the text fields are filled from the GuardianEntity.
 */
package com.cl.jhws2.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.entity.GuardianEntity;
import com.cl.jhws2.utils.BaseCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GuardianListAdapter extends BaseAdapter {

	/**
	 * getCount and getItem treat null as an empty list.
	 */
	private List<GuardianEntity> guardians;

	private LayoutInflater inflater;

	private Context context;

	private DisplayImageOptions displayOptions;

	private ImageLoader imageLoader;

	private BaseCallback helper;

	public GuardianListAdapter(Context context,
			List<GuardianEntity> guardians,
			ImageLoader imageLoader, DisplayImageOptions displayOptions,
			BaseCallback helper) {
		super();
		this.context = context;
		this.guardians = guardians;
		this.imageLoader = imageLoader;
		this.helper = helper;
		this.displayOptions = displayOptions;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return guardians == null ? 0 : guardians.size();
	}

	@Override
	public Object getItem(int position) {
		return guardians == null ? null : guardians.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates against the parent without attaching to it, so the item layout's own parameters are
	 * kept.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GuardianHolder holder = null;
		// A new row has its views found once; a reused row brings its holder back through the tag.
		if (convertView == null) {
			holder = new GuardianHolder(this);
			convertView = inflater.inflate(
					R.layout.activity_set_guardian_list_item, parent, false);
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.activity_set_guardian_headimg_item);
			holder.nicknameText = (TextView) convertView
					.findViewById(R.id.activity_set_guardian_nickname_item);
			holder.phoneText = (TextView) convertView
					.findViewById(R.id.activity_set_guardian_phone_item);
			convertView.setTag(holder);
		} else {
			holder = (GuardianHolder) convertView.getTag();
		}
		GuardianEntity guardian = guardians.get(position);
		// Requested on every bind, including reused rows, so the image view switches to this
		// guardian's avatar URL.
		imageLoader.displayImage(guardian.getHeadUrl(), holder.headImage,
				displayOptions);
		holder.nicknameText.setText(guardian.getNickName());
		holder.phoneText.setText(guardian.getPhone());
		return convertView;
	}

}
