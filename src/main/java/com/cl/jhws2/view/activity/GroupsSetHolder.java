/*
 * Caches one group row's four child views for reuse by recycled rows.
 */
package com.cl.jhws2.view.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupsSetHolder {
	ImageView headImage;
	TextView titleText;
	TextView msgText;
	ImageView operationImage;
}
