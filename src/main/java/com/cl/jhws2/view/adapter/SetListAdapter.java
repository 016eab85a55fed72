/*
 * Shows a fixed set of options as rows, each with a selection icon, and leaves exactly one row
 * selected after any click. The selections array belongs to the caller, so onClick writes the
 * choice straight into it. Each icon's tag holds its row index, and the adapter itself listens to
 * every icon.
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

public class SetListAdapter extends BaseAdapter implements View.OnClickListener{

	private LayoutInflater inflater;
	/**
	 * Runs parallel to options with one entry per row; it is read on each bind, so no entry may be
	 * null.
	 */
	private Boolean[] selections;
	private int[] options;
	/**
	 * When true, the hint view is shown on the row inflated for index 0.
	 */
	private boolean hasHint;
	private int selectedPosition;
	private ImageView selectedIcon;
	
	public SetListAdapter(Context context, int[] options, Boolean[] selections, boolean hasHint) {
		this.inflater = LayoutInflater.from(context);
		this.options = options;
		this.selections = selections;
		this.hasHint = hasHint;
	}

	@Override
	public int getCount() {
		// The row count comes from options, so selections must be at least as long.
		return options.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {

		SetViewHolder holder;
		if (convertView == null) {
			holder = new SetViewHolder(this);
			convertView = inflater.inflate(R.layout.set_list_item, parent, false);
			holder.titleView = (TextView)convertView.findViewById(R.id.title);
			holder.enterView = (ImageView)convertView.findViewById(R.id.enter);
			if (hasHint && index == 0) {
				TextView hintView = (TextView)convertView.findViewById(R.id.hint);
				hintView.setVisibility(View.VISIBLE);
			}
			convertView.setTag(holder);
		} else {
			holder = (SetViewHolder)convertView.getTag();
		}
		
		// The icon tells onClick its row, and shows that row's selection.
		holder.enterView.setTag(index);
		holder.enterView.setImageResource(selections[index] ? R.drawable.selected : R.drawable.unselected);
		holder.enterView.setOnClickListener(this);
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		selectedPosition = (Integer) v.getTag();
		selectedIcon = (ImageView) v;
		// Clearing every entry and then negating the clicked one leaves only that row true.
		for (int i = 0; i < selections.length; i++) {
			selections[i] = false;
		}
		selections[selectedPosition] = !selections[selectedPosition].booleanValue();	
		if (selections[selectedPosition]) {
			selectedIcon.setImageResource(R.drawable.selected);
		} else {
			selectedIcon.setImageResource(R.drawable.unselected);
		}
		// The other rows' icons show their cleared selection.
		notifyDataSetChanged();
	}
}
