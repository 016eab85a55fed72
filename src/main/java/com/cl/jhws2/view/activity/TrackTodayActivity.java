/*
 * Shows today's location track of the current pupil on a Baidu map. onCreate adds the map fragment
 * and hides it behind a notice when the track switch is off. Each onStart then prepares the marker
 * info view and asks the server for points from midnight until now. Returned points are drawn as
 * markers joined by a polyline, and one point gets an info window. That window starts in full form
 * with time and address and drops to a compact form after five seconds. Clicking the window or
 * another marker brings the full form back.
 */
package com.cl.jhws2.view.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.cl.jhws2.GalbsApplication;
import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.dao.Track;
import com.cl.jhws2.dao.impl.PupilInfoDaoImpl;
import com.cl.jhws2.effects.dialog.TimeoutListener;
import com.cl.jhws2.entity.TrackFindResp;
import com.cl.jhws2.packet.AccountPacket;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.MapCoordinateUtils;
import com.cl.jhws2.utils.ToastUtils;
import com.cl.jhws2.view.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quamevia.commons.CommonConstants;
import com.quamevia.commons.device.GsonHelper;
import com.quamevia.commons.http.HttpRequests;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

public class TrackTodayActivity extends BaseSwipeBackActivity implements
		BaiduMap.OnMarkerClickListener, InfoWindow.OnInfoWindowClickListener, TimeoutListener {

	/**
	 * Two snapshots of infoView for the same point: the shown window includes the time and address
	 * panel, and the hidden one omits it.
	 */
	private InfoWindow shownInfoWindow;

	/** 轨迹关闭的时候显示视图 */
	TextView trackOffView;

	InfoWindow hiddenInfoWindow;

	/** 地图实例 */
	BaiduMap baiduMap;

	/** 标记信息弹出框 */
	View infoView;
	/** 标记信息上部POP视图 */
	View positionView;
	/** 标记信息时间视图 */
	private TextView timeText;
	/** 标记信息地址视图 */
	private TextView locationText;
	/** 标记信息头像视图 */
	ImageView headImage;

	SupportMapFragment mapFragment;

	/** 信息窗口显示的自动事件 */
	Handler handler = new Handler();

	/** 图层项 */
	List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();

	/** 配置文件 */
	SharedPreferences prefs = GalbsApplication.getPreferences();

	/** 标记图标 */
	BitmapDescriptor headIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.map_mark_head);
	/** 点图标 */
	BitmapDescriptor pointIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.track_point_red);

	/**
	 * Holds the points of the latest successful query. It is cleared and refilled on each
	 * response.
	 */
	List<Track> tracks = new ArrayList<Track>(10);

	private AppPreferences settings = AppPreferences.getInstance();

	/** 记录当前最后一个标记 */
	private Track lastTrack;

	ImageLoader imageLoader = ImageLoader.getInstance();

	/** 孩子信息DAO实现 */
	PupilInfoDaoImpl pupilDao = PupilInfoDaoImpl.getInstance();

	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageOnLoading(R.drawable.ic_launcher).showImageForEmptyUri(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisk(true).build();

	/** 是否开启轨迹反馈 */
	private boolean isTrackEnabled;

	/**
	 * Swaps the full info window for the compact one once the delay ends. It does nothing if the
	 * map is hidden or no compact window exists yet, and it swallows any exception so the delayed
	 * post cannot crash.
	 */
	private Runnable infoWindowTask = new Runnable() {
		@Override
		public void run() {
			try {
				if (mapFragment != null && !mapFragment.isHidden() && baiduMap != null
						&& hiddenInfoWindow != null) {
					imageLoader.displayImage(pupilDao.getCurrPupil().getHdUrl(), headImage,
							displayOptions);
					baiduMap.showInfoWindow(hiddenInfoWindow);
				}
			} catch (Exception e) {
			}
		}
	};

	private String formatDate(Date date) {
		return new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss", Locale.CHINA).format(date);
	}

	/**
	 * Recenters the map on the point and keeps the current zoom. Then it builds both window
	 * bitmaps from the single infoView. The panel is made visible and filled for the first
	 * snapshot, then set GONE for the second, so this order decides what each window contains. The
	 * -47 y offset is the same for both.
	 */
	private void showTrack(Track track) {
		LatLng latLng = MapCoordinateUtils.gcj02ToBd09(track.getLat(), track.getLon());
		MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(baiduMap.getMapStatus().zoom)
				.build();
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(mapStatus);
		baiduMap.setMapStatus(msu);
		String time = formatDate(track.getCreateTime());
		positionView.setVisibility(View.VISIBLE);
		timeText.setText(time);
		locationText.setText(track.getLocation());
		shownInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoView), latLng, -47,
				this);
		positionView.setVisibility(View.GONE);
		hiddenInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoView), latLng, -47,
				this);
		baiduMap.showInfoWindow(shownInfoWindow);
		handler.postDelayed(infoWindowTask, 5000l);
	}

	/**
	 * The same MarkerOptions object is repositioned and re-added for every point, each time
	 * carrying the Track in its extras under the key that onMarkerClick reads. The list must not
	 * be empty, because get(size - 1) would fail. The caller checks this.
	 */
	private void drawTracks(List<Track> tracks) {
		MarkerOptions markerOptions = new MarkerOptions().icon(pointIcon).draggable(false);
		int size = tracks.size();

		List<LatLng> latLngs = new ArrayList<LatLng>(size);
		for (Track track : tracks) {
			LatLng latLng = MapCoordinateUtils.gcj02ToBd09(track.getLat(), track.getLon());
			latLngs.add(latLng);
			markerOptions.position(latLng);
			Bundle extraInfo = new Bundle();
			extraInfo.putSerializable("galbs.view.activity.TRACK_POINT_BUNDLE111", track);
			markerOptions.extraInfo(extraInfo);
			baiduMap.addOverlay(markerOptions);
			overlays.add(markerOptions);
		}

		// The connecting line is drawn only for 2 to 9999 points. A single point gets a marker but
		// no line.
		if (size > 1 && size < 10000) {
			OverlayOptions overlayOptions = new PolylineOptions().width(5)
					.color(this.getResources().getColor(R.color.map_fences_stroke)).points(latLngs);
			baiduMap.addOverlay(overlayOptions);

		}

		// After the sort-then-reverse in loadTodayTrack, the last element is the one Track's
		// natural ordering puts first. That is the point that gets the info window.
		lastTrack = tracks.get(size - 1);
		showTrack(lastTrack);
	}

	/**
	 * Inflates the marker window layout once at wrap-content size (-2) and keeps its child views.
	 * showTrack renders these into bitmaps, and the marker listener is attached here.
	 */
	private void initMapViews() {
		infoView = View.inflate(this, R.layout.map_mark_position_info, null);
		ViewGroup.LayoutParams infoParams = new ViewGroup.LayoutParams(-2, -2);
		infoView.setLayoutParams(infoParams);
		timeText = (TextView) infoView.findViewById(R.id.map_mark_position_time);

		locationText = (TextView) infoView.findViewById(R.id.map_mark_position_text);
		headImage = (ImageView) infoView.findViewById(R.id.map_mark_head_photo);
		imageLoader.displayImage(pupilDao.getCurrPupil().getHdUrl(), headImage, displayOptions);

		positionView = infoView.findViewById(R.id.map_mark_position);

		baiduMap = mapFragment.getBaiduMap();
		if (baiduMap != null) {
			baiduMap.setOnMarkerClickListener(this);
		}
	}

	/** 加载当天轨迹 */
	private void loadTodayTrack() {
		
		// The dialog times out after 30 000 ms and reports to onTimeout here.
		LoadingDialog.show(this, "正在获取今日轨迹...", 1000*30, this);
		RequestHeader header = new RequestHeader(this, ModuleType.LOCATION, CommandCode.TRACK_QUERY);

		String endTime, startTime;
		// The range runs from midnight today to now. At 14:35:10, the end is now and the start is
		// the same day with hour, minute and second zeroed.
		Time time = new Time();
		time.setToNow();
		endTime = CommonConstants.dateFormat.format(new Date(time.toMillis(false)));
		time.hour = 0;
		time.minute = 0;
		time.second = 0;
		startTime = CommonConstants.dateFormat.format(new Date(time.toMillis(false)));

		AccountPacket accountPacket = new AccountPacket(startTime, endTime, header);

		byte[] sendData = accountPacket.getBuffer().toByteArray();
		// 混淆报文
		sendData = DataMasker.maskData(sendData);

		ByteArrayEntity entity = new ByteArrayEntity(sendData);

		HttpRequests.sendEntity(this, getString(R.string.url_position), entity, null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] byteArray, Throwable arg3) {
						LoadingDialog.dismiss();
						ToastUtils
								.showTextWithDuration(TrackTodayActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG);
					}

					@Override
					public void onSuccess(int statusCode, Header[] arg1, byte[] byteArray) {
						byteArray = DataMasker.maskData(byteArray);

						try {
							String response = new String(byteArray, "UTF-8");
							// An empty body makes no dismiss call on this path, so the loading
							// dialog is left to its timeout.
							if (!TextUtils.isEmpty(response)) {
								try {
									TrackFindResp trackFindEntity = GsonHelper.fromJson(response, TrackFindResp.class);
									// statusCode is reused to hold the protocol state from the
									// body. The error toast shows that value, not the HTTP code.
									statusCode = trackFindEntity.getState();
									if (statusCode == 1) {
										LoadingDialog.dismiss();
										tracks.clear();
										tracks.addAll(trackFindEntity.getDatas());
										// Sorting by Track's natural order and then reversing puts
										// the points in the reverse of that order before drawing.
										Collections.sort(tracks);
										Collections.reverse(tracks);
										if (!tracks.isEmpty()) {
											drawTracks(tracks);
										} else {
											ToastUtils
													.showTextWithDuration(TrackTodayActivity.this, "没有获取到用户当前位置信息", Toast.LENGTH_LONG);
										}
									} else {
										LoadingDialog.dismiss();
										ToastUtils.showTextWithDuration(TrackTodayActivity.this, "服务器异常：" + statusCode,
												Toast.LENGTH_LONG);
									}
								} catch (Exception e) {
									LoadingDialog.dismiss();
									e.printStackTrace();
									ToastUtils
											.showTextWithDuration(TrackTodayActivity.this, "服务器数据错误", Toast.LENGTH_LONG);
								}
							}
						} catch (UnsupportedEncodingException e) {
							LoadingDialog.dismiss();
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onTimeout() {
		ToastUtils.showTextWithDuration(this, "获取轨迹数据超时，请稍后再试", Toast.LENGTH_LONG);
	}

	/**
	 * Shows either the map fragment or the tracking-off notice, never both. Committing allowing
	 * state loss lets this run even after state has been saved.
	 */
	public void setMapVisible(boolean visible) {
		FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
		if (visible) {
			fm.show(mapFragment);
		} else {
			fm.hide(mapFragment);
		}
		trackOffView.setVisibility(visible ? View.GONE : View.VISIBLE);
		fm.commitAllowingStateLoss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.track_today_activity);

		// Initial camera has a -20 overlook and zoom 15. showTrack later keeps whatever zoom is
		// current.
		MapStatus mapStatus = new MapStatus.Builder().overlook(-20).zoom(15).build();

		mapFragment = SupportMapFragment.newInstance(new BaiduMapOptions().mapStatus(mapStatus)
				.compassEnabled(false).zoomControlsEnabled(true));

		trackOffView = (TextView) findViewById(R.id.track_off_tv);

		getSupportFragmentManager().beginTransaction()
				.add(R.id.track_today_frament1, mapFragment, "map_track_today11").commit();
		// The map is shown or hidden once here from the stored switch. onStart still loads the
		// track either way.
		isTrackEnabled = settings.isTrackSwitch();
		setMapVisible(isTrackEnabled);
	}

	@Override
	public void onDestroy() {
		// Releases the two icon bitmaps before the superclass teardown.
		if (headIcon != null) {
			headIcon.recycle();
		}
		if (pointIcon != null) {
			pointIcon.recycle();
		}

		super.onDestroy();
	}

	/**
	 * Restores the full window and schedules the switch back to the compact one five seconds
	 * later.
	 */
	@Override
	public void onInfoWindowClick() {
		baiduMap.showInfoWindow(shownInfoWindow);
		handler.postDelayed(infoWindowTask, 5000l);
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		// Reads the Track that drawTracks stored in the marker extras. Returning true marks the
		// click as handled.
		Track track = (Track) arg0.getExtraInfo().getSerializable("galbs.view.activity.TRACK_POINT_BUNDLE111");
		showTrack(track);
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start, so returning to the activity rebuilds the info view and repeats
		// today's query.
		baiduMap = mapFragment.getBaiduMap();
		initMapViews();
		loadTodayTrack();
	}
}
