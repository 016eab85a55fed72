/*
 * Feeds a grid of menu cells from the Main activity's parallel arrays. menuTexts sets the cell
 * count, and each cell takes its label from menuTexts and its icon from menuIcons or
 * menuIconsSelected, depending on whether its position equals activity.selected. Cells are
 * inflated once and then reused through a GridMenuViewHolder stored as the view tag.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.jhws2.R;

class GridMenuAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	final Main activity;

	public GridMenuAdapter(Main context, Context base) {
		activity = context;
		inflater = LayoutInflater.from(base);
	}

	@Override
	public int getCount() {
		// The icon arrays are read with the same positions, so each must be at least as long as
		// menuTexts.
		return activity.menuTexts.length;
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; cell content is read straight from the activity's arrays.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridMenuViewHolder holder = null;
		if (convertView == null) {
			// The cell is inflated against parent without attaching it, so the grid's layout
			// params apply and the grid adds the view itself.
			convertView = inflater.inflate(R.layout.grid_menu, parent, false);
			holder = new GridMenuViewHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.menu_image);
			holder.text = (TextView) convertView.findViewById(R.id.menu_text);
			convertView.setTag(holder);
		} else {
			holder = (GridMenuViewHolder) convertView.getTag();
		}

		Resources rs = activity.getBaseContext().getResources();

		ColorStateList colorStateList; 

		// the shown tab's item is shown in its selected state
		if (position == activity.selected) {
			holder.image.setImageResource(activity.menuIconsSelected[position]);
			colorStateList = rs.getColorStateList(R.color.app_main_color);
			holder.text.setTextColor(colorStateList);
		} else {
			// Every other position sets its icon and color explicitly, so a recycled cell never
			// keeps the selected look.
			holder.image.setImageResource(activity.menuIcons[position]);
			colorStateList = rs.getColorStateList(R.color.text_dark_gray_color);
			holder.text.setTextColor(colorStateList);
		}

		holder.text.setText(activity.menuTexts[position]);
		return convertView;
	}

}
