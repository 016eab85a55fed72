package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** Stand-in for the Baidu map SDK's PolylineOptions: keeps the line's points, width and colour. */
public class PolylineOptions extends OverlayOptions {
	private List<LatLng> points;
	private int width;
	private int color;

	public PolylineOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
