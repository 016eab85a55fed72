package com.baidu.mapapi.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the Baidu map SDK's SupportMapFragment: a fragment whose view is a stand-in MapView. */
public class SupportMapFragment extends Fragment {
	private BaiduMapOptions options;
	private MapView mapView;

	public static SupportMapFragment newInstance(BaiduMapOptions options) {
		SupportMapFragment fragment = new SupportMapFragment();
		fragment.options = options;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mapView = new MapView(getActivity(), options);
		return mapView;
	}

	/** The map, or null until the fragment's view is made. */
	public BaiduMap getBaiduMap() {
		return mapView == null ? null : mapView.getMap();
	}
}
