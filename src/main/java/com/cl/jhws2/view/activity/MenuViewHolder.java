/*
 * Caches the title text and divider image of one track menu grid cell so TrackMenuAdapter can
 * reuse inflated cells through the view tag.
 */
package com.cl.jhws2.view.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class MenuViewHolder
{
    final TrackMenuAdapter adapter;
    
    MenuViewHolder(TrackMenuAdapter paramPermResp)
    {
        this.adapter = paramPermResp;
    }
    
    public TextView title;
    public ImageView divider;
}
