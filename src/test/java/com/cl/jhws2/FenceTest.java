/*
 * Drives the fence screens under Robolectric against a fake watch server, checking the rows shown,
 * the watch's stored "fences" list and the circles on the home map. Fences are seeded into the
 * server before login. The test then opens the fence tab, creates or edits a fence through the
 * name dialog, then a FencesNewActivity map editor, then its radius popup. Seen through the
 * asserts, fenceType 1 is temporary and 2 is daily, and temporary fences are listed first under
 * their own heading. alertType is 1 for arrive, 2 for leave and 3 for both, alertTime digits name
 * weekdays, and the radius is 500 plus 20 per seek bar step.
 */
package com.cl.jhws2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watchserver.WatchServer.reply;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.cl.jhws2.dao.EleFence;
import com.cl.jhws2.view.activity.FencesNewActivity;
import com.cl.jhws2.view.activity.Main;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

public class FenceTest extends AppTestBase {

	/**
	 * Fences are added straight into the fake watch's "fences" list. lat and lon are GPS
	 * coordinates, which the list turns into map coordinates.
	 */
	private void seed(String title, int fenceType, int alertType, int alertTime, double lat, double lon, int radius) {
		server.watches.get(WATCH).list("fences").add(reply("title", title, "fenceType", fenceType, "alertType", alertType,
				"alertTime", alertTime, "lat", lat, "lon", lon, "radius", radius));
	}

	/** Opens the fence tab of the main screen and waits for its list. */
	private ListView openFences(Main main, int rows) throws Exception {
		// Grid position 2 opens the fence tab. The row count includes both headings, so it is 2
		// with no fences and 4 with one fence of each kind.
		GridView menu = (GridView) main.findViewById(R.id.main_menu);
		menu.performItemClick(null, 2, 2);
		// The condition looks the list up again on each poll and only reads its adapter once the
		// view exists.
		waitFor(() -> main.findViewById(R.id.fences_list) != null
				&& ((ListView) main.findViewById(R.id.fences_list)).getAdapter().getCount() == rows);
		return (ListView) main.findViewById(R.id.fences_list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theListShowsTemporaryFencesFirstAtTheirMapCoordinates() throws Exception {
		// alertTime 12345 means weekdays 1 to 5, shown as Monday to Friday. The temporary fence
		// carries 0.
		seed("学校", 2, 1, 12345, 39.9, 116.4, 600);
		seed("公园", 1, 3, 0, 39.95, 116.35, 500);
		ListView list = openFences(login(), 4);
		// The daily fence was seeded first, yet the rows read: temporary heading, park, daily
		// heading, school.
		assertEquals("一次围栏", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("公园", text(row, R.id.common_title_tv));
		// alertType 3 shows the arrive/leave text, and the part after the tab is empty for a
		// temporary fence.
		assertEquals("到达/离开围栏报警\t", text(row, R.id.common_msg_tv));
		assertEquals("日常围栏", ((TextView) list.getAdapter().getView(2, null, list)).getText().toString());
		assertEquals("到达围栏报警\t周一至周五", text(list.getAdapter().getView(3, null, list), R.id.common_msg_tv));
		// The list item holds the seeded GPS point converted to map coordinates, matching
		// CoordinateConverter to within 1e-9.
		LatLng map = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(39.9, 116.4)).convert();
		EleFence school = (EleFence) list.getAdapter().getItem(3);
		assertEquals(map.latitude, school.getLat(), 1e-9);
		assertEquals(map.longitude, school.getLon(), 1e-9);
	}

	/** Opens the new-fence dialog from the head bar menu (0 temporary, 1 daily) and confirms it with the name. */
	private Dialog newFenceDialog(Main main, int menuRow, String name) {
		// The head bar button opens a popup menu. Its row 0 starts a temporary fence and row 1 a
		// daily one.
		main.findViewById(R.id.main_headBar_operation11).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) menu.getContentView().findViewById(R.id.menu_pop_lv)).performItemClick(null, menuRow, menuRow);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_mic_input_name_et)).setText(name);
		return dialog;
	}

	/** Places the fence on the map where tapped, with the radius of the seek bar step, and confirms it. */
	private void placeFence(FencesNewActivity editor, LatLng point, int step) throws Exception {
		// The editor's map sits in the fragment tagged "fences_new". Calling its click listener
		// stands for a tap and brings up the radius popup.
		BaiduMap map = ((SupportMapFragment) editor.getSupportFragmentManager().findFragmentByTag("fences_new")).getBaiduMap();
		map.getOnMapClickListener().onMapClick(point);
		View radius = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((SeekBar) radius.findViewById(R.id.fences_new_radius_fsb)).setProgress(step);
		radius.findViewById(R.id.fences_new_radius_sure).performClick();
		// The editor finishes once the watch accepts the fence.
		waitFor(() -> editor.isFinishing());
	}

	@Test
	public void aNewTemporaryFenceGoesToTheWatchTheListAndTheHomeMap() throws Exception {
		Main main = login();
		ListView list = openFences(main, 2);
		// check1 is arrive and check2 is leave, so only check2 gives alertType 2.
		Dialog dialog = newFenceDialog(main, 0, "家");
		((CompoundButton) dialog.findViewById(R.id.dialog_mic_input_check1)).setChecked(false);
		((CompoundButton) dialog.findViewById(R.id.dialog_mic_input_check2)).setChecked(true);
		dialog.findViewById(R.id.dialog_button_sure).performClick();
		// Main only records the intent. The editor is built from that intent so the test can drive
		// it.
		placeFence(Robolectric.buildActivity(FencesNewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get(),
				new LatLng(39.91, 116.41), 25);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("离开围栏报警\t", text(list.getAdapter().getView(1, null, list), R.id.common_msg_tv));
		Map<String, Object> kept = server.watches.get(WATCH).list("fences").get(0);
		// The expected values are fenceType 1 (temporary), alertType 2 (leave only), alertTime 0
		// and radius 1000 from step 25.
		assertEquals(Arrays.asList("家", 1, 2, 0, 1000), Arrays.asList(kept.get("title"), kept.get("fenceType"),
				kept.get("alertType"), kept.get("alertTime"), kept.get("radius")));
		// The watch keeps GPS coordinates. Converting them back lands within 5e-4 degrees of the
		// tapped map point.
		LatLng map = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
				.coord(new LatLng((Double) kept.get("lat"), (Double) kept.get("lon"))).convert();
		assertEquals(39.91, map.latitude, 5e-4);
		assertEquals(116.41, map.longitude, 5e-4);
		// The home map, tagged "map_position", draws one circle per fence with the stored radius.
		BaiduMap home = ((SupportMapFragment) main.getSupportFragmentManager().findFragmentByTag("map_position")).getBaiduMap();
		waitFor(() -> home.getOverlays().size() == 1);
		assertEquals(1000, ((CircleOptions) home.getOverlays().get(0).getOptions()).getRadius());
	}

	@Test
	public void aNewDailyFenceKeepsItsWeekdaysAndAnAddressNotFoundLeavesTheMapToTap() throws Exception {
		Main main = login();
		ListView list = openFences(main, 2);
		Dialog dialog = newFenceDialog(main, 1, "学校");
		((CompoundButton) dialog.findViewById(R.id.dialog_mic_input_check1)).setChecked(true);
		ViewGroup week = (ViewGroup) dialog.findViewById(R.id.dialog_micas_week_view);
		// The first five day boxes give alertTime 12345, shown as Monday to Friday.
		for (int day = 0; day < 5; day++) {
			((CompoundButton) week.getChildAt(day)).setChecked(true);
		}
		dialog.findViewById(R.id.dialog_button_sure).performClick();
		FencesNewActivity editor = Robolectric.buildActivity(FencesNewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) editor.findViewById(R.id.position_search_city)).setText("北京");
		EditText address = (EditText) editor.findViewById(R.id.position_search_addr);
		address.setText("无此路");
		// An ACTION_UP 5 px inside the address field's right edge starts the search. An unknown
		// address only raises the "no result" toast, and the editor stays open for a tap on the
		// map.
		address.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, address.getWidth() - 5, 5, 0));
		assertEquals("抱歉，未能找到结果", ShadowToast.getTextOfLatestToast());
		placeFence(editor, new LatLng(39.9, 116.4), 0);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// With no seeded fences the rows are two headings and then the new daily fence at index 2.
		assertEquals("到达围栏报警\t周一至周五", text(list.getAdapter().getView(2, null, list), R.id.common_msg_tv));
		Map<String, Object> kept = server.watches.get(WATCH).list("fences").get(0);
		// Step 0 gives radius 500, and check1 alone gives alertType 1.
		assertEquals(Arrays.asList(2, 1, 12345, 500), Arrays.asList(kept.get("fenceType"), kept.get("alertType"),
				kept.get("alertTime"), kept.get("radius")));
	}

	@Test
	public void editingAFenceRenamesItOnTheWatchAndInTheList() throws Exception {
		seed("公园", 1, 3, 0, 39.95, 116.35, 600);
		Main main = login();
		ListView list = openFences(main, 3);
		// Row 1 is the seeded temporary fence. Clicking it opens the name dialog prefilled with
		// its title.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("公园", ((EditText) dialog.findViewById(R.id.dialog_mic_input_name_et)).getText().toString());
		((EditText) dialog.findViewById(R.id.dialog_mic_input_name_et)).setText("大公园");
		((CompoundButton) dialog.findViewById(R.id.dialog_mic_input_check1)).setChecked(false);
		dialog.findViewById(R.id.dialog_button_sure).performClick();
		FencesNewActivity editor = Robolectric.buildActivity(FencesNewActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().windowFocusChanged(true).get();
		View radius = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Radius 600 shows as step 5, since (600 − 500) / 20 = 5. Step 10 then gives 700.
		assertEquals(5, ((SeekBar) radius.findViewById(R.id.fences_new_radius_fsb)).getProgress());
		((SeekBar) radius.findViewById(R.id.fences_new_radius_fsb)).setProgress(10);
		radius.findViewById(R.id.fences_new_radius_sure).performClick();
		waitFor(() -> editor.isFinishing());
		waitFor(() -> "大公园".equals(text(list.getAdapter().getView(1, null, list), R.id.common_title_tv)));
		// Unchecking arrive from alertType 3 leaves 2, which is leave only.
		assertEquals("离开围栏报警\t", text(list.getAdapter().getView(1, null, list), R.id.common_msg_tv));
		Map<String, Object> kept = server.watches.get(WATCH).list("fences").get(0);
		assertEquals(Arrays.asList("大公园", 2, 700), Arrays.asList(kept.get("title"), kept.get("alertType"), kept.get("radius")));
	}

	/** Slides a row of the list open with the finger, from its right end leftwards. */
	private static View slideOpen(ListView list, int position) {
		// Child views are numbered from the first visible row, not from the adapter's start.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// The swipe starts 10 px inside the right edge at mid-row height. Ten moves of 30 px carry
		// it 300 px left, and the UP comes at x − 300 with event time 120.
		float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.onTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, x - 300, y, 0));
		return row;
	}

	@Test
	public void aRowSlidOpenDeletesItsFenceOnTheWatchInTheListAndOnTheHomeMap() throws Exception {
		seed("公园", 1, 3, 0, 39.95, 116.35, 600);
		seed("学校", 2, 1, 12345, 39.9, 116.4, 600);
		Main main = login();
		ListView list = openFences(main, 4);
		// Waiting for all four child views makes getChildAt return real rows.
		waitFor(() -> list.getChildCount() == 4);
		// a heading neither slides nor opens a fence
		slideOpen(list, 0);
		View head = list.getChildAt(0);
		// A plain tap on the heading opens nothing either.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, head.getHeight() / 2f, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 50, head.getHeight() / 2f, 0));
		// One second of idle time lets any slide animation settle before the scroll is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, head.getScrollX());
		View row = slideOpen(list, 1);
		// An opened row scrolls its content left, exposing the holder view that deletes.
		waitFor(() -> row.getScrollX() > 0);
		row.findViewById(R.id.holder).performClick();
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		// Deleting the temporary park fence leaves only the school on the watch.
		assertEquals("学校", server.watches.get(WATCH).list("fences").get(0).get("title"));
		BaiduMap home = ((SupportMapFragment) main.getSupportFragmentManager().findFragmentByTag("map_position")).getBaiduMap();
		// The home map drops to the single remaining circle.
		waitFor(() -> home.getOverlays().size() == 1);
	}

	@Test
	public void namesAndWeekdaysAreCheckedBeforeTheMapAndTheWatchRefusesATakenName() throws Exception {
		seed("公园", 1, 3, 0, 39.95, 116.35, 600);
		seed("学校", 2, 1, 12345, 39.9, 116.4, 600);
		Main main = login();
		ListView list = openFences(main, 4);
		// An empty name turns the hint into the "name cannot be empty" text and keeps the dialog
		// open.
		Dialog dialog = newFenceDialog(main, 0, "");
		dialog.findViewById(R.id.dialog_button_sure).performClick();
		assertEquals("围栏名称不能为空", ((EditText) dialog.findViewById(R.id.dialog_mic_input_name_et)).getHint().toString());
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.dialog_mic_input_name_et)).setText("学校");
		dialog.findViewById(R.id.dialog_button_sure).performClick();
		// "学校" is already a seeded fence, so a new fence of that name is refused with a toast.
		assertEquals("围栏名称已存在", ShadowToast.getTextOfLatestToast());
		dialog = newFenceDialog(main, 1, "操场");
		((CompoundButton) dialog.findViewById(R.id.dialog_mic_input_check1)).setChecked(true);
		dialog.findViewById(R.id.dialog_button_sure).performClick();
		// A daily fence with the week option checked but no day ticked is refused.
		assertEquals("请至少选择一天", ShadowToast.getTextOfLatestToast());
		// None of the three refusals started the editor.
		assertNull(shadowOf(main).getNextStartedActivity());
		// editing keeps its own name free, so a taken one is refused by the watch
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_mic_input_name_et)).setText("学校");
		// Editing is not refused locally here. The watch answers error -2030205, the toast shows
		// it, the editor stays open and the watch keeps "公园".
		dialog.findViewById(R.id.dialog_button_sure).performClick();
		FencesNewActivity editor = Robolectric.buildActivity(FencesNewActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().windowFocusChanged(true).get();
		// The radius popup is confirmed without a change, sending the renamed fence to the watch.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.fences_new_radius_sure).performClick();
		waitFor(() -> "服务器异常，修改围栏状态错误：-2030205".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(editor.isFinishing());
		assertEquals("公园", server.watches.get(WATCH).list("fences").get(0).get("title"));
	}
}
