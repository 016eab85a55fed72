/*
 * Shows an array of strings as single-text rows for a dialog list, keeping each row's TextView as
 * its tag so reuse skips the lookup.
 */
package com.cl.jhws2.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cl.jhws2.R;

public class StringListAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	String[] items;

	public StringListAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count comes straight from the array length.
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = null;
		if (convertView == null) {
			// Inflated with no parent, so the layout root's own layout parameters are dropped; the
			// lint warning about this is suppressed above.
			convertView = inflater.inflate(R.layout.common_dialog_list_item, null);
			textView = (TextView) convertView.findViewById(R.id.common_dialog_text);
		} else {
			textView = (TextView) convertView.getTag();
		}

		textView.setText(items[position]);
		// Tagging after each bind stores the TextView on first use; on reuse it sets the same
		// object again.
		convertView.setTag(textView);
		return convertView;
	}
}
