/*
 * Robolectric tests drive the weather view, the clock sync and the schedule reminders of the care
 * screens against the local watch server from the base class. Each test seeds the server's lists
 * for the test watch before logging in, so the app's first request already finds them. It then
 * checks both what the screens show and what the server stored. The helpers open the schedule list
 * from the main grid, flatten its rows into one pipe-joined string and fill in the add dialog.
 * Results of child screens are handed back with receiveResult, because the test starts each screen
 * itself.
 */
package com.cl.jhws2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watchserver.WatchServer.reply;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cl.jhws2.utils.FileStore;
import com.cl.jhws2.view.activity.ActivityOnceScheduleEdit;
import com.cl.jhws2.view.activity.ActivityPeriodScheduleEdit;
import com.cl.jhws2.view.activity.CareActivity;
import com.cl.jhws2.view.activity.Main;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CareTest extends AppTestBase {

	/**
	 * Returns the server's live list of this kind for the test watch, so adding to it seeds what
	 * the app will fetch and reading it after a save shows what the app sent.
	 */
	private List<Map<String, Object>> watchList(String kind) {
		return watch().list(kind);
	}

	/**
	 * Gives an empty string while the view is not inflated yet, so waitFor conditions can poll
	 * before the fragment exists without throwing.
	 */
	private static String text(Activity activity, int id) {
		TextView view = (TextView) activity.findViewById(id);
		return view == null ? "" : view.getText().toString();
	}

	@Test
	public void theWeatherArrivesByPushIsKeptAndShown() throws Exception {
		// Seeded before login, so the fetch started from the grid finds it; the pm25 of 60 is what
		// produces the air-quality label checked below.
		watchList("weather").add(reply("date", "2024-05-20", "status", "success", "error", 0, "results", reply(
				"currentCity", "深圳", "pm25", 60,
				"weather_data", reply("items", Arrays.asList(
						reply("date", "周一 05月20日", "weather", "多云", "wind", "微风", "temperature", "28 ~ 22℃"),
						reply("date", "周二", "weather", "小雨", "wind", "东风3级", "temperature", "26 ~ 21℃"))),
				"index", reply("items", Arrays.asList(reply("title", "穿衣", "zs", "热", "tipt", "穿衣指数", "des", "短袖"))))));
		Main main = login();
		startPush();
		context.openFileOutput("weather_data.json", Context.MODE_PRIVATE).close(); // kept empty: asks again
		((GridView) main.findViewById(R.id.main_menu)).performItemClick(null, 4, 4);
		waitFor(() -> "深圳".equals(text(main, R.id.today_weather)));
		// Today's temperature comes from the first weather_data item and the next day's sky from
		// the second, so two items are needed for these checks.
		assertEquals("28 ~ 22℃", text(main, R.id.TV_today_temparature));
		assertEquals("良", text(main, R.id.TV_qir_quality));
		assertEquals("小雨", text(main, R.id.TV_oneday_cloud));
		// The whole reply is written to the file, so the city name appears in it once the screen
		// shows it.
		assertTrue(FileStore.readFile("weather_data.json", context).contains("深圳"));
	}

	@Test
	public void aWeatherTheWatchCannotTellIsReportedAndNotKeptSoTheNextOpeningAsksAgain() throws Exception {
		// Nothing is seeded here, so the watch has no weather to give and the failure toast is
		// expected.
		Main main = login();
		startPush();
		((GridView) main.findViewById(R.id.main_menu)).performItemClick(null, 4, 4);
		waitFor(() -> "获取天气信息失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(main, R.id.today_weather));
		// Seeded only after the failure, so the city can appear only if the failed answer was not
		// kept and the new screen asks the server again.
		watchList("weather").add(reply("status", "success", "results", reply("currentCity", "深圳",
				"weather_data", reply("items", Arrays.asList()), "index", reply("items", Arrays.asList()))));
		// A fresh Main rather than a second tap on the old one, so the check covers the next
		// opening.
		Main again = Robolectric.buildActivity(Main.class).setup().get();
		((GridView) again.findViewById(R.id.main_menu)).performItemClick(null, 4, 4);
		waitFor(() -> "深圳".equals(text(again, R.id.today_weather)));
	}

	@Test
	public void theClockSyncIsSentAndItsOutcomeShown() throws Exception {
		Main main = login();
		((GridView) main.findViewById(R.id.main_menu)).performItemClick(null, 4, 4);
		waitFor(() -> main.findViewById(R.id.care_menu_grid) != null);
		((GridView) main.findViewById(R.id.care_menu_grid)).performItemClick(null, 1, 1);
		waitFor(() -> main.findViewById(R.id.BT_sync_time) != null);
		main.findViewById(R.id.BT_sync_time).performClick();
		waitFor(() -> "时间同步成功".equals(dialogMessage()));
		// The server records the sync as 1 in the watch's settings.
		assertEquals(1, server.watches.get(WATCH).settings.get("syncTime"));
	}

	/** Logs in, taps the schedule icon of the "more" tab and opens the care screen it starts on its list. */
	private CareActivity openSchedules(Map<String, Object>... schedules) throws Exception {
		// Appended before login, so the list request sent when the care screen opens returns these
		// rows.
		watchList("schedules").addAll(Arrays.asList(schedules));
		Main main = login();
		((GridView) main.findViewById(R.id.main_menu)).performItemClick(null, 6, 6);
		waitFor(() -> main.findViewById(R.id.activity_schedule) != null);
		main.findViewById(R.id.activity_schedule).performClick();
		// The started intent is only recorded by the shadow, so the test builds the care screen
		// from it itself.
		CareActivity care = Robolectric.buildActivity(CareActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The adapter is set only when the list reply arrives, so its presence marks the end of
		// the load.
		waitFor(() -> list(care).getAdapter() != null);
		return care;
	}

	private static ListView list(Activity care) {
		return (ListView) care.findViewById(R.id.schedule_list);
	}

	/** The titles and texts of the list's rows, headers included. */
	private static String rows(Activity care) {
		// Header rows have no common_title_tv and give their head text; reminder rows give title
		// and message joined with no separator, for example a weekly "上学" row gives "上学周一至周五
		// 07:30". Each row is inflated afresh by passing a null convertView.
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list(care).getAdapter().getCount(); i++) {
			View row = list(care).getAdapter().getView(i, null, list(care));
			TextView title = (TextView) row.findViewById(R.id.common_title_tv), message = (TextView) row.findViewById(R.id.common_msg_tv);
			rows.append(title == null ? ((TextView) row.findViewById(R.id.common_list_head_tv)).getText() : title.getText() + message.getText().toString()).append('|');
		}
		return rows.toString();
	}

	/** Taps "add", picks the menu entry and returns the inline dialog it opens. */
	private static Dialog addDialog(Activity care, int entry) {
		// The add button opens a popup menu; entry 0 picks a once reminder and entry 1 a weekly
		// one, as the tests below use them.
		care.findViewById(R.id.BT_schedule_add).performClick();
		// The popup is found through the application shadow, because it is not owned by a dialog.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) menu.getContentView().findViewById(R.id.menu_pop_lv)).performItemClick(null, entry, entry);
		return ShadowDialog.getLatestDialog();
	}

	private static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	private static Map<String, Object> once(String title, String time) {
		// Once reminders use type 2 with period 0; the time carries date and time together.
		return reply("title", title, "type", 2, "time", time, "period", 0);
	}

	private static Map<String, Object> weekly(String title, String time, int days) {
		// Weekly reminders use type 1, and the period lists weekday digits, so 12345 is Monday to
		// Friday and 13 is Monday and Wednesday.
		return reply("title", title, "type", 1, "time", time, "period", days);
	}

	@Test
	public void theRemindersAreListedOnceFirstThenWeekly() throws Exception {
		// The weekly one is seeded first, yet the once header and its rows still come first.
		CareActivity care = openSchedules(weekly("上学", "07:30", 12345), once("看牙", "2030-05-20 15:00"));
		assertEquals("临时日程提醒|看牙 2030-05-20 15:00|周期性闹钟|上学周一至周五 07:30|", rows(care));
	}

	@Test
	public void aOnceReminderIsAdded() throws Exception {
		CareActivity care = openSchedules();
		Dialog dialog = addDialog(care, 0);
		type(dialog, R.id.ET_title3, "看牙");
		// Month, hour and minute are typed as single digits; the stored and listed time is
		// zero-padded, so hour 9 and minute 5 become "09:05".
		type(dialog, R.id.ET_sechedule_year, "2030");
		type(dialog, R.id.ET_sechedule_mouth, "5");
		type(dialog, R.id.ET_sechedule_day, "20");
		type(dialog, R.id.ET_sechedule_hour, "9");
		type(dialog, R.id.ET_sechedule_minute, "5");
		dialog.findViewById(R.id.dialog_button_sure).performClick();
		waitFor(() -> !dialog.isShowing());
		assertEquals(Arrays.asList(once("看牙", "2030-05-20 09:05")), watchList("schedules"));
		assertEquals("临时日程提醒|看牙 2030-05-20 09:05|周期性闹钟|", rows(care));
	}

	@Test
	public void aWeeklyReminderIsAdded() throws Exception {
		CareActivity care = openSchedules();
		Dialog dialog = addDialog(care, 1);
		type(dialog, R.id.ET_device_id2, "上学");
		type(dialog, R.id.ET_sechedule_hour, "7");
		type(dialog, R.id.ET_sechedule_minute, "30");
		ViewGroup days = (ViewGroup) dialog.findViewById(R.id.dialog_micas_week_view);
		((CheckBox) days.getChildAt(0)).setChecked(true);
		((CheckBox) days.getChildAt(2)).setChecked(true);
		dialog.findViewById(R.id.dialog_button_sure).performClick();
		waitFor(() -> !dialog.isShowing());
		assertEquals(Arrays.asList(weekly("上学", "07:30", 13)), watchList("schedules"));
		// The weekly row shows the hour unpadded as "7:30", while the stored time keeps "07:30".
		assertEquals("临时日程提醒|周期性闹钟|上学周一、周三 7:30|", rows(care));
	}

	@Test
	public void aOnceReminderIsEditedInItsScreen() throws Exception {
		CareActivity care = openSchedules(once("看牙", "2030-05-20 15:00"));
		// Row 0 is the once header, so the seeded reminder is at row 1.
		list(care).performItemClick(null, 1, 1);
		Intent edit = shadowOf(care).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(ActivityOnceScheduleEdit.class, edit).setup().get();
		((EditText) screen.findViewById(R.id.ET_schedule_name)).setText("补牙");
		// One tap on the hour button moves 15:00 to 16:00.
		screen.findViewById(R.id.IV_add_hour).performClick();
		screen.findViewById(R.id.IV_right_img).performClick(); // only looked at the next month
		screen.findViewById(R.id.BT_modfiy).performClick();
		waitFor(screen::isFinishing);
		assertEquals(Arrays.asList(once("补牙", "2030-05-20 16:00")), watchList("schedules"));
		// The edit screen's result is fed back by hand, because the test, not the framework,
		// started that screen.
		shadowOf(care).receiveResult(edit, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertEquals("临时日程提醒|补牙 2030-05-20 16:00|周期性闹钟|", rows(care));
	}

	@Test
	public void aReminderListArrivingAfterItsScreenHasClosedIsDropped() throws Exception {
		CareActivity care = openSchedules(once("看牙", "2030-05-20 15:00"));
		ShadowToast.reset();
		// The first request declares a one-byte body but sends none yet, so every later request,
		// including the list request of the screen built below, waits until that byte is written.
		Socket hold = new Socket("127.0.0.1", 18080); // the server reads this request's body before the next
		hold.getOutputStream().write("POST /files/none HTTP/1.1\r\nHost: a\r\nContent-Length: 1\r\n\r\n".getBytes());
		// A second care screen opened with the same intent, whose list request is held back by the
		// open socket.
		ActivityController<CareActivity> gone = Robolectric.buildActivity(CareActivity.class, care.getIntent()).setup();
		waitFor(() -> { // has asked for its list
			Fragment shown = gone.get().getSupportFragmentManager().findFragmentById(R.id.care);
			return shown != null && shown.isResumed();
		});
		// The screen is destroyed while its list request is still pending, so its answer arrives
		// with no screen to take it.
		gone.pause().stop().destroy();
		hold.getOutputStream().write('.');
		hold.close();
		// A new screen's request is queued after the closed screen's request, so its list arrives
		// later.
		CareActivity again = Robolectric.buildActivity(CareActivity.class, care.getIntent()).setup().get();
		waitFor(() -> list(again).getAdapter() != null); // its list came after the closed screen's
		assertEquals("临时日程提醒|看牙 2030-05-20 15:00|周期性闹钟|", rows(again));
		// No toast means the late answer to the destroyed screen was dropped without any error
		// shown.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWeeklyReminderIsDeletedFromItsScreen() throws Exception {
		CareActivity care = openSchedules(weekly("上学", "07:30", 12345), weekly("游泳", "16:00", 6));
		// Rows run once header, weekly header, then the weekly reminders in seed order, so row 2
		// is "上学".
		list(care).performItemClick(null, 2, 2);
		Intent edit = shadowOf(care).getNextStartedActivity();
		ActivityPeriodScheduleEdit screen = Robolectric.buildActivity(ActivityPeriodScheduleEdit.class, edit).setup().get();
		// The head bar's operation button deletes the reminder and closes the screen.
		screen.findViewById(R.id.headBar_operation).performClick();
		waitFor(screen::isFinishing);
		assertEquals(Arrays.asList(weekly("游泳", "16:00", 6)), watchList("schedules"));
		shadowOf(care).receiveResult(edit, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertEquals("临时日程提醒|周期性闹钟|游泳周六 16:00|", rows(care));
	}

	@Test
	public void aWeeklyReminderWithoutTitleOrDaysIsRefused() throws Exception {
		CareActivity care = openSchedules();
		Dialog dialog = addDialog(care, 1);
		type(dialog, R.id.ET_sechedule_hour, "7");
		type(dialog, R.id.ET_sechedule_minute, "30");
		// First try: no title and no day.
		dialog.findViewById(R.id.dialog_button_sure).performClick();
		assertEquals("请正确输入日程信息", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		type(dialog, R.id.ET_device_id2, "上学");
		// Second try: a title but still no day; both tries are refused and the dialog stays open,
		// so the server list stays empty.
		dialog.findViewById(R.id.dialog_button_sure).performClick();
		assertEquals("请正确输入日程信息", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertTrue(watchList("schedules").isEmpty());
	}

	@Test
	public void aReminderIsRefusedForABadNameForATitleTheWatchHasAndAtSix() throws Exception {
		// Five reminders are seeded, so one more reaches the limit of six checked at the end.
		CareActivity care = openSchedules(once("a", "2030-01-01 08:00"), once("b", "2030-01-01 08:00"), once("c", "2030-01-01 08:00"),
				once("d", "2030-01-01 08:00"), weekly("上学", "07:30", 12345));
		// A '#' in the name fails the format check, the title already on the watch is refused by
		// the server, and a new title succeeds; an empty expected message means success, shown by
		// the dialog closing.
		String[][] outcomes = { { "上#学", "日程名称格式错误!" }, { "上学", "新增周期日程失败" }, { "游泳", "" } };
		for (String[] outcome : outcomes) {
			// Reset before each attempt, so the toast of the previous attempt cannot satisfy this
			// one's wait.
			ShadowToast.reset();
			Dialog dialog = addDialog(care, 1);
			type(dialog, R.id.ET_device_id2, outcome[0]);
			type(dialog, R.id.ET_sechedule_hour, "7");
			type(dialog, R.id.ET_sechedule_minute, "30");
			((CheckBox) ((ViewGroup) dialog.findViewById(R.id.dialog_micas_week_view)).getChildAt(5)).setChecked(true);
			dialog.findViewById(R.id.dialog_button_sure).performClick();
			waitFor(() -> outcome[1].isEmpty() ? !dialog.isShowing() : outcome[1].equals(ShadowToast.getTextOfLatestToast()));
		}
		// The five seeded reminders and the one accepted add.
		assertEquals(6, watchList("schedules").size());
		// At six reminders the add button refuses with a toast before the menu opens.
		care.findViewById(R.id.BT_schedule_add).performClick();
		assertEquals("已达到设置上限，日程提醒不能超过6个", ShadowToast.getTextOfLatestToast());
	}
}
