package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's OverlayOptions: what an overlay is made from. */
public abstract class OverlayOptions implements Cloneable {
	OverlayOptions copy() {
		try {
			return (OverlayOptions) clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	Overlay newOverlay(BaiduMap map) {
		return new Overlay(map, this);
	}
}
