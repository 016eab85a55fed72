/*
 * Shows one row per string in the given array, inflating the track_grid_menu layout only when no
 * recycled view is passed in. The row's text and divider views are cached in a MenuItemHolder
 * stored as the view's tag. Position 0 gets the filled left background, white text and a hidden
 * divider. The last position gets the transparent right background, and every other position shows
 * its divider.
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

public class MenuAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    Context context = null;
    private String[] items = null;

    public MenuAdapter(Context context, String[] items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // The row count equals the array length, so an empty array gives no rows.
        return items.length;
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        MenuItemHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.track_grid_menu, parent, false);
            holder = new MenuItemHolder(this);
            holder.menuText = (TextView) view.findViewById(R.id.track_menu_text);
            holder.divider = (ImageView) view
                    .findViewById(R.id.track_grid_div_line);
            view.setTag(holder);
        } else {
            holder = (MenuItemHolder) view.getTag();
        }
        // With a single item, position 0 is also the last position. The right-hand background set
        // below then replaces the left one, while the white text and hidden divider remain.
        if (pos == 0) {
            view.setBackgroundResource(R.drawable.track_left_main_color_fillet);
            holder.menuText.setTextColor(context.getResources().getColor(R.color.white));
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        if (pos == items.length - 1) {
            view.setBackgroundResource(R.drawable.track_right_transparent_fillet);
        }
        holder.menuText.setText(items[pos]);
        return view;
    }

}
