package com.baidu.mapapi.map;

import android.view.View;

/** Stand-in for the Baidu map SDK's BitmapDescriptorFactory. */
public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(view);
	}
}
