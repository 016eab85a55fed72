/*
 * Supplies the cells of a grid menu from the owning CareActivity's menuNames array. It inflates
 * the cell layout only for new views and reuses the title and divider views held in each view's
 * tag.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.jhws2.R;

/****
 * 手表关爱栏目菜单项
 * 
 */
class CareActivityMenuAdapter extends BaseAdapter
{
	final CareActivity activity;
	private LayoutInflater inflater = null;
	private Context context = null;

	public CareActivityMenuAdapter(CareActivity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount()
	{
		return activity.menuNames.length;
	}

	@Override
	public Object getItem(int arg0)
	{
		// No item objects are exposed; callers go by position, which getItemId returns unchanged.
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CareActivityMenuHolder holder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.track_grid_menu, parent, false);
			holder = new CareActivityMenuHolder(this);
			holder.titleText = (TextView) convertView.findViewById(R.id.track_menu_text);
			holder.dividerImage = (ImageView) convertView.findViewById(R.id.track_grid_div_line);
			convertView.setTag(holder);
		}
		else
		{
			holder = (CareActivityMenuHolder) convertView.getTag();
		}

		// The first cell gets a left rounded highlight, a white title and a hidden divider; every
		// other cell shows its divider.
		if (position == 0)
		{
			convertView.setBackgroundResource(R.drawable.track_left_main_color_fillet);
			holder.titleText.setTextColor(activity.getResources().getColor(R.color.white));
			holder.dividerImage.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.dividerImage.setVisibility(View.VISIBLE);
		}

		// This check runs after the first-cell branch, so in a one-entry menu the only cell ends
		// with the right transparent background.
		if (position == (activity.menuNames.length - 1))
		{
			convertView.setBackgroundResource(R.drawable.track_right_transparent_fillet);
		}
		holder.titleText.setText(activity.menuNames[position]);

		return convertView;
	}

}
