/*
 * Robolectric tests of the home map, the locating screen, the tracking settings, today's track and
 * the track history. Each test works the same way: it loads the watch's positions, fences and
 * settings through watch(), logs in, drives the screens by clicking views, and then waits for a
 * map info window or a toast before it checks anything. Positions are compared on the map after
 * converting them from GCJ-02 to BD-09 with onMap, to within 1e-5 degrees.
 */
package com.cl.jhws2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watchserver.WatchServer.reply;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.cl.jhws2.dao.Track;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.MapCoordinateUtils;
import com.cl.jhws2.view.SeekBarPressure;
import com.cl.jhws2.view.activity.Main;
import com.cl.jhws2.view.activity.PositionActivity;
import com.cl.jhws2.view.activity.ShareLocationActivity;
import com.cl.jhws2.view.activity.TrackTodayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

public class TrackTest extends AppTestBase {

	private static String text(Object view) {
		// Throws ClassCastException if the view is not a TextView.
		return ((TextView) view).getText().toString();
	}

	private static String time(long ms) {
		// Formats in the JVM's default time zone, so createTime strings and the midnight() values
		// agree.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	/** The watch reports a position (GCJ-02) to the server. */
	private void report(double lat, double lon, String location, long ms) {
		watch().list("positions").add(reply("lat", lat, "lon", lon, "location", location, "createTime", time(ms)));
	}

	/** Today 00:00 on the phone's clock, which the screens read, set to the real time. */
	private static long midnight() {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		Calendar day = Calendar.getInstance();
		day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), 0, 0, 0);
		// Calendar.set leaves the milliseconds of getInstance untouched, so they are cut off here:
		// for example, 00:00:00.437 becomes 00:00:00.000.
		return day.getTimeInMillis() / 1000 * 1000;
	}

	private static BaiduMap map(android.support.v4.app.FragmentActivity activity, String tag) {
		// Fails with a NullPointerException if no fragment carries this tag.
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getBaiduMap();
	}

	/** Where the map shows a position the watch reported. */
	private static LatLng onMap(double lat, double lon) {
		return MapCoordinateUtils.gcj02ToBd09(lat, lon);
	}

	private static void assertAt(LatLng expected, LatLng actual) {
		// A tolerance of 1e-5 degrees is about one metre of latitude.
		assertEquals(expected.latitude, actual.latitude, 1e-5);
		assertEquals(expected.longitude, actual.longitude, 1e-5);
	}

	@Test
	public void theHomeMapShowsTheFencesAsCirclesAndTheLastPosition() throws Exception {
		watch().list("fences").add(reply("title", "学校", "fenceType", 1, "alertType", 1, "lat", 39.9, "lon", 116.4, "radius", 500));
		watch().list("fences").add(reply("title", "家", "fenceType", 2, "alertType", 1, "lat", 39.95, "lon", 116.3, "radius", 800));
		AppPreferences.getInstance().saveLastPosition(new Track(null, 39.91f, 116.39f, "北京市东城区", new Date())).commit();
		Main main = login();
		BaiduMap map = map(main, "map_position");
		waitFor(() -> map.getInfoWindow() != null);
		// One circle per fence. Index 1 is the second fence added, so this relies on overlays
		// being drawn in list order.
		assertEquals(2, map.getOverlays().size());
		CircleOptions circle = (CircleOptions) map.getOverlays().get(1).getOptions();
		assertAt(onMap(39.95, 116.3), circle.getCenter());
		assertEquals(800, circle.getRadius());
		assertAt(onMap(39.91f, 116.39f), map.getInfoWindow().getPosition());
		// The map is centred on the info window.
		assertAt(map.getInfoWindow().getPosition(), map.getMapStatus().target);
	}

	private PositionActivity locate(Main main) {
		main.findViewById(R.id.image_location).performClick();
		// Robolectric does not start the activity itself, so it is built from the intent that Main
		// recorded.
		return Robolectric.buildActivity(PositionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** Lets the app's clock run on a second at a time, as the server's replies come in, until the condition holds. */
	private static void elapseUntil(BooleanSupplier condition) throws InterruptedException {
		waitFor(() -> {
			// Each check first runs the main looper's tasks due within the next second, so delayed
			// retries and timers can fire.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return condition.getAsBoolean();
		});
	}

	@Test
	public void locatingNowShowsAndKeepsThePositionTheWatchReports() throws Exception {
		Main main = login();
		// Set before the screen opens, so PositionActivity reads 64.
		AppPreferences.getInstance().setBatteryVolume(64).commit();
		PositionActivity position = locate(main);
		report(31.23, 121.47, "上海市黄浦区", System.currentTimeMillis() + 1000);
		BaiduMap map = map(position, "position_new");
		elapseUntil(() -> map.getInfoWindow() != null);
		assertAt(onMap(31.23, 121.47), map.getInfoWindow().getPosition());
		assertEquals("64%", text(field(position, "batteryText")));
		// Locating also stores the reported position as the last position, and the home map moves
		// to it as well.
		assertEquals("上海市黄浦区", AppPreferences.getInstance().getLastPosition().getLocation());
		BaiduMap home = map(main, "map_position");
		waitFor(() -> home.getInfoWindow() != null);
		assertAt(map.getInfoWindow().getPosition(), home.getInfoWindow().getPosition());
	}

	@Test
	public void locatingGivesUpAfterSixTriesWhenTheWatchDoesNotAnswer() throws Exception {
		locate(login());
		for (int i = 1; i <= 6; i++) {
			// A lambda needs an effectively final copy of i. Tries 1 to 5 each show a dialog
			// naming the try count; the sixth ends with a toast instead.
			int tries = i;
			elapseUntil(() -> tries == 6 ? "查询多次没有获取到用户当前位置信息，请稍后再试".equals(ShadowToast.getTextOfLatestToast())
					: dialogMessage().contains("第" + tries + "次"));
		}
	}

	@Test
	public void trackingIsSwitchedOnWithThePasswordAndAWrongPasswordIsRefused() throws Exception {
		Main main = login();
		startPush();
		watch().settings.put("track.apart", 30);
		tab(main, R.id.main_menu, 1);
		AppPreferences settings = AppPreferences.getInstance();
		waitFor(() -> settings.getTrackInterval() == 30);
		main.findViewById(R.id.main_headBar_operation).performClick();
		waitFor(() -> "开启轨迹成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(settings.isTrackSwitch());
		// Switching tracking on is stored on the server as track.switches = 1.
		assertEquals(1, watch().settings.get("track.switches"));

		// The phone now sends a wrong password, so the server refuses the request, and both the
		// phone's switch and the server's value stay as they were.
		settings.setPassword("654321").commit();
		main.findViewById(R.id.main_headBar_operation).performClick();
		waitFor(() -> "轨迹设置失败，服务器响应状态异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(settings.isTrackSwitch());
		assertEquals(1, watch().settings.get("track.switches"));
	}

	/** Drags the seek bar's thumb at one hour to another, as a finger does; it reports the range when drawn. */
	private static void drag(SeekBarPressure bar, double from, double to) {
		int thumb = bar.getResources().getDrawable(R.drawable.seekbarpressure_thumb).getIntrinsicWidth();
		// The thumb centre travels over the width minus one thumb, so x = hour / 24 × track +
		// thumb / 2. For example, with width 500 and thumb 40, the track is 460 and 8.5 h gives
		// about 182.9. thumb / 2 is integer division.
		float y = 31, track = bar.getWidth() - thumb, x0 = (float) (from / 24 * track + thumb / 2), x1 = (float) (to / 24 * track + thumb / 2);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x1, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y, 0));
		bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), 100, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void theIntervalAndTheHoursOfTrackingGoToTheWatch() throws Exception {
		Main main = login();
		AppPreferences settings = AppPreferences.getInstance();
		// Tracking on and interval 30, read by the app when tab 1 opens.
		watch().settings.putAll(reply("track.switches", 1, "track.apart", 30));
		tab(main, R.id.main_menu, 1);
		waitFor(() -> settings.isTrackSwitch() && settings.getTrackInterval() == 30);
		tab(main, R.id.track_menu_grid, 2);
		main.findViewById(R.id.track_interval_45m_iv).performClick();
		main.findViewById(R.id.track_interval_set_save).performClick();
		waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(45, settings.getTrackInterval());
		assertEquals(45, watch().settings.get("track.apart"));
		// The server's password changes while the phone keeps the old one.
		watch().password = "654321"; // changed meanwhile: the server refuses the next one
		main.findViewById(R.id.track_interval_60m_iv).performClick();
		main.findViewById(R.id.track_interval_set_save).performClick();
		waitFor(() -> "服务器异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// The refused save leaves the earlier 45-minute choice selected.
		assertTrue(main.findViewById(R.id.track_interval_45m_iv).isSelected());
		main.findViewById(R.id.track_interval_60m_iv).performClick();
		assertFalse(main.findViewById(R.id.track_interval_set_save).isSelected());
		watch().password = "123456";
		// The warning is checked without waiting, so this refusal happens on the phone before any
		// request.
		settings.setImsiPhone("13900000009").commit(); // a phone that is no guardian may not save
		main.findViewById(R.id.track_interval_set_save).performClick();
		assertEquals(context.getString(R.string.no_guardian_warning), ShadowToast.getTextOfLatestToast());
		assertTrue(main.findViewById(R.id.track_interval_45m_iv).isSelected());
		main.findViewById(R.id.track_interval_60m_iv).performClick();
		assertFalse(main.findViewById(R.id.track_interval_set_save).isSelected());
		settings.setImsiPhone(MY_PHONE).commit();

		tab(main, R.id.track_menu_grid, 3);
		SeekBarPressure bar = (SeekBarPressure) main.findViewById(R.id.track_time_set_seekBar);
		// The second drag starts at 24 so it grabs the right-hand thumb. The hours 8.5 and 20.5
		// show as the whole hours 08 and 20.
		drag(bar, 0, 8.5);
		drag(bar, 24, 20.5);
		assertEquals("08:00~20:00", text(main.findViewById(R.id.track_time_interval_tv)));
		// The latest toast is still the interval's "设置成功", so without a reset the wait below would
		// pass at once.
		ShadowToast.reset();
		main.findViewById(R.id.track_time_set_save).performClick();
		waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(8, settings.getTrackTimeStart());
		assertEquals(20, settings.getTrackTimeEnd());
		// Only the end hour is checked on the server.
		assertEquals(20, watch().settings.get("track.endTime"));
	}

	private static TrackTodayActivity today(Main main) {
		main.findViewById(R.id.todaytrack_mapstyle).performClick();
		return Robolectric.buildActivity(TrackTodayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void todaysTrackShowsItsPointsTheLineAndTheTappedPoint() throws Exception {
		// span is the time since midnight. The points are dated at 1/4, 1/2 and 3/4 of it and
		// added out of order, and one more point is dated an hour before midnight.
		long start = midnight(), span = System.currentTimeMillis() - start;
		report(39.90, 116.40, "昨天", start - 3600000);
		report(39.92, 116.42, "学校", start + span / 2);
		report(39.91, 116.41, "小区门口", start + span / 4);
		report(39.93, 116.43, "公园", start + span * 3 / 4);
		AppPreferences.getInstance().setTrackSwitch(true).commit();
		Main main = login();
		tab(main, R.id.main_menu, 1);
		TrackTodayActivity today = today(main);
		BaiduMap map = map(today, "map_track_today11");
		waitFor(() -> map.getInfoWindow() != null);
		// Three markers for today's points plus the polyline at index 3; yesterday's point is left
		// out.
		assertEquals(4, map.getOverlays().size());
		List<LatLng> line = ((PolylineOptions) map.getOverlays().get(3).getOptions()).getPoints();
		// The line is in time order: point 0 is the 1/4 report and point 2 is the 3/4 one. The
		// info window starts at the latest point.
		assertAt(onMap(39.91, 116.41), line.get(0));
		assertAt(onMap(39.93, 116.43), line.get(2));
		assertAt(line.get(2), map.getInfoWindow().getPosition());

		// The listener is called directly with overlay 0, the earliest point's marker.
		map.getOnMarkerClickListener().onMarkerClick((Marker) map.getOverlays().get(0));
		assertAt(line.get(0), map.getInfoWindow().getPosition());
		assertEquals("小区门口", text(field(today, "locationText")));
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss").format(new Date(start + span / 4)), text(field(today, "timeText")));
	}

	@Test
	public void historyListsTwoDaysAndTodayByDayAndOpensAPositionOnAMap() throws Exception {
		long midnight = midnight();
		// The reports fall 71 h, 38 h and 9 h before midnight and partway through today. The first
		// is three days back and is expected to drop out, leaving three rows.
		report(39.80, 116.30, "三天前", midnight - 71 * 3600000L);
		report(39.81, 116.31, "奶奶家", midnight - 38 * 3600000L);
		report(39.82, 116.32, "学校", midnight - 9 * 3600000L);
		report(39.83, 116.33, "公园", (midnight + System.currentTimeMillis()) / 2);
		Main main = login();
		tab(main, R.id.main_menu, 1);
		tab(main, R.id.track_menu_grid, 1);
		ExpandableStickyListHeadersListView list = (ExpandableStickyListHeadersListView) main.findViewById(R.id.track_history_list);
		waitFor(() -> list.getWrappedList().getCount() == 3);
		List<String> days = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			// Each row comes from the adapter with no convertView, wrapped with its header.
			WrapperView row = (WrapperView) list.getWrappedList().getAdapter().getView(i, null, list.getWrappedList());
			days.add(text(row.getHeader()));
		}
		// Today's header is fixed text, while earlier headers show the report's createTime in
		// full. Rows run newest first.
		assertEquals(Arrays.asList("今天", time(midnight - 9 * 3600000L), time(midnight - 38 * 3600000L)), days);

		// Row 1 is the report from 9 h before midnight, which opens on the share map.
		list.getWrappedList().performItemClick(null, 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		ShareLocationActivity share = Robolectric.buildActivity(ShareLocationActivity.class, intent).setup().get();
		BaiduMap map = ((MapView) share.findViewById(R.id.bmapView)).getMap();
		assertAt(onMap(39.82, 116.32), map.getInfoWindow().getPosition());
		// The title shows the clicked track's formatted date.
		assertEquals(((Track) intent.getSerializableExtra("SHARE_LOCATION_TRACK")).getFormatDate(),
				text(share.getActionBar().getCustomView().findViewById(R.id.headBar_title)));
	}

	@Test
	public void whileTrackingIsOffSettingsStayOnThePhoneAndTodaysMapIsHidden() throws Exception {
		Main main = login();
		AppPreferences settings = AppPreferences.getInstance();
		// Tracking was never switched on here, so the interval is only read from the server, not
		// saved to it.
		watch().settings.put("track.apart", 5);
		tab(main, R.id.main_menu, 1);
		waitFor(() -> settings.getTrackInterval() == 5);
		tab(main, R.id.track_menu_grid, 2);
		main.findViewById(R.id.track_interval_60m_iv).performClick();
		main.findViewById(R.id.track_interval_set_save).performClick();
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(60, settings.getTrackInterval());
		tab(main, R.id.track_menu_grid, 3);
		SeekBarPressure bar = (SeekBarPressure) main.findViewById(R.id.track_time_set_seekBar);
		drag(bar, 0, 8.5);
		// 08 to 09 is under the two-hour minimum, so the range is refused and the start stays 0.
		drag(bar, 24, 9.5);
		main.findViewById(R.id.track_time_set_save).performClick();
		assertEquals("最小间隔两小时,请重新设置", ShadowToast.getTextOfLatestToast());
		assertEquals(0, settings.getTrackTimeStart());
		assertEquals(5, watch().settings.get("track.apart"));

		tab(main, R.id.track_menu_grid, 0);
		TrackTodayActivity today = today(main);
		assertTrue(today.getSupportFragmentManager().findFragmentByTag("map_track_today11").isHidden());
		assertEquals(View.VISIBLE, today.findViewById(R.id.track_off_tv).getVisibility());
		// Today's track is still requested from the server, and with no positions it ends in this
		// toast.
		waitFor(() -> "没有获取到用户当前位置信息".equals(ShadowToast.getTextOfLatestToast())); // the reply to today's track, asked for anyway
	}

	@Test
	public void anOfflineWatchIsNotLocated() throws Exception {
		Main main = login();
		// Set after login, so only the locate request meets an offline watch.
		watch().online = 0;
		locate(main);
		waitFor(() -> dialogMessage().equals("用户不在线，请稍后再试"));
	}
}
