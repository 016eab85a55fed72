/*
 * Feeds the CareFragment tab grid one cell per name in the fragment's menuNames. It inflates the
 * cell layout only for new views and keeps each cell's title and divider in a holder stored in the
 * view's tag.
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
class CareFragmentMenuAdapter extends BaseAdapter
{
	final CareFragment care;
	private LayoutInflater inflater = null;
	private Context context = null;

	public CareFragmentMenuAdapter(CareFragment care, Context context)
	{
		this.care = care;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount()
	{
		// Reads the fragment's array on every call, so the array must be filled before the grid is
		// shown.
		return care.menuNames.length;
	}

	@Override
	public Object getItem(int arg0)
	{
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
		CareFragmentMenuHolder holder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.track_grid_menu, parent, false);
			holder = new CareFragmentMenuHolder(this);
			holder.titleText = (TextView) convertView.findViewById(R.id.track_menu_text);
			holder.dividerImage = (ImageView) convertView.findViewById(R.id.track_grid_div_line);
			convertView.setTag(holder);
		}
		else
		{
			holder = (CareFragmentMenuHolder) convertView.getTag();
		}

		// Position 0 starts highlighted, with white text and no divider, matching the tab
		// CareFragment opens first.
		if (position == 0)
		{
			convertView.setBackgroundResource(R.drawable.track_left_main_color_fillet);
			holder.titleText.setTextColor(care.getResources().getColor(R.color.white));
			holder.dividerImage.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.dividerImage.setVisibility(View.VISIBLE);
		}

		// With a single name, position 0 also takes this branch, so the right transparent
		// background replaces the left highlight while the text stays white.
		if (position == (care.menuNames.length - 1))
		{
			convertView.setBackgroundResource(R.drawable.track_right_transparent_fillet);
		}
		holder.titleText.setText(care.menuNames[position]);

		return convertView;
	}

}
