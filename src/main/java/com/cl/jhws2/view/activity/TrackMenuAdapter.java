/*
 * Supplies the tab cells for TrackFragment's menu grid, one per entry of the fragment's menuNames,
 * which must be loaded before the grid asks for its count. Cells are inflated once and reused,
 * with their views cached in a MenuViewHolder stored on the tag. The first cell is drawn as the
 * selected tab to match the fragment's initial selection.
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

class TrackMenuAdapter extends BaseAdapter
{
    final TrackFragment fragment;
    
    
    public TrackMenuAdapter(TrackFragment paramPermResp, Context context)
    {
        this.fragment = paramPermResp;
        
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount()
    {
        return fragment.menuNames.length;
    }

    @Override
    public Object getItem(int index)
    {
        return null;
    }

    @Override
    public long getItemId(int index)
    {
        return index;
    }

    private LayoutInflater inflater = null;
    
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        MenuViewHolder holder;
        if (view == null)
        {
            view = inflater.inflate(R.layout.track_grid_menu, parent, false);
            holder = new MenuViewHolder(this);
            holder.title = (TextView) view.findViewById(R.id.track_menu_text);
            holder.divider = (ImageView) view.findViewById(R.id.track_grid_div_line);
            view.setTag(holder);
        } 
        else
        {
            holder = (MenuViewHolder) view.getTag();
        }

        // Position 0 gets the filled left-rounded background, white text and no divider, while
        // later cells show their divider. The last cell gets a right-rounded transparent
        // background, which for a single tab replaces the first cell's fill.
        if (position == 0)
        {
            view.setBackgroundResource(R.drawable.track_left_main_color_fillet);
            holder.title.setTextColor(fragment.getResources().getColor(R.color.white));
            holder.divider.setVisibility(View.INVISIBLE);
        } 
        else
        {
            holder.divider.setVisibility(View.VISIBLE);
        }

        if (position == fragment.menuNames.length - 1)
        {
            view.setBackgroundResource(R.drawable.track_right_transparent_fillet);
        } 

        holder.title.setText(fragment.menuNames[position]);

        return view;
    }
}
