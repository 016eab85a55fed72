package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's BitmapDescriptor: keeps the drawable resource id or the view the image is made from. */
public class BitmapDescriptor {
	Object source;

	BitmapDescriptor(Object source) {
		this.source = source;
	}

	public void recycle() {
		source = null;
	}
}
