/*
 * Shows one shared position on a Baidu map. The position comes from either a message or a track
 * record passed in the launching intent. onStart reads the intent extras into fields, inflates the
 * info view and starts loading the head photo. The image loader's success or failure callback then
 * calls showLocation, which centres the map and shows a full info window. A delayed task swaps
 * that window for a compact one after five seconds, and tapping the window brings the full one
 * back and restarts the delay.
 */
package com.cl.jhws2.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.dao.MsgBean;
import com.cl.jhws2.dao.PupilInfo;
import com.cl.jhws2.dao.Track;
import com.cl.jhws2.dao.impl.PupilInfoDaoImpl;
import com.cl.jhws2.utils.MapCoordinateUtils;
import com.cl.jhws2.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 分享的位置详细信息显示
 */
public class ShareLocationActivity extends BaseSwipeBackActivity implements InfoWindow.OnInfoWindowClickListener, ImageLoadingListener {

    /**
     * Built from a bitmap of infoView taken while the time and address block is visible; clicking
     * either window shows this one again.
     */
    private InfoWindow mainInfoWindow;

    //内容为空的infoWindow
    InfoWindow hiddenInfoWindow;

    //百度地图控件
    BaiduMap map = null;

    //百度地图view
    MapView mapView = null;

    /**
     * Main-thread handler that runs reshowTask five seconds after it is posted; showLocation and
     * onInfoWindowClick post the same task instance.
     */
    Handler handler = new Handler();

    ImageLoader imageLoader = ImageLoader.getInstance();
    PupilInfoDaoImpl pupilDao = PupilInfoDaoImpl.getInstance();

    View infoView;

    private TextView timeView;
    private TextView addressView;
    private ImageView headPhotoView;
    View positionLayout;

    BitmapDescriptor headMarker = BitmapDescriptorFactory.fromResource(R.drawable.map_mark_head);
    //用来显示空的infoWindow
    private Runnable reshowTask = new Runnable() {

        @Override
        public void run() {
            try {
                // Skips the swap if the hidden window was never built, for example when
                // showLocation threw before its last line. Any exception from the map is
                // swallowed, so the delayed task cannot crash the activity.
                if (mapView != null && map != null && hiddenInfoWindow != null) {
                    map.showInfoWindow(hiddenInfoWindow);
                }
            } catch (Exception e) {
            }
        }
    };

    BitmapDescriptor trackMarker = BitmapDescriptorFactory.fromResource(R.drawable.track_point_red);

    private LatLng position;
    /**
     * Set by readExtras; these stay null when FLAG_KEY is neither 1 nor 2.
     */
    String location = null;
    String formatDate = null;
    public String headUrl;
    /**
     * A null or empty URL falls back to the launcher icon. Images are cached in memory and on
     * disc, so the second displayImage call in showLocation can be served from cache.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).showStubImage(R.drawable.ic_launcher)
            .showImageForEmptyUri(R.drawable.ic_launcher).cacheInMemory(true)
            .cacheOnDisc(true).build();


    /**
     * Both callers wrap this in try/catch, so any failure here ends in the long toast rather than
     * a crash.
     */
    private void showLocation(LatLng position) {
        //移动地图中心
        MapStatusUpdate mu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(position).zoom(15).build());
        map.setMapStatus(mu);

        positionLayout.setVisibility(View.VISIBLE);
        //显示时间
        timeView.setText(formatDate);
        //显示地址
        addressView.setText(location);
        imageLoader.displayImage(headUrl, headPhotoView, displayOptions);

        //显示infoWindow
        mainInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoView), position, -47, this);
        // The window bitmap above was captured while positionLayout was visible, so this window
        // carries the time and address; the -47 is passed as the window's y offset.
        map.showInfoWindow(mainInfoWindow);
        //5秒后换成空infoWindow
        handler.postDelayed(reshowTask, 5000L);

        //生成一个不显示位置信息的空infoWindow
        positionLayout.setVisibility(View.GONE);
        // positionLayout is hidden before this second capture, and that is what makes the compact
        // window differ from the main one. Swapping these two steps would produce two identical
        // windows.
        hiddenInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoView), position, -47, this);

    }

    private void readExtras() {
        Intent intent = getIntent();
        // 1 means the extras carry a MsgBean and 2 a Track; any other value, including the -1
        // default, leaves every field unset.
        int flag = intent.getIntExtra("FLAG_KEY", -1);
        //可能直接从消息列表中来，或者从轨迹列表中过来
        if (flag == 1) {
            MsgBean msg = (MsgBean) intent.getSerializableExtra("SHARE_LOCATION_MSG_BEAN");
            // The message's name is used as the phone number for the lookup. When no pupil
            // matches, headUrl stays null and the empty-URI image is shown.
            PupilInfo user = pupilDao.findPupilByPhoneNum(msg.getName());
            if (user != null) {
                headUrl = user.getHdUrl();
            }
            location = msg.getText();
            formatDate = msg.getFormatDate();
            // The voice path field holds latitude then longitude. For "30.5,114.3", temp[0] is
            // 30.5 and temp[1] is 114.3; both are converted from GCJ-02 to BD-09 for the Baidu
            // map.
            String[] temp = msg.getVoicePath().split(",");
            position = MapCoordinateUtils.gcj02ToBd09(Double.parseDouble(temp[0]),
                    Double.parseDouble(temp[1]));
        } else if (flag == 2) {
            // For a track, the head photo comes from the current pupil rather than from the
            // extras.
            headUrl = pupilDao.getCurrPupil().getHdUrl();
            Track track = (Track) intent.getSerializableExtra("SHARE_LOCATION_TRACK");
            location = track.getLocation();
            formatDate = track.getFormatDate();
            position = MapCoordinateUtils.gcj02ToBd09(track.getLat(), track.getLon());

            //设置标题
            setTitleText(formatDate);
        }

    }

    private void initInfoView() {
        // The view is inflated without a parent, so explicit wrap-content params are set. It is
        // never attached to the window; showLocation only turns it into bitmaps.
        infoView = View.inflate(this, R.layout.map_mark_position_info, null);
        infoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headPhotoView = (ImageView) infoView.findViewById(R.id.map_mark_head_photo);
        timeView = (TextView) infoView.findViewById(R.id.map_mark_position_time);
        addressView = (TextView) infoView.findViewById(R.id.map_mark_position_text);
        positionLayout = (View) infoView.findViewById(R.id.map_mark_position);
        // Passing this as the listener is what eventually calls showLocation.
        imageLoader.displayImage(headUrl, headPhotoView, displayOptions, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_location_map);
        mapView = (MapView) findViewById(R.id.bmapView);
        map = mapView.getMap();
    }

    @Override
    protected void onDestroy() {
        if (mapView != null)
            mapView.onDestroy();
        if (headMarker != null) {
            headMarker.recycle();
        }
        super.onDestroy();
    }


    @Override
    public void onInfoWindowClick() {
        // Restores the full window and schedules the swap back to the compact one five seconds
        // later.
        map.showInfoWindow(mainInfoWindow);
        handler.postDelayed(reshowTask, 5000L);
    }

    @Override
    public void onPause() {
        // MapView is forwarded the pause and resume events so the map follows the activity
        // lifecycle.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Order matters: initInfoView reads headUrl, which readExtras sets.
        readExtras();
        initInfoView();
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    //头像显示失败，不影响地图的显示
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failed photo load still shows the map, the position and the text.
        ToastUtils.showTextWithDuration(this, "用户头像加载失败", Toast.LENGTH_SHORT);
        try {
            showLocation(position);
        } catch (Exception e) {
            showLoadFailToast();
        }
    }

    //头像显示成功
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        try {
            showLocation(position);
        } catch (Exception e) {
            showLoadFailToast();
        }
    }

    private void showLoadFailToast() {
        Toast.makeText(context, "暂时无法在地图查看此地址", Toast.LENGTH_LONG).show();
    }
}
