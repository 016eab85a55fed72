package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the Baidu map SDK's MapView: a plain view that keeps what the app puts on its map; it draws no map. */
public class MapView extends View {
	private final BaiduMap map;

	public MapView(Context context) {
		this(context, (BaiduMapOptions) null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(null);
	}

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		map = new BaiduMap(options == null ? null : options.status);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/**
	 * Empty; the SDK's onDestroy releases the map.
	 */
	public void onDestroy() {
	}
}
