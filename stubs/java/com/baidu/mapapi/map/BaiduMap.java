package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap: keeps the overlays, the shown info window, the map status and the
 * listeners it is handed, and gives them back through getters; it draws nothing.
 */
public class BaiduMap {
	final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status;
	private InfoWindow infoWindow;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapStatus status) {
		this.status = status != null ? status : new MapStatus.Builder().build();
	}

	/** Adds an overlay made from what the options hold now; later changes to the options do not move it. */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.copy().newOverlay(this);
		overlays.add(overlay);
		return overlay;
	}

	public void clear() {
		overlays.clear();
		infoWindow = null;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.status;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public OnMapClickListener getOnMapClickListener() {
		return mapClickListener;
	}

	public OnMarkerClickListener getOnMarkerClickListener() {
		return markerClickListener;
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
