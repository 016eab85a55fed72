package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's Overlay: something on the map, kept with a copy of the options it was made from. */
public class Overlay {
	final BaiduMap map;
	final OverlayOptions options;

	Overlay(BaiduMap map, OverlayOptions options) {
		this.map = map;
		this.options = options;
	}

	public OverlayOptions getOptions() {
		return options;
	}

	public void remove() {
		map.overlays.remove(this);
	}
}
