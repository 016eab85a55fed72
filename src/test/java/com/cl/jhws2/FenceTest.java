package com.cl.jhws2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static watchserver.WatchServer.reply;

import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.cl.jhws2.view.activity.FencesNewActivity;
import com.cl.jhws2.view.activity.Main;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

public class FenceTest extends AppTestBase {

	private void seed(String title, int fenceType, int alertType, int alertTime, double lat, double lon, int radius) {
		server.watches.get(WATCH).list("fences").add(reply("title", title, "fenceType", fenceType, "alertType", alertType,
				"alertTime", alertTime, "lat", lat, "lon", lon, "radius", radius));
	}

	/** Opens the fence tab of the main screen and waits for its list. */
	private ListView openFences(Main main, int rows) throws Exception {
		GridView menu = (GridView) main.findViewById(R.id.main_menu);
		menu.performItemClick(null, 2, 2);
		waitFor(() -> main.findViewById(R.id.fences_list) != null
				&& ((ListView) main.findViewById(R.id.fences_list)).getAdapter().getCount() == rows);
		return (ListView) main.findViewById(R.id.fences_list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theListShowsTemporaryFencesFirstAtTheirMapCoordinates() throws Exception {
		seed("学校", 2, 1, 12345, 39.9, 116.4, 600);
		seed("公园", 1, 3, 0, 39.95, 116.35, 500);
		ListView list = openFences(login(), 4);
		assertEquals("一次围栏", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("公园", text(row, R.id.common_title_tv));
		assertEquals("到达/离开围栏报警\t", text(row, R.id.common_msg_tv));
		assertEquals("日常围栏", ((TextView) list.getAdapter().getView(2, null, list)).getText().toString());
		assertEquals("到达围栏报警\t周一至周五", text(list.getAdapter().getView(3, null, list), R.id.common_msg_tv));
		LatLng map = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(39.9, 116.4)).convert();
		com.cl.jhws2.dao.EleFence school = (com.cl.jhws2.dao.EleFence) list.getAdapter().getItem(3);
		assertEquals(map.latitude, school.getLat(), 1e-9);
		assertEquals(map.longitude, school.getLon(), 1e-9);
	}

	/** Opens the new-fence dialog from the head bar menu (0 temporary, 1 daily) and confirms it with the name. */
	private Dialog newFenceDialog(Main main, int menuRow, String name) {
		main.findViewById(R.id.main_headBar_operation11).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) menu.getContentView().findViewById(R.id.menu_pop_lv)).performItemClick(null, menuRow, menuRow);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_mic_input_name_et)).setText(name);
		return dialog;
	}

	/** Places the fence on the map where tapped, with the radius of the seek bar step, and confirms it. */
	private FencesNewActivity placeFence(Main main, LatLng point, int step) throws Exception {
		FencesNewActivity editor = Robolectric.buildActivity(FencesNewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		BaiduMap map = ((SupportMapFragment) editor.getSupportFragmentManager().findFragmentByTag("fences_new")).getBaiduMap();
		map.getOnMapClickListener().onMapClick(point);
		View radius = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((SeekBar) radius.findViewById(R.id.fences_new_radius_fsb)).setProgress(step);
		radius.findViewById(R.id.fences_new_radius_sure).performClick();
		waitFor(() -> editor.isFinishing());
		return editor;
	}

	@Test
	public void aNewTemporaryFenceGoesToTheWatchTheListAndTheHomeMap() throws Exception {
		Main main = login();
		ListView list = openFences(main, 2);
		Dialog dialog = newFenceDialog(main, 0, "家");
		((CompoundButton) dialog.findViewById(R.id.dialog_mic_input_check1)).setChecked(false);
		((CompoundButton) dialog.findViewById(R.id.dialog_mic_input_check2)).setChecked(true);
		dialog.findViewById(R.id.dialog_button_sure).performClick();
		placeFence(main, new LatLng(39.91, 116.41), 25);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("离开围栏报警\t", text(list.getAdapter().getView(1, null, list), R.id.common_msg_tv));
		Map<String, Object> kept = server.watches.get(WATCH).list("fences").get(0);
		assertEquals(reply("title", "家", "fenceType", 1, "alertType", 2, "alertTime", 0, "radius", 1000).toString(),
				reply("title", kept.get("title"), "fenceType", kept.get("fenceType"), "alertType", kept.get("alertType"),
						"alertTime", kept.get("alertTime"), "radius", kept.get("radius")).toString());
		LatLng map = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
				.coord(new LatLng((Double) kept.get("lat"), (Double) kept.get("lon"))).convert();
		assertEquals(39.91, map.latitude, 5e-4);
		assertEquals(116.41, map.longitude, 5e-4);
		BaiduMap home = ((SupportMapFragment) main.getSupportFragmentManager().findFragmentByTag("map_position")).getBaiduMap();
		waitFor(() -> home.getOverlays().size() == 1);
		assertEquals(1000, ((CircleOptions) home.getOverlays().get(0).getOptions()).getRadius());
	}
}
