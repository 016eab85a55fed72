/*
 * Caches a row's three text views so recycled rows skip repeated view lookups.
 */
package com.cl.jhws2.view.activity;

import android.widget.TextView;

//列表节点
class MsgViewHolder2
{

    public TextView dateTitle, msgText, dateText;

    final MsgListAdapter2 adapter;

    MsgViewHolder2(MsgListAdapter2 adapter)
    {
        this.adapter = adapter;
    }
}
