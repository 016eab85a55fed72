/*
 * Caches the text and divider views of one menu row so MenuAdapter can skip repeated view lookups.
 */
package com.cl.jhws2.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MenuItemHolder {

    final MenuAdapter adapter;

    MenuItemHolder(MenuAdapter menuadapter) {
        adapter = menuadapter;
    }

    public TextView menuText;
    public ImageView divider;
}
