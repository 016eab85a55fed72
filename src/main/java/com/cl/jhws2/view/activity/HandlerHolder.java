/*
 * Shows a Baidu map fragment with the current pupil's electronic fences and last known position.
 * Once the view exists, initViews builds the marker info view and the map fragment, and loadFences
 * posts a masked fence query; onStart then fetches the map into baiduMap. A successful reply
 * converts fence centers to BD-09. drawFences then clears the map, draws a circle per fence and
 * hands off to showPosition, which recenters the map and shows an info window. A five-second
 * delayed task swaps that window for a head-only one, and tapping the window swaps it back.
 */
package com.cl.jhws2.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.cl.jhws2.R;
import com.cl.jhws2.base.ActivityAwareFragment;
import com.cl.jhws2.dao.EleFence;
import com.cl.jhws2.dao.Track;
import com.cl.jhws2.dao.impl.PupilInfoDaoImpl;
import com.cl.jhws2.entity.FetchFencesResp;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.EmptyPacket;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.MapCoordinateUtils;
import com.quamevia.commons.device.GsonHelper;
import com.quamevia.commons.http.HttpRequests;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

public class HandlerHolder extends ActivityAwareFragment implements
		OnInfoWindowClickListener {
	View infoView;

	View positionView;

	/**
	 * These fields are static so other code can post to this fragment. initViews replaces both
	 * with a new PositionHandler each time it runs, and showPosition posts through handler, so
	 * initViews must come first.
	 */
	public static PositionHandler positionHandler;

	public static Handler handler;

	Activity hostActivity;

	private android.support.v4.app.FragmentManager fragmentManager;

	private SupportMapFragment mapFragment;

	List<EleFence> fences;

	BaiduMap baiduMap;

	private InfoWindow infoWindow;

	InfoWindow pupilInfoWindow;

	private TextView timeText;

	private TextView locationText;

	BitmapDescriptor markIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.map_mark_head);

	ImageView headImage;

	ImageLoader imageLoader = ImageLoader.getInstance();

	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
			.showImageOnLoading(R.drawable.ic_launcher)
			.showImageForEmptyUri(R.drawable.ic_launcher).cacheInMemory(true)
			.cacheOnDisk(true).build();

	PupilInfoDaoImpl pupilDao = PupilInfoDaoImpl.getInstance();

	private ImageView locateButton;

	private Track lastTrack;

	/**
	 * Runs five seconds after an info window is shown. It reloads the head photo into the shared
	 * infoView and shows pupilInfoWindow, the snapshot taken with the position block hidden. It
	 * does nothing until both the map and that window exist, and any exception is swallowed.
	 */
	private Runnable refreshRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				if (baiduMap != null && pupilInfoWindow != null) {
					imageLoader.displayImage(pupilDao.getCurrPupil().getHdUrl(),
							headImage, imageOptions);
					baiduMap.showInfoWindow(pupilInfoWindow);
				}
			} catch (Exception e) {
			}
		}
	};

	AppPreferences userSession = AppPreferences.getInstance();
	
	void showPosition(LatLng latlng) {
		// A saved last position takes priority: the latlng argument is discarded and the map
		// centers on the track instead.
		lastTrack = userSession.getLastPosition();
		if (lastTrack != null) {
			latlng = null;
			try {
				// The track point is converted from GCJ-02 to BD-09 before it is used on the map.
				LatLng gcjPoint = MapCoordinateUtils.gcj02ToBd09(
						lastTrack.getLat(), lastTrack.getLon());
				LatLng adjustedP = gcjPoint;
				latlng = adjustedP;
				positionView.setVisibility(View.VISIBLE);
				timeText.setText("  " + lastTrack.getFormatDate());
				locationText.setText(lastTrack.getLocation());

				// fromView snapshots infoView as it is at this moment, with the position block
				// visible, so this window shows time and location; it is offset 47 pixels
				// vertically from the point.
				infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(
						this.infoView), adjustedP, -47, this);

				// Hiding the block before the second snapshot makes pupilInfoWindow show only the
				// head photo, so the order of these steps decides which window carries which
				// content.
				positionView.setVisibility(View.GONE);
				
				pupilInfoWindow = new InfoWindow(
						BitmapDescriptorFactory.fromView(this.infoView),
						adjustedP, -47, this);

				baiduMap.showInfoWindow(infoWindow);
				handler.postDelayed(refreshRunnable, 5000);
			} catch (Exception e) {
			}
		}
		// This is reached with the track point, or with the caller's point when no track is saved.
		// A null point leaves the camera where it is, and the zoom is always 15.
		if (latlng != null) {
			MapStatusUpdate status = MapStatusUpdateFactory
					.newMapStatus(new MapStatus.Builder().target(latlng)
							.zoom(15).build());
			baiduMap.setMapStatus(status);
		}
	}

	void drawFences(List<EleFence> fences) {
		clearOverlays();
		LatLng latlng = null;
		if (fences == null || fences.isEmpty()) {
			showPosition(userSession.getFenceCenter());
			return;
		}
		int size = fences.size();
		// 创建CircleOptions对象
		CircleOptions co = new CircleOptions()
				.fillColor(getResources().getColor(R.color.map_fences_fill))
				.stroke(new Stroke(3, getResources().getColor(
						R.color.map_fences_stroke)));
		EleFence fence;
		// One CircleOptions is reused for every fence: each pass sets the center and radius before
		// addOverlay, and all circles share the same fill and a stroke of width 3.
		for (int i = 0; i < size; i++) {
			fence = fences.get(i);
			latlng = new LatLng(fence.getLat(), fence.getLon());
			co.center(latlng).radius(fence.getRadius());
			baiduMap.addOverlay(co);
		}
		// latlng holds the last fence's center (with three fences, the third one's). It is used
		// only when no last position is saved.
		showPosition(latlng);
	}

	private void initViews() {
		infoView = View.inflate(hostActivity, R.layout.map_mark_position_info,
				null);
		infoView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		timeText = (TextView) infoView
				.findViewById(R.id.map_mark_position_time);
		locationText = (TextView) infoView
				.findViewById(R.id.map_mark_position_text);
		headImage = (ImageView) infoView
				.findViewById(R.id.map_mark_head_photo);
		imageLoader.displayImage(pupilDao.getCurrPupil().getHdUrl(),
				headImage, imageOptions);
		positionView = infoView.findViewById(R.id.map_mark_position);
		positionHandler = new PositionHandler(this);
		handler = positionHandler;
		fences = new ArrayList<EleFence>();

		fragmentManager = getFragmentManager();

		MapStatus localMapStatus = new MapStatus.Builder().overlook(-20)
				.zoom(15).build();
		mapFragment = SupportMapFragment.newInstance(new BaiduMapOptions()
				.mapStatus(localMapStatus).compassEnabled(false)
				.zoomControlsEnabled(true));
		fragmentManager.beginTransaction().add(R.id.position, mapFragment, "map_position").commit();
		locateButton = (ImageView) getView().findViewById(R.id.image_location);
		if (locateButton != null) {
			locateButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The warning appears only when an app config exists and the account is not
					// among its guardians; with no config, the position screen opens directly.
					if ((GalbsAllData.getAppConfig() != null)
							&& (!Activity_login
									.isGuardianOfAccount(GalbsAllData
											.getAppConfig().guardianItems))) {
						Toast.makeText(hostActivity,
								R.string.no_guardian_warning, Toast.LENGTH_LONG)
								.show();
					} else {
						Intent intent = new Intent(hostActivity,
								PositionActivity.class);
						hostActivity.startActivity(intent);
					}
				}
			});
		}
	}

	private void initMap() {
		// This must run before drawFences or showPosition touch baiduMap. It is called from
		// onStart, which follows onActivityCreated, where the fence request is sent.
		baiduMap = mapFragment.getBaiduMap();
	}

	final void loadFences() {
		imageLoader.displayImage(pupilDao.getCurrPupil().getHdUrl(),
				headImage, imageOptions);
		RequestHeader reqHeader = new RequestHeader(hostActivity,
				ModuleType.LOCATION, CommandCode.ELETRONIC_FENCE_LIST_QUERY);
		EmptyPacket packet = new EmptyPacket(reqHeader);
		com.loopj.android.http.AsyncHttpResponseHandler responseHandler = new com.loopj.android.http.AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The reply goes through the same DataMasker step as the request before it is read
				// as UTF-8 JSON.
				responseBody = DataMasker.maskData(responseBody);
				try {
					String responseData = new String(responseBody, "UTF-8");
					if (!TextUtils.isEmpty(responseData)) {
						try {
							FetchFencesResp resp = GsonHelper.fromJson(
									responseData, FetchFencesResp.class);
							// Only state 1 replaces the fence list. Any other state, an empty
							// body, a parse error or a failed request leaves the map as it was.
							if (resp.getState() == 1) {
								fences.clear();
								fences.addAll(resp.getItems());
								LatLng latlng;
								for (EleFence fence : fences) {
									latlng = MapCoordinateUtils.gcj02ToBd09(
											fence.getLat(), fence.getLon());
									fence.setLat(latlng.latitude);
									fence.setLon(latlng.longitude);
								}
								drawFences(fences);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}
		};
		byte[] data = packet.getBuffer().toByteArray();
		data = DataMasker.maskData(data);
		ByteArrayEntity entity = new ByteArrayEntity(data);
		HttpRequests
				.sendEntity(hostActivity, hostActivity.getString(R.string.url_position),
						entity, null, responseHandler);
	}

	public void clearOverlays() {
		baiduMap.clear();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		loadFences();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_position, container,
				false);
		hostActivity = getActivity();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onInfoWindowClick() {
		// Tapping re-shows the detailed window and schedules the swap back to the head-only window
		// after five seconds.
		baiduMap.showInfoWindow(infoWindow);
		positionHandler.postDelayed(refreshRunnable, 5000);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		initMap();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
