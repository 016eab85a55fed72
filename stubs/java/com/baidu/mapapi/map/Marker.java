package com.baidu.mapapi.map;

import android.os.Bundle;

/** Stand-in for the Baidu map SDK's Marker: an overlay made from MarkerOptions. */
public class Marker extends Overlay {
	Marker(BaiduMap map, MarkerOptions options) {
		super(map, options);
	}

	public Bundle getExtraInfo() {
		return ((MarkerOptions) options).getExtraInfo();
	}
}
