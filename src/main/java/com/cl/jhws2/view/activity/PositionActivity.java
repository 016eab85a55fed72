/*
 * Shows the current pupil's latest reported location and geofences on a Baidu map. onCreate builds
 * the marker view and map fragment, sends a location command and separately fetches geofences.
 * When the location command succeeds for an online pupil, or its SMS fallback completes, a
 * one-minute time window is stored in serverTime/expireTime. The handler then polls track queries
 * with that window, first after 5 s and then every 10 s, for up to six attempts. The newest track
 * is saved, announced through HandlerHolder and drawn as an info window, which is swapped for a
 * compact version 5 s later.
 */
package com.cl.jhws2.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.dao.EleFence;
import com.cl.jhws2.dao.PupilInfo;
import com.cl.jhws2.dao.Track;
import com.cl.jhws2.dao.impl.PupilInfoDaoImpl;
import com.cl.jhws2.effects.dialog.TimeoutListener;
import com.cl.jhws2.entity.CommonResponse;
import com.cl.jhws2.entity.CommonResponse.OnlinePupil;
import com.cl.jhws2.entity.FetchFencesResp;
import com.cl.jhws2.entity.TrackFindResp;
import com.cl.jhws2.packet.AccountPacket;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.EmptyPacket;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.ErrorCallback;
import com.cl.jhws2.utils.GAlHttp;
import com.cl.jhws2.utils.HttpResponseListener;
import com.cl.jhws2.utils.MapCoordinateUtils;
import com.cl.jhws2.utils.ProtocolCommands;
import com.cl.jhws2.utils.ToastUtils;
import com.cl.jhws2.view.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quamevia.commons.CommonConstants;
import com.quamevia.commons.device.GsonHelper;
import com.quamevia.commons.http.HttpRequests;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Listens for header-button clicks to request a fresh position, and for info-window clicks to show
 * the full marker again.
 */
public class PositionActivity extends BaseSwipeBackActivity implements OnClickListener, OnInfoWindowClickListener {
	private TextView timeText, locationText;
	TextView batteryText;
	private InfoWindow infoWindow;
	View positionView, markView;
	ImageView onlineImg, headPhoto;
	BaiduMap baiduMap;
	SupportMapFragment mapFragment;
	BitmapDescriptor headIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_mark_head);
	/**
	 * The query window sent with every track poll; expireTime is always serverTime plus 60000 ms.
	 */
	String serverTime, expireTime;
	/**
	 * Counts empty track responses since the last requestPosition call, which resets it; polling
	 * stops once it reaches 6.
	 */
	int retryCount = 0;
	List<EleFence> fences;
	Track track;
	/**
	 * Created in initData and shared by pollRunnable and refreshRunnable.
	 */
	public Handler handler;
	PupilInfo pupil;
	Runnable pollRunnable;
	/**
	 * Posted 5 s after a track is drawn or the marker is clicked; reloads the head photo and shows
	 * the compact refreshInfoWindow. Any exception is swallowed.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// refreshInfoWindow stays null until showTrack first runs, and baiduMap stays null
				// until onStart.
				if (baiduMap != null && refreshInfoWindow != null) {
					imageLoader.displayImage(pupilDao.getCurrPupil().getHdUrl(),headPhoto,displayOptions);
					baiduMap.showInfoWindow(refreshInfoWindow);
				}
			} catch (Exception e) {
			}
		}
	};
	InfoWindow refreshInfoWindow;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.showImageOnLoading(R.drawable.ic_launcher)
		.showImageOnFail(R.drawable.ic_launcher)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
	PupilInfoDaoImpl pupilDao = PupilInfoDaoImpl.getInstance();
	/**
	 * Supplies the battery percentage shown on the marker and stores the last received track.
	 */
	AppPreferences batteryHelper = AppPreferences.getInstance();
	/**
	 * 定位回调
	 */
	private HttpResponseListener queryCallback = new HttpResponseListener() {
		@Override
		public void onSuccess(String result) {
			if (!TextUtils.isEmpty(result)) {
				try {
					CommonResponse response = GsonHelper.fromJson(result, CommonResponse.class);
					// State 1 marks a usable reply; only the entry whose phone matches the current
					// pupil is acted on.
					if (response.getState() == 1) {
						List<OnlinePupil> items = response.getOnlineItems();
						for (OnlinePupil onlinePupil : items) {
							String numb = onlinePupil.getPhone();
							if (!pupil.getPhone().equals(numb)) {
								continue;
							}
							if (onlinePupil.getOnline() == 1) {
								pupil.setIsOnline(true);
								serverTime = response.getServerTime();
								// Example: if the server time is 10:00:00, expireTime becomes
								// 10:01:00 and the first track poll runs 5000 ms later.
								Date serverDate = CommonConstants.DATE_FORMAT.parse(serverTime);
								long serverTimeTemp = serverDate.getTime();
								long expireTimeTemp = serverTimeTemp + 60000L;
								expireTime = CommonConstants.DATE_FORMAT.format(new Date(expireTimeTemp));
								int interVal = 5000;
								handler.postDelayed(pollRunnable, interVal);
							} else {
								// For an offline pupil no poll is scheduled, so no track is
								// fetched for this request.
								pupil.setIsOnline(false);
								LoadingDialog.show(PositionActivity.this, "用户离线", "用户不在线，请稍后再试",new OnClickListener() {
									@Override
									public void onClick(View v) {
										LoadingDialog.dismiss();
									}
								});                                                                   
							}
						}
					}
				} catch (Exception e) {
					// A parse failure or a null item list ends up here without polling, leaving
					// only the loading dialog's timeout as feedback.
					e.printStackTrace();
				}
			}
		}

		// Transport failures are ignored here; the 70 s loading timeout is the only signal the
		// user gets.
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
		}
	};

	/**
	 * Runs when the loading dialog from requestPosition passes 70000 ms; its button only dismisses
	 * the dialog.
	 */
	private TimeoutListener timeoutCallback = new TimeoutListener() {
		private OnClickListener retryListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				LoadingDialog.dismiss();
			}
		};

		@Override
		public void onTimeout() {
			LoadingDialog.show(PositionActivity.this, "获取位置", "获取用户位置信息超时，请稍后再试。", retryListener);
		}
	};

	/**
	 * Attached to the location request through setOnSmsListener.
	 */
	private ErrorCallback smsCallback = new ErrorCallback() {
		@Override
		public void onError(Throwable reason) {
			ToastUtils.showTextWithDuration(PositionActivity.this, "短信发送失败，请授权", Toast.LENGTH_LONG);
		}

		@Override
		public void onComplete() {
			// The device clock stands in for server time here. Formatting and then re-parsing
			// truncates the time to DATE_FORMAT's precision, so both window ends share it.
			Date serverDate = new Date();
			serverTime = CommonConstants.DATE_FORMAT.format(serverDate);

			try {
				long serverTimeTemp = CommonConstants.DATE_FORMAT.parse(serverTime).getTime();
				long expireTimeTemp = serverTimeTemp + 60000L;
				expireTime = CommonConstants.DATE_FORMAT.format(new Date(expireTimeTemp));
				int interVal = 5000;
				handler.postDelayed(pollRunnable, interVal);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Converts the GCJ-02 track point to BD-09 before use, because every point drawn on this Baidu
	 * map passes through gcj02ToBd09.
	 */
	private void showTrack(Track track) {
		LatLng gcjPoint = MapCoordinateUtils.gcj02ToBd09(track.getLat(), track.getLon());

		MapStatus newMapStatus = new MapStatus.Builder().target(gcjPoint).zoom(15f).build();
		MapStatusUpdate newMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(newMapStatus);
		baiduMap.setMapStatus(newMapStatusUpdate);

		// The position block is visible only while the first bitmap is captured. infoWindow
		// therefore shows time, address and battery, while refreshInfoWindow, captured after
		// hiding it, shows the compact marker.
		positionView.setVisibility(View.VISIBLE);
		timeText.setText("  " + track.getFormatDate());
		locationText.setText(track.getLocation());
		batteryText.setText(batteryHelper.getBatteryVolume()+"%");
		// Uses the online flag set by queryCallback; on the SMS path the flag keeps its earlier
		// value.
		int imgId = pupil.getIsOnline() ? R.drawable.ic_online : R.drawable.ic_offline;
		onlineImg.setImageResource(imgId);
		infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(markView), gcjPoint, -47, this);
		positionView.setVisibility(View.GONE);
		refreshInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(markView), gcjPoint,-47,this);
		baiduMap.showInfoWindow(infoWindow);
		
		// After 5 s refreshRunnable replaces the detailed window with the compact one.
		handler.postDelayed(refreshRunnable,5000);
	}

	/**
	 * Draws one translucent circle per fence; a null or empty list draws nothing.
	 */
	private void showFences(List<EleFence> fences) {
		if (fences == null || fences.isEmpty()) {
			return;
		}
		int len = fences.size();
		// A single CircleOptions is reused, and each iteration overwrites its center and radius
		// before adding the overlay.
		CircleOptions options = new CircleOptions().fillColor(0x33FFA07A).stroke(new Stroke(3, 0x9FFF7256));
		for (int i = 0; i < len; i++) {
			EleFence fence = fences.get(i);
			LatLng gclPoint = MapCoordinateUtils.gcj02ToBd09(fence.getLat(), fence.getLon());
			options.center(gclPoint).radius(fence.getRadius());
			baiduMap.addOverlay(options);
		}
	}

	/**
	 * Must run before initMapView and the requests, because the callbacks rely on pupil, handler
	 * and pollRunnable. It also turns the header operation view into the refresh button.
	 */
	private void initData() {
		fences = new ArrayList<EleFence>();
		pupil = PupilInfoDaoImpl.getInstance().getCurrPupil();
		handler = new Handler();
		pollRunnable = new Runnable() {
			@Override
			public void run() {
				queryTrack();
			}
		};
		operationView.setBackgroundResource(R.drawable.weather_refersh);
		operationView.setOnClickListener(this);
	}

	/**
	 * Inflates the marker layout without a parent, so explicit WRAP_CONTENT params are set. The
	 * map fragment is added here, but baiduMap is only read in onStart.
	 */
	private void initMapView() {
		markView = android.view.View.inflate(PositionActivity.this, R.layout.map_mark_local_position, null);
		markView.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		timeText = (TextView) markView.findViewById(R.id.map_mark_position_time);
		locationText = (TextView) markView.findViewById(R.id.map_mark_position_text);
		onlineImg = (ImageView) markView.findViewById(R.id.map_mark_online_img);
		batteryText = (TextView) markView.findViewById(R.id.map_mark_battery_vol);
		headPhoto = (ImageView) markView.findViewById(R.id.map_mark_head_photo);
		imageLoader.displayImage(pupilDao.getCurrPupil().getHdUrl(), headPhoto, displayOptions);
		positionView = markView.findViewById(R.id.map_mark_position);
		MapStatus initStatus = new MapStatus.Builder().overlook(-20).zoom(15).build();
		BaiduMapOptions options = new BaiduMapOptions().mapStatus(initStatus).compassEnabled(false).zoomControlsEnabled(true);
		mapFragment = SupportMapFragment.newInstance(options);
		getSupportFragmentManager().beginTransaction().add(R.id.position_new_fragment, mapFragment, "position_new").commit();
	}

	/**
	 * Six empty polls span about 5 + 5 × 10 = 55 s after the first scheduling, which fits within
	 * the 70000 ms dialog timeout.
	 */
	private void requestPosition() {
		retryCount = 0;
		LoadingDialog.show(this, "正在获取用户的位置信息", 70000, timeoutCallback);
		RequestHeader requestHeader = new RequestHeader(this, ModuleType.LOCATION, CommandCode.LOCATION);

		EmptyPacket request = new EmptyPacket(requestHeader);
		GAlHttp alHttp = new GAlHttp(getString(R.string.url_position), request);
		alHttp.setOnSmsListener(smsCallback);
		// The server reply goes to queryCallback; SMS delivery outcomes go to smsCallback.
		alHttp.post(this, ProtocolCommands.regiestCommand(), queryCallback);
	}
	
	/**
	 * Sends the stored serverTime/expireTime window as the track query. Both the request and the
	 * reply pass through DataMasker.maskData.
	 */
	final void queryTrack() {
		RequestHeader requestHeader = new RequestHeader(PositionActivity.this, ModuleType.LOCATION, CommandCode.TRACK_QUERY);
		AccountPacket request = new AccountPacket(serverTime, expireTime, requestHeader);
		
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
				// A failed poll closes the dialog and schedules no further attempt.
				System.out.println("asdfadsf");
				LoadingDialog.dismiss();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
				// The same maskData call used on the outgoing bytes is applied to the reply before
				// it is decoded as UTF-8.
				byte[] _result = DataMasker.maskData(data);
				try {
					String result = new String(_result,"UTF-8");
					if (!TextUtils.isEmpty(result)) {
						try {
							TrackFindResp responseObj = GsonHelper.fromJson(result, TrackFindResp.class);
							List<Track> datas = responseObj.getDatas();
							if (datas != null && !datas.isEmpty()) {
								LoadingDialog.dismiss();
								// The last element of the returned list is taken as the current
								// track.
								int index = datas.size() - 1;
								track = datas.get(index);
								batteryHelper.saveLastPosition(track).commit();
								// HandlerHolder.handler is notified only when set; the message
								// carries what = 3 and no payload.
								if(HandlerHolder.handler != null) {
									Message uiMessage = Message.obtain();
									uiMessage.what = 3;
									HandlerHolder.handler.sendMessage(uiMessage);
								}
								showTrack(track);
							} else {
								// Example: the third empty reply shows attempt 3 and reschedules
								// in 10 s; the sixth stops polling with a toast.
								retryCount++;
								LoadingDialog.showMessage("请稍候，正在第" + retryCount + "次获取位置信息。");
								if (retryCount < 6) {
									handler.postDelayed(pollRunnable, 10000);
								} else {
									LoadingDialog.dismiss();
									ToastUtils.showTextWithDuration(PositionActivity.this, "查询多次没有获取到用户当前位置信息，请稍后再试", Toast.LENGTH_LONG);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		};
		
		// The packet bytes are masked before sending, mirroring the unmasking of the reply.
		byte[] data = DataMasker.maskData(request.getBuffer().toByteArray());
		ByteArrayEntity entity = new ByteArrayEntity(data);
		HttpRequests.sendEntity(this, getString(R.string.url_position), entity, null, responseHandler);
	}
	
	/**
	 * Uses the same URL as the position request but a fence-list command code. The local variable
	 * named handler hides the field of the same name inside this method.
	 */
	private void queryFences() {
		RequestHeader requestHeader = new RequestHeader(PositionActivity.this, ModuleType.LOCATION, CommandCode.ELETRONIC_FENCE_LIST_QUERY);
		EmptyPacket request = new EmptyPacket(requestHeader);
		
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
				byte[] _result = DataMasker.maskData(data);
				try {
					String result = new String(_result,"UTF-8");
					if (!TextUtils.isEmpty(result)) {
						try {
							FetchFencesResp responseObj = GsonHelper.fromJson(result, FetchFencesResp.class);
							if(responseObj.getState() == 1){
								// Clearing before addAll makes the list hold only the latest
								// reply's fences.
								fences.clear();
								fences.addAll(responseObj.getItems());
								showFences(fences);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		};
		
		byte[] data = DataMasker.maskData(request.getBuffer().toByteArray());
		ByteArrayEntity entity = new ByteArrayEntity(data);
		HttpRequests.sendEntity(this, getString(R.string.url_position), entity, null, handler);
	}

	@Override
	public void onClick(View v) {
		// Only the header operation button triggers a new position request.
		switch (v.getId()) {
		case R.id.headBar_operation:
			requestPosition();
			break;
		default:
			break;
		}
	}

	/**
	 * Order matters: initData prepares the shared state, initMapView adds the map fragment, then
	 * both requests are sent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.position_activity);
		initData();
		initMapView();
		requestPosition();
		queryFences();
	}

	@Override
	protected void onDestroy() {
		// Releases the marker icon bitmap before the base class finishes teardown.
		headIcon.recycle();
		super.onDestroy();
	}

	/**
	 * Clicking the compact marker restores the detailed window and again schedules the swap back
	 * after 5 s.
	 */
	@Override
	public void onInfoWindowClick() {
		baiduMap.showInfoWindow(infoWindow);
		handler.postDelayed(refreshRunnable,5000);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// baiduMap is assigned only here, so drawing in showTrack and showFences depends on
		// onStart having run.
		baiduMap = mapFragment.getBaiduMap();
	}
}
