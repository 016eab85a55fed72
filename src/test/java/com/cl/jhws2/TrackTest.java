package com.cl.jhws2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watchserver.WatchServer.reply;

import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.cl.jhws2.dao.Track;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.MapCoordinateUtils;
import com.cl.jhws2.view.activity.Main;
import com.cl.jhws2.view.activity.PositionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

public class TrackTest extends AppTestBase {

	private static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	/** The watch reports a position (GCJ-02) to the server. */
	private void report(double lat, double lon, String location, long ms) {
		server.watches.get(WATCH).list("positions").add(reply("lat", lat, "lon", lon, "location", location, "createTime", time(ms)));
	}

	private static BaiduMap map(android.support.v4.app.FragmentActivity activity, String tag) {
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getBaiduMap();
	}

	private static void assertAt(LatLng expected, LatLng actual) {
		assertEquals(expected.latitude, actual.latitude, 1e-5);
		assertEquals(expected.longitude, actual.longitude, 1e-5);
	}

	@Test
	public void theHomeMapShowsTheFencesAsCirclesAndTheLastPosition() throws Exception {
		server.watches.get(WATCH).list("fences").add(reply("title", "学校", "fenceType", 1, "alertType", 1, "lat", 39.9, "lon", 116.4, "radius", 500));
		server.watches.get(WATCH).list("fences").add(reply("title", "家", "fenceType", 2, "alertType", 1, "lat", 39.95, "lon", 116.3, "radius", 800));
		AppPreferences.getInstance().saveLastPosition(new Track(null, 39.91f, 116.39f, "北京市东城区", new Date())).commit();
		Main main = login();
		BaiduMap map = map(main, "map_position");
		waitFor(() -> map.getInfoWindow() != null);
		assertEquals(2, map.getOverlays().size());
		CircleOptions circle = (CircleOptions) map.getOverlays().get(1).getOptions();
		assertAt(MapCoordinateUtils.gcj02ToBd09(39.95, 116.3), circle.getCenter());
		assertEquals(800, circle.getRadius());
		assertAt(MapCoordinateUtils.gcj02ToBd09(39.91f, 116.39f), map.getInfoWindow().getPosition());
		assertAt(map.getInfoWindow().getPosition(), map.getMapStatus().target);
	}

	private PositionActivity locate(Main main) {
		main.findViewById(R.id.image_location).performClick();
		return Robolectric.buildActivity(PositionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** Lets the app's clock run on by seconds, with time for the server's replies. */
	private static void elapse(int seconds) throws InterruptedException {
		for (int i = 0; i < seconds; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			waitFor(() -> true);
		}
	}

	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.nifty_dialog_message)).getText().toString();
	}

	@Test
	public void locatingNowShowsAndKeepsThePositionTheWatchReports() throws Exception {
		Main main = login();
		AppPreferences.getInstance().setBatteryVolume(64).commit();
		PositionActivity position = locate(main);
		report(31.23, 121.47, "上海市黄浦区", System.currentTimeMillis() + 1000);
		BaiduMap map = map(position, "position_new");
		elapse(5);
		waitFor(() -> map.getInfoWindow() != null);
		assertAt(MapCoordinateUtils.gcj02ToBd09(31.23, 121.47), map.getInfoWindow().getPosition());
		assertEquals("上海市黄浦区", AppPreferences.getInstance().getLastPosition().getLocation());
		BaiduMap home = map(main, "map_position");
		waitFor(() -> home.getInfoWindow() != null);
		assertAt(map.getInfoWindow().getPosition(), home.getInfoWindow().getPosition());
	}

	@Test
	public void locatingGivesUpAfterSixTriesWhenTheWatchDoesNotAnswer() throws Exception {
		PositionActivity position = locate(login());
		for (int i = 1; i <= 6; i++) {
			elapse(i == 1 ? 5 : 10);
			int tries = i;
			waitFor(() -> tries == 6 ? ShadowToast.getTextOfLatestToast() != null : dialogText().contains("第" + tries + "次"));
		}
		assertEquals("查询多次没有获取到用户当前位置信息，请稍后再试", ShadowToast.getTextOfLatestToast());
	}
}
