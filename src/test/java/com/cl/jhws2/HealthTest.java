/*
 * Robolectric tests of the health features: the summary tab of Main, the chart screens for steps,
 * blood pressure and temperature, the hand-entry screens and the monitor settings screens.
 * Readings are put on the test watch server with watch().list(...) before login, dated with ago,
 * so the app loads them when it opens the screens. The static helpers do the navigation: showTab
 * picks a Main tab (3 is health, 5 the settings), and openRow opens row 0, 1 or 2 of the health
 * list (steps, blood, temperature). shownTab picks a chart tab and text reads labels. Loading is
 * asynchronous, so checks wait with waitFor.
 */
package com.cl.jhws2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watchserver.WatchServer.reply;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.utils.FileStore;
import com.cl.jhws2.view.LoadingDialog;
import com.cl.jhws2.view.activity.ActivityBlood;
import com.cl.jhws2.view.activity.ActivityBloodAddData;
import com.cl.jhws2.view.activity.ActivityBloodSet;
import com.cl.jhws2.view.activity.ActivityPedemoterSet;
import com.cl.jhws2.view.activity.ActivityPedometer;
import com.cl.jhws2.view.activity.ActivityTemperature;
import com.cl.jhws2.view.activity.ActivityTemperatureAddData;
import com.cl.jhws2.view.activity.ActivityTemperatureSet;
import com.cl.jhws2.view.activity.Main;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;


public class HealthTest extends AppTestBase {

	/** A reading time, days back from now. */
	static String ago(int days) {
		// Formats in the default time zone. The long factor keeps large spans from overflowing
		// int: ago(70) is 70 × 86,400,000 = 6,048,000,000 ms, past the int limit of about 2.1
		// billion.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400_000L));
	}

	/** Shows a tab of Main and waits for its view. */
	static void showTab(Main main, int tab, int view) throws Exception {
		// The tab's view may appear only some time after the switch, hence the wait for it.
		tab(main, R.id.main_menu, tab);
		waitFor(() -> main.findViewById(view) != null);
	}

	/** Opens the health tab, waits for its three rows and opens the screen of one. */
	static <T extends Activity> T openRow(Main main, int row, Class<T> screen) throws Exception {
		showTab(main, 3, R.id.healthSum_list);
		ListView list = (ListView) main.findViewById(R.id.healthSum_list);
		// The adapter is set only once the summary has loaded.
		waitFor(() -> list.getAdapter() != null);
		// Builds the row's view through the adapter and clicks that view, so the row view's own
		// click listener opens the screen.
		list.getAdapter().getView(row, null, list).performClick();
		return started(main, screen);
	}

	static TextView operation(Activity screen) {
		// The action bar's operation button is add on a chart screen, save on an add screen and
		// the on/off switch on a settings screen.
		return (TextView) screen.getActionBar().getCustomView().findViewById(R.id.headBar_operation);
	}

	/** Shows a tab (24H / day / week / month, first visited in that order) of a chart screen and returns its view. */
	static View shownTab(Activity screen, int tab) throws Exception {
		((GridView) screen.findViewById(R.id.pedometer_menu_grid)).performItemClick(null, tab, tab);
		// The box gets one child per tab visited, and the wait reads the child at index tab. That
		// is why tabs must be first visited in order: visiting tab 2 first leaves one child and
		// the wait cannot be met.
		ViewGroup box = (ViewGroup) screen.findViewById(R.id.pedometer_fragment);
		// Also waits for the peak label to be shown, so the fragment is on screen before its texts
		// are read.
		waitFor(() -> box.getChildCount() > tab && box.getChildAt(tab).findViewById(R.id.TV_peak_value).isShown());
		return box.getChildAt(tab);
	}

	/**
	 * The include id picks one included layout, since include1 and include2 both hold views with
	 * the same ids, such as TV_sum.
	 */
	static String text(View parent, int include, int id) {
		return ((TextView) parent.findViewById(include).findViewById(id)).getText().toString();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void overviewShowsTheLatestReadingsKeepsThemInFilesAndHidesMissingModules() throws Exception {
		// One time for all three readings, so the date line can be compared with it.
		String time = ago(0);
		watch().list("steps").add(reply("time", time, "steps", 5230, "distance", 3.2));
		watch().list("blood").add(reply("time", time, "sbp", 150, "dbp", 95, "pRate", 80));
		watch().list("temperature").add(reply("time", time, "value", 36.5));
		Main main = login();
		showTab(main, 3, R.id.healthSum_list);
		ListView list = (ListView) main.findViewById(R.id.healthSum_list);
		waitFor(() -> list.getAdapter() != null);
		View steps = list.getAdapter().getView(0, null, list), blood = list.getAdapter().getView(1, null, list),
				temperature = list.getAdapter().getView(2, null, list);
		assertEquals("5230步", text(steps, R.id.TV_info));
		// 150/95 gives the high label and 36.5 the normal one.
		assertEquals("偏高", text(blood, R.id.TV_info));
		assertEquals("正常", text(temperature, R.id.TV_info));
		assertEquals("最后更新:" + time, text(blood, R.id.TV_date));
		// The summary also keeps the readings in files under the watch's name; the temperature
		// file reads back 36.5.
		assertEquals(36.5, FileStore.readHealthData(WATCH + "health_TD_data.xml", main).getValue(), 0);
		assertTrue(temperature.isEnabled());
		// With the temperature module switched off in the config, a freshly built row 2 is
		// disabled, so the flag is read when the row is built.
		GalbsAllData.getHdConfig().twjk = 0;
		assertFalse(list.getAdapter().getView(2, null, list).isEnabled());
	}

	@Test
	public void stepsByDayWeekAndMonth() throws Exception {
		// The two readings from today add up to 3000 + 2000 = 5000 steps and 2.0 + 1.5 = 3.5 km,
		// shown as 3.50km. The 70-day-old 9000 shows only as the month chart's peak.
		watch().list("steps").add(reply("time", ago(0), "steps", 3000, "distance", 2.0));
		watch().list("steps").add(reply("time", ago(0), "steps", 2000, "distance", 1.5));
		watch().list("steps").add(reply("time", ago(70), "steps", 9000, "distance", 6.0));
		Activity screen = openRow(login(), 0, ActivityPedometer.class);
		View day = shownTab(screen, 0);
		waitFor(() -> text(day, R.id.include1, R.id.TV_sum).equals("5000步"));
		assertEquals("3.50km", text(day, R.id.include2, R.id.TV_sum));
		View week = shownTab(screen, 1);
		// The week chart's peak is today's total of 5000, not either single reading.
		waitFor(() -> text(week, R.id.include1, R.id.TV_peak_value).equals("5000"));
		assertEquals("5000步", text(week, R.id.include1, R.id.TV_sum));
		View month = shownTab(screen, 2);
		waitFor(() -> text(month, R.id.include1, R.id.TV_peak_value).equals("9000"));
		// The month sum stays today's 5000 while its peak is the older 9000.
		assertEquals("5000步", text(month, R.id.include1, R.id.TV_sum));
	}

	@Test
	public void bloodPressureAndPulseBy24HoursDayWeekAndMonth() throws Exception {
		watch().list("blood").add(reply("time", ago(0), "sbp", 120, "dbp", 80, "pRate", 70));
		watch().list("blood").add(reply("time", ago(1), "sbp", 130, "dbp", 85, "pRate", 75));
		watch().list("blood").add(reply("time", ago(20), "sbp", 140, "dbp", 90, "pRate", 90));
		watch().list("blood").add(reply("time", ago(100), "sbp", 110, "dbp", 70, "pRate", 65));
		Activity screen = openRow(login(), 1, ActivityBlood.class);
		// Each tab reaches one reading further back, with the minimum coming from diastolic and
		// the maximum from systolic values. Tab 0 has 80/120, tab 1 adds 85/130 (max 130), tab 2
		// adds 90/140 (max 140) and tab 3 adds 70/110 (min 70).
		String[] peaks = { "最小值:80;最大值:120", "最小值:80;最大值:130", "最小值:80;最大值:140", "最小值:70;最大值:140" };
		for (int tab = 0; tab < 4; tab++) {
			View shown = shownTab(screen, tab);
			String peak = peaks[tab];
			waitFor(() -> text(shown, R.id.TV_peak_value).equals(peak));
			// Today's reading stays the newest on every tab, shown diastolic first as 80/120, with
			// its pulse of 70 in the second include.
			assertEquals("80/120", text(shown, R.id.TV_new_value));
			assertEquals("70次/分", text(shown, R.id.include2, R.id.TV_new_value));
		}
	}

	@Test
	public void temperatureBy24HoursDayWeekAndMonth() throws Exception {
		watch().list("temperature").add(reply("time", ago(0), "value", 36.8));
		watch().list("temperature").add(reply("time", ago(1), "value", 37.5));
		watch().list("temperature").add(reply("time", ago(20), "value", 38.2));
		watch().list("temperature").add(reply("time", ago(100), "value", 35.6));
		Activity screen = openRow(login(), 2, ActivityTemperature.class);
		// Likewise each tab adds one older reading: 36.8, then 37.5 raises the maximum, 38.2
		// raises it again and 35.6 lowers the minimum.
		String[] peaks = { "最小值:36.8℃;最大值:36.8℃", "最小值:36.8℃;最大值:37.5℃", "最小值:36.8℃;最大值:38.2℃",
				"最小值:35.6℃;最大值:38.2℃" };
		for (int tab = 0; tab < 4; tab++) {
			View shown = shownTab(screen, tab);
			String peak = peaks[tab];
			waitFor(() -> text(shown, R.id.TV_peak_value).equals(peak));
		}
	}

	@Test
	public void aBloodPressureReadingEnteredByHandShowsInTheViews() throws Exception {
		Main main = login();
		Activity blood = openRow(main, 1, ActivityBlood.class);
		// On the chart screen the operation button opens the add screen.
		operation(blood).performClick();
		Activity add = started(blood, ActivityBloodAddData.class);
		((EditText) add.findViewById(R.id.ET_sbp)).setText("125");
		((EditText) add.findViewById(R.id.ET_bdp)).setText("82");
		((EditText) add.findViewById(R.id.ET_hr)).setText("72");
		operation(add).performClick();
		// Saving closes both the add screen and the chart screen, so the chart is opened again
		// below to see the reading.
		waitFor(() -> add.isFinishing() && blood.isFinishing());
		// The server keeps the systolic value as the number 125.
		assertEquals(125, watch().list("blood").get(0).get("sbp"));
		View shown = shownTab(openRow(main, 1, ActivityBlood.class), 0);
		// The new reading is shown diastolic first, as 82/125.
		waitFor(() -> text(shown, R.id.TV_new_value).equals("82/125"));
	}

	@Test
	public void aTemperatureEnteredByHandShowsInTheViews() throws Exception {
		Main main = login();
		Activity temperature = openRow(main, 2, ActivityTemperature.class);
		operation(temperature).performClick();
		Activity add = started(temperature, ActivityTemperatureAddData.class);
		((EditText) add.findViewById(R.id.ET_temparature)).setText("37.9");
		operation(add).performClick();
		// Waits for the server to hold the one reading as well as for both screens to close.
		waitFor(() -> watch().list("temperature").size() == 1 && add.isFinishing() && temperature.isFinishing());
		View shown = shownTab(openRow(main, 2, ActivityTemperature.class), 0);
		waitFor(() -> text(shown, R.id.TV_peak_value).equals("最小值:37.9℃;最大值:37.9℃"));
	}

	@Test
	public void readingsOutOfRangeOrMissingAreRefused() throws Exception {
		Main main = login();
		// operationClicked presses the chart screen's add button and hands the screen on, so
		// started can take the add screen it opened.
		Activity add = started(operationClicked(openRow(main, 1, ActivityBlood.class)), ActivityBloodAddData.class);
		((EditText) add.findViewById(R.id.ET_sbp)).setText("350");
		((EditText) add.findViewById(R.id.ET_bdp)).setText("82");
		((EditText) add.findViewById(R.id.ET_hr)).setText("72");
		operation(add).performClick();
		// A systolic value of 350 is refused with a dialog before anything is sent.
		assertEquals("您输入的收缩压不在正常范围", dialogMessage());
		add = started(operationClicked(openRow(main, 2, ActivityTemperature.class)), ActivityTemperatureAddData.class);
		operation(add).performClick();
		// An empty temperature gets a request for a value; a lone dot then gets the out-of-range
		// message.
		assertEquals("请输入体温值", dialogMessage());
		((EditText) add.findViewById(R.id.ET_temparature)).setText(".");
		operation(add).performClick();
		assertEquals("您输入的体温值不在正常范围", dialogMessage());
		// None of the refused readings reached the server.
		assertTrue(watch().list("blood").isEmpty() && watch().list("temperature").isEmpty());
		LoadingDialog.dismiss();
	}

	/**
	 * Presses the operation button and returns the same screen, so the call can be nested inside
	 * started.
	 */
	static Activity operationClicked(Activity screen) {
		operation(screen).performClick();
		return screen;
	}

	@Test
	public void monitorsSwitchOnAndChangeTheirIntervalAfterTheirSettingsInquiry() throws Exception {
		Main main = login();
		// Tab 5 holds the rows for the three monitors' settings.
		showTab(main, 5, R.id.RL_pedemoter);
		int[] rows = { R.id.RL_pedemoter, R.id.RL_blood, R.id.RL_temperature };
		Class<?>[] screens = { ActivityPedemoterSet.class, ActivityBloodSet.class, ActivityTemperatureSet.class };
		// These are the keys of the watch settings for the three monitors, and the interval key is
		// the name plus _Interval. selected2 sets 10, 10 and 30, so bodyTemp_Interval, for
		// example, becomes 30.
		String[] names = { "odograph", "bloodp", "bodyTemp" };
		int[] secondInterval = { 10, 10, 30 };
		Map<String, Object> settings = watch().settings;
		for (int i = 0; i < 3; i++) {
			main.findViewById(rows[i]).performClick();
			// Waits until the row has started its settings screen before taking it.
			waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
			Activity set = started(main, screens[i].asSubclass(Activity.class));
			// The operation button switches the monitor on; the server setting becomes 1 and the
			// button shows switch_on.
			operation(set).performClick();
			String name = names[i];
			Integer interval = secondInterval[i];
			// Integer.valueOf(1).equals is false while the key is absent, so a missing setting
			// keeps the wait going.
			waitFor(() -> Integer.valueOf(1).equals(settings.get(name)));
			waitFor(() -> shadowOf(operation(set).getBackground()).getCreatedFromResId() == R.drawable.switch_on);
			set.findViewById(R.id.selected2).performClick();
			waitFor(() -> interval.equals(settings.get(name + "_Interval")));
			ImageView second = (ImageView) set.findViewById(R.id.selected2);
			waitFor(() -> shadowOf(second.getDrawable()).getCreatedFromResId() == R.drawable.selected);
			// Opening the screen again must show the switch and the second interval as stored.
			main.findViewById(rows[i]).performClick();
			waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
			Activity again = started(main, screens[i].asSubclass(Activity.class));
			assertEquals(R.drawable.switch_on, shadowOf(operation(again).getBackground()).getCreatedFromResId());
			assertEquals(R.drawable.selected, shadowOf(((ImageView) again.findViewById(R.id.selected2)).getDrawable()).getCreatedFromResId());
		}
	}
}
