/*
 * Shows a track point on a Baidu map and switches between two info windows above it. Tapping a
 * marker reads a Track from the marker's bundle and centers the map on that point. It then draws
 * one shared info view twice, with the time and place shown and then hidden, and keeps each
 * drawing as a window. The details window is shown first, and refreshTask replaces it with the
 * photo window five seconds later. Clicking an info window shows the details again and schedules
 * another swap.
 */
package com.cl.jhws2.view.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.cl.jhws2.GalbsApplication;
import com.cl.jhws2.R;
import com.cl.jhws2.base.ActivityAwareFragment;
import com.cl.jhws2.dao.Track;
import com.cl.jhws2.dao.impl.PupilInfoDaoImpl;
import com.cl.jhws2.effects.dialog.TimeoutListener;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.MapCoordinateUtils;
import com.cl.jhws2.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TrackTodayFragment extends ActivityAwareFragment implements
										BaiduMap.OnMarkerClickListener,
										InfoWindow.OnInfoWindowClickListener,
										TimeoutListener {

	View infoWindowView;
	InfoWindow photoInfoWindow;
	SupportMapFragment mapFragment;
	BaiduMap baiduMap;
	private InfoWindow trackInfoWindow;
	private TextView timeText;
    private TextView locationText;
    ImageView photoView;
	
	View infoWindowRoot;
	/**
	 * Created with the fragment, so posted tasks run on the looper of the thread that constructs
	 * it.
	 */
	Handler handler = new Handler();
	List<OverlayOptions> overlayOptions = new ArrayList<OverlayOptions>();
	SharedPreferences preferences = GalbsApplication.getPreferences();
	BitmapDescriptor headMarkIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.map_mark_head);
	BitmapDescriptor pointIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.track_point_red);
	@Bind(R.id.track_off_tv) TextView trackClosed;
	List<Track> tracks = new ArrayList<Track>(10);
	
	private boolean trackEnabled;
	private AppPreferences appSettings = AppPreferences.getInstance();
	private ImageView mapStyleButton;
	
	ImageLoader imageLoader = ImageLoader.getInstance();
	PupilInfoDaoImpl pupilDao = PupilInfoDaoImpl.getInstance(); 
	/**
	 * Shows the launcher icon while a photo loads or when its URL is empty, and caches photos in
	 * memory and on disk.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
	.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
	.showImageOnLoading(R.drawable.ic_launcher)
	.showImageForEmptyUri(R.drawable.ic_launcher)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.build();
	
	// Reloads the pupil's photo and shows the photo info window while the map is visible.
	private Runnable refreshTask = new Runnable() {
		
		@Override
		public void run() {
			
			// Any exception, such as from getCurrPupil returning null, is caught and ignored, so a
			// failed refresh leaves the details window in place.
			try {
				
				// Skips the swap while the map fragment is hidden or before any track is shown,
				// since only showTrack creates photoInfoWindow.
				if(mapFragment != null && !mapFragment.isHidden() && baiduMap != null && photoInfoWindow != null) {

					imageLoader.displayImage(pupilDao.getCurrPupil().getHdUrl(), photoView, displayOptions);
					
					baiduMap.showInfoWindow(photoInfoWindow);
				}
				
			} catch (Exception e) {
			}
		}
	};
	
	public TrackTodayFragment() {
		
	}

	private String formatTime(Date date) {
		// A new formatter is built on each call; the pattern is the date with Chinese year, month
		// and day markers, two spaces, then 24-hour time such as 14:05:09.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss", Locale.CHINA);
		return sdf.format(date);
	}

	
	private void showTrack(Track track) {
		
		// Track coordinates are converted with gcj02ToBd09 before they are placed on the map.
		LatLng point = MapCoordinateUtils.gcj02ToBd09(track.getLat(), track.getLon());
		
		// Keeps the current zoom, so choosing a point only pans the map.
		MapStatus newStatus = new MapStatus.Builder().target(point).zoom(baiduMap.getMapStatus().zoom).build();

		MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newMapStatus(newStatus);
		
		baiduMap.setMapStatus(mapUpdate);
		
		String time = formatTime(track.getCreateTime());
		// fromView takes a bitmap of the view as it looks at that moment, so the root must be
		// visible with both texts set before the first snapshot and hidden before the second.
		infoWindowRoot.setVisibility(View.VISIBLE);
        timeText.setText(time);
        locationText.setText(track.getLocation());
		trackInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoWindowView), 
				point, 
				-47,
				this);
		
		infoWindowRoot.setVisibility(View.GONE);
		photoInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoWindowView), 
				point, 
				-47,
				this);
		
        // The details window goes up first; after 5000 ms refreshTask shows the photo window
        // instead.
        baiduMap.showInfoWindow(trackInfoWindow);
        handler.postDelayed(refreshTask, 5000);

	}
	
	public void onTrackEnabledChanged(boolean enabled) {
		
	}

	@Override
	public void onTimeout() {
		
		// Tells the user the track data request timed out; 1 is passed to ToastUtils as the
		// duration.
		ToastUtils.showTextWithDuration(activity, "获取轨迹数据超时，请稍后再试", 1);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	 
		// Reads the stored track switch each time the activity is created and passes it to
		// onTrackEnabledChanged, which is empty in this class.
		trackEnabled			= appSettings.isTrackSwitch();
		onTrackEnabledChanged(trackEnabled);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.track_today_fragment, container, false);
		// ButterKnife fills trackClosed here; the findViewById below assigns the same view again.
		ButterKnife.bind(this, view);
		
		trackClosed = (TextView) view.findViewById(R.id.track_off_tv);
		
		
		mapStyleButton = (ImageView)view.findViewById(R.id.todaytrack_mapstyle);
		// The style button may be absent from the layout; when present, tapping it opens
		// TrackTodayActivity.
		if(null != mapStyleButton){
			mapStyleButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity,TrackTodayActivity.class));
					
				}
			});
		}
		return view;
	}

	@Override
	public void onDestroy() {
		
		// Both icons are recycled before super.onDestroy, so they must not be used for markers
		// after this.
		if(headMarkIcon != null) {
			headMarkIcon.recycle();
		}
		
		if(pointIcon != null) {
			pointIcon.recycle();
		}
		
		super.onDestroy();
	}

	@Override
	public void onInfoWindowClick() {
		
		// Clicking either window shows the details again and queues another swap. Earlier posts
		// are not removed, so repeated clicks can queue several swaps.
		baiduMap.showInfoWindow(trackInfoWindow);
		handler.postDelayed(refreshTask, 5000);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		
		Bundle bundle = marker.getExtraInfo();
		// Each marker must carry a serialized Track under this key; returning true marks the click
		// as handled.
		Track track = (Track) bundle.getSerializable("galbs.view.activity.TRACK_POINT_BUNDLE");
		
		showTrack(track);
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
}
