package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's BaiduMapOptions: keeps the starting map status; the stand-in map shows no compass or zoom controls. */
public class BaiduMapOptions {
	MapStatus status;

	public BaiduMapOptions mapStatus(MapStatus status) {
		this.status = status;
		return this;
	}

	public BaiduMapOptions compassEnabled(boolean enabled) {
		return this;
	}

	public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
		return this;
	}
}
