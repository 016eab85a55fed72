/*
 * Caches the heading TextView of a recycled fence-list heading row, which is stored as that row's
 * tag.
 */
package com.cl.jhws2.view.adapter;

import android.widget.TextView;

final class FenceHeadHolder {

	TextView headText;
}
