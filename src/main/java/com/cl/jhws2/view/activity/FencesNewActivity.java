/*
 * Lets the user place a circular fence on a Baidu map and send it to the server, either as a new
 * fence (operation 1) or as an edit of one passed in (operation 2). A map tap or a
 * city-and-address geocode sets the center, redraws a marker and circle, and opens a popup whose
 * seek bar sets the radius in 20-metre steps from 500 metres. The popup's confirm button copies
 * center and radius into the fence and posts it, and the listener classes handle the reply. The
 * center is saved to preferences on destroy and read back on create as the starting point.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.Bind;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cengalabs.flatui.views.FlatButton;
import com.cengalabs.flatui.views.FlatEditText;
import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.dao.EleFence;
import com.cl.jhws2.dao.impl.PushMsgDaoImpl;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.FenceAddPacket;
import com.cl.jhws2.packet.FenceDetailPacket;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.ProtocolCommands;
import com.cl.jhws2.utils.GAlHttp;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.ToastUtils;
import com.cl.jhws2.view.DrawableFlatEditText;
import com.cl.jhws2.view.NumberTopSeekBar;

public class FencesNewActivity extends BaseSwipeBackActivity implements
		View.OnClickListener, View.OnFocusChangeListener, SeekBar.OnSeekBarChangeListener,
		BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener, DrawableFlatEditText.DrawableRightListener {

	private BaiduMap baiduMap;
	GeoCoder geoCoder = null;
	SupportMapFragment mapFragment;
	@Bind(R.id.position_search_city)
	FlatEditText cityEt;
	@Bind(R.id.position_search_addr)
	DrawableFlatEditText addrEt;
	@Bind(R.id.fences_new_ll)
	View root;

	BitmapDescriptor markerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.fences_mark);

	/**
	 * Current fence center. It starts from the saved preference, then follows map taps, geocode
	 * results or the edited fence.
	 */
	private LatLng center;
	// Overlay是图层的基类，用于实现Marker、InfoWindow、Polygon、Polyline、Arc、Circle、Dot、GroundOverlay、Text。不能直接实例化
	private Overlay circleOverlay;
	// 默认500M一里
	private int radius = 500;
	View radiusMenuView;
	private PopupWindow radiusPopup;
	private FlatButton radiusSureButton;
	private NumberTopSeekBar radiusSeekBar;

	InputMethodManager inputMethodManager;
	/**
	 * Stays true until the first window focus in edit mode, so the fence's own radius is loaded
	 * into the seek bar and the popup is shown only once.
	 */
	private boolean pendingRadiusInit = true;
	EleFence fence;
	/**
	 * Index of the edited fence in the list, or -1 when the intent lacks it; it is returned to the
	 * list as arg1 after a successful update.
	 */
	int fencePosition;
	// intent flags: 1 adds a fence, 2 updates one
	private int operation;
	/**
	 * Name shown as the screen title and sent as the new name when modifying.
	 */
	String fenceName;
	AppPreferences locationManager = AppPreferences.getInstance();

	PushMsgDaoImpl pushMsgDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.center = locationManager.getFenceCenter();
		setContentView(R.layout.fences_new_layout);
		// initMap wires listeners onto the bound edit texts and adds the map fragment into this
		// layout, so it must follow setContentView.
		initMap();
		initRadiusMenu();
		pushMsgDao = PushMsgDaoImpl.getInstance();
		readIntent();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// baiduMap stays null until this runs, which is why clearMap guards against null.
		baiduMap = mapFragment.getBaiduMap();
		baiduMap.setOnMapClickListener(this);
		// Add mode only recenters on the saved point, while edit mode draws the stored fence. The
		// popup opens later, on first window focus in edit mode or on a map tap.
		if (operation == 1) {
			moveMapCenter(center);
		} else if (operation == 2) {
			showFence();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		markerIcon.recycle();
		// Persisting the center makes the next screen start from where the user last placed a
		// point.
		locationManager.saveFenceCenter(center).commit();
		super.onDestroy();
	}

	/**
	 * Builds a location-module add request and posts the add command; FencesNewActivity$1 handles
	 * the reply.
	 */
	private void addFence(final EleFence ef) {
		RequestHeader header = new RequestHeader(this, ModuleType.LOCATION,
				CommandCode.ELETRONIC_FENCE_ADD);
		FenceAddPacket packet = new FenceAddPacket(ef, header);
		String url = getString(R.string.url_position);
		GAlHttp http = new GAlHttp(url, packet);
		String command = ProtocolCommands.addFenceCommand(ef);
		http.post(this, command, new FencesNewActivity$1(this, ef));
	}

	private void modifyFence(final EleFence ef, String modifyName) {
		// An unchanged name is sent as an empty string. For example, title "Home" with modifyName
		// "Home" sends "", so a name goes out only when it was edited.
		if (modifyName.equals(ef.getTitle())) {
			modifyName = "";
		}
		RequestHeader header = new RequestHeader(this, ModuleType.LOCATION,
				CommandCode.ELETRONIC_FENCE_MODIFY);
		FenceDetailPacket packet = new FenceDetailPacket(modifyName, ef, header);
		String url = getString(R.string.url_position);
		GAlHttp http = new GAlHttp(url, packet);
		String command = ProtocolCommands.updateFenceCommand(modifyName, ef);
		http.post(this, command, new FencesNewActivity$2(this, ef));
	}

	private void moveMapCenter(LatLng point) {
		// Keeps the current zoom so recentering does not reset the user's zoom level.
		MapStatusUpdate msu = MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder()
						.target(point)
						.zoom(baiduMap.getMapStatus().zoom)
						.build());
		baiduMap.setMapStatus(msu);
	}

	private void readIntent() {
		Intent intent = getIntent();
		// The fence object is needed in both modes, because the confirm handler writes radius and
		// coordinates into it.
		fence = (EleFence) intent
				.getSerializableExtra("ADD_FENCE_KEY");
		fencePosition = intent.getIntExtra(
				"UPDATE_FENCE_POSITION_KEY", -1);
		// The mode comes from the intent's flags; any value other than 1 makes the confirm button
		// modify.
		operation = intent.getFlags();
		fenceName = intent
				.getStringExtra("UPDATE_FENCE_NAME_KEY");
		setTitleText(fenceName);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void showFence() {
		// Edit mode takes its center from the stored fence, replacing the saved preference point.
		center = new LatLng(fence.getLat(), fence.getLon());
		showLocation(center);
		// radius is still 500 here. The fence's own radius is applied on first window focus, and
		// the circle is redrawn through the seek bar only if the progress changes.
		drawRadiusCircle();
	}

	private void initMap() {
		BaiduMapOptions options = new BaiduMapOptions();
		// define a new MapStatus
		MapStatus ms = new MapStatus.Builder().overlook(-20).zoom(15).build();
		// Starting view: zoom 15 with a -20 overlook, compass off and zoom buttons on.
		options.mapStatus(ms).compassEnabled(false).zoomControlsEnabled(true);
		mapFragment = SupportMapFragment.newInstance(options);
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.fecnes_new_fragment, mapFragment, "fences_new")
				.commit();

		// Geocode results arrive asynchronously in onGetGeoCodeResult on this activity.
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		addrEt.setDrawableRightListener(this);
		cityEt.setOnClickListener(this);
		addrEt.setOnClickListener(this);
		addrEt.setOnFocusChangeListener(this);
		cityEt.setOnFocusChangeListener(this);
	}

	private void initRadiusMenu() {
		radiusMenuView = View.inflate(this, R.layout.fences_new_radius_setting_menu, null);
		radiusSureButton = (FlatButton) radiusMenuView.findViewById(R.id.fences_new_radius_sure);
		radiusSeekBar = (NumberTopSeekBar) radiusMenuView.findViewById(R.id.fences_new_radius_fsb);
		radiusSeekBar.setTextSize(30);
		radiusSeekBar.setText(radius + "米");
		radiusSureButton.setOnClickListener(this);
		radiusSeekBar.setOnSeekBarChangeListener(this);
		radiusPopup = new PopupWindow(radiusMenuView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// showRadiusMenu sets focusable to false before each show, so this value does not hold
		// while the popup is visible.
		radiusPopup.setFocusable(true);
		radiusPopup.setOutsideTouchable(false);
	}

	private void showRadiusMenu() {
		radiusPopup
				.setAnimationStyle(R.style.MenuPopWin);
		radiusPopup.setFocusable(false);
		radiusPopup.setTouchable(true);
		radiusPopup.setBackgroundDrawable(new ColorDrawable(0));
		radiusPopup.setOutsideTouchable(false);
		radiusPopup.update();
		// Anchored to the root layout at the bottom, offset 10 pixels.
		radiusPopup.showAtLocation(root, Gravity.BOTTOM, 0, 10);
	}

	private void drawRadiusCircle() {
		CircleOptions circleOption = new CircleOptions()
				.fillColor(0x33ffa07a)
				.stroke(new Stroke(3, 0x9fff7256));
		circleOption.center(center).radius(radius);
		// Removing the previous circle keeps at most one radius circle on the map as the seek bar
		// moves.
		if (circleOverlay != null) {
			circleOverlay.remove();
		}
		circleOverlay = baiduMap.addOverlay(circleOption);
	}

	/**
	 * 在地图上显示地址
	 * 
	 */
	public void showLocation(LatLng point) {
		// Clearing removes every overlay, so callers redraw the circle afterwards, as showFence
		// and onMapClick do.
		clearMap();
		addMarker(point);
	}

	/**
	 * 将一个定位位置地址标注在地图上
	 */
	public void addMarker(LatLng latLng) {
		// 构建MarkerOption，用于在地图上添加Marker
		MarkerOptions option = new MarkerOptions().position(latLng)
				.icon(markerIcon).draggable(false);
		// 在地图上添加Marker，并显示
		baiduMap.addOverlay(option);
		moveMapCenter(latLng);
	}

	/**
	 * 清屏
	 */
	public void clearMap() {
		if (baiduMap != null) {
			baiduMap.clear();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.position_search_city:
		case R.id.position_search_addr:
			// Tapping either search field closes the radius popup; onFocusChange does the same
			// when a field gains focus.
			if (radiusPopup.isShowing()) {
				radiusPopup.dismiss();
			}
			break;
		case R.id.fences_new_radius_sure:
			// Copies the chosen radius and current center into the fence. For example, a seek bar
			// at 10 sends radius 700.
			fence.setRadius(radius);
			fence.setLat(center.latitude);
			fence.setLon(center.longitude);
			if (operation == 1) {
				addFence(fence);
			} else {
				modifyFence(fence, fenceName);
			}
			// The popup closes at once; the screen closes only after a reply with state 1.
			radiusPopup.dismiss();
			break;
		}

	}

	@Override
	public void onDrawableRightClick(View rightDrawable) {
		String city = cityEt.getText().toString();
		String addr = addrEt.getText().toString();
		// New Centre of the map.
		if (TextUtils.isEmpty(city) || TextUtils.isEmpty(city.trim())
				|| TextUtils.isEmpty(addr) || TextUtils.isEmpty(addr.trim())) {
			ToastUtils.showTextWithDuration(this,
					"城市或地址不能为空", Toast.LENGTH_SHORT);
		} else {
			geoCoder.geocode(new GeoCodeOption().city(city.trim()).address(
					addr.trim()));
			// Both keyboards are hidden because either field may hold focus.
			inputMethodManager.hideSoftInputFromWindow(addrEt.getWindowToken(), 0);
			inputMethodManager.hideSoftInputFromWindow(cityEt.getWindowToken(), 0);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && radiusPopup.isShowing()) {
			radiusPopup.dismiss();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (pendingRadiusInit
				&& operation == 2
				&& hasFocus) {
			pendingRadiusInit = false;
			// Inverse of onProgressChanged: radius 900 gives (900 - 500) / 20 = 20. Integer
			// division drops the remainder, so 910 also gives 20.
			int progress = (fence.getRadius() - 500) / 20;
			radiusSeekBar.setProgress(progress);
			// Assigned after setProgress because a progress change runs onProgressChanged, which
			// would otherwise leave the rounded value (900 for 910) in radius.
			radius = fence.getRadius();
			radiusSeekBar.setText(radius + "米");
			showRadiusMenu();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Each seek step adds 20 metres above a 500-metre floor: progress 0 gives 500 m, and
		// progress 25 gives 1000 m.
		radius = progress * 20 + 500;
		drawRadiusCircle();
		radiusSeekBar.setText(radius + "米");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onMapClick(LatLng point) {
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(cityEt.getWindowToken(), 0);
		}
		// The tapped point becomes the center; the marker and circle are redrawn at the current
		// radius and the radius popup reopens.
		center = point;
		showLocation(center);
		drawRadiusCircle();
		showRadiusMenu();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result or any error code other than NO_ERROR counts as no location found.
		if (result == null || result.error != (SearchResult.ERRORNO.NO_ERROR)) {
			// 没找到地址
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		// A found address is handled exactly like a map tap at its location.
		onMapClick(result.getLocation());
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

	}
}
