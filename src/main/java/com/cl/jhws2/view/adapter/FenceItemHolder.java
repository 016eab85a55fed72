/*
 * Caches the child views of one fence item row, so a recycled row does not look them up again.
 */
package com.cl.jhws2.view.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

final class FenceItemHolder {

	ImageView headImage;

	TextView titleText;

	TextView messageText;

	ImageView operationImage;

	ViewGroup holder;
}
