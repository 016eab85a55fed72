/*
 * Drives the anti-harassment group screens under Robolectric against a fake watch server, whose
 * "groups" list the tests seed and then inspect. Each test logs in, goes from the call centre to
 * GroupsSetActivity and, for number tests, on into GroupsPhonesActivity. It then adds, edits,
 * switches or deletes groups and numbers through dialogs and screens, and compares the watch's
 * stored maps with the expected ones. Days are stored as a digit per day, with 1 for Monday, and
 * end hours above 24 are stored as 24. Because the server changes the seeded maps in place, a map
 * kept from group() shows the change.
 */
package com.cl.jhws2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watchserver.WatchServer.reply;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cl.jhws2.view.activity.ActivityAddAntiHarassmentGroupPhone;
import com.cl.jhws2.view.activity.ActivityModifyAntiHarassmentGroupPhone;
import com.cl.jhws2.view.activity.CallCenterActivity;
import com.cl.jhws2.view.activity.GroupsPhonesActivity;
import com.cl.jhws2.view.activity.GroupsSetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GroupTest extends AppTestBase {

	private List<Map<String, Object>> groups() {
		// This is the watch's live list, so seeding with add and reading with get act on the same
		// maps the server uses.
		return watch().list("groups");
	}

	/** A group the watch already keeps, with its numbers: name, phone, name, phone... */
	private Map<String, Object> group(String title, int switches, String... phones) {
		// Phones come as name/phone pairs. An odd count throws ArrayIndexOutOfBoundsException when
		// reading the last name's phone.
		List<Map<String, Object>> items = new ArrayList<>();
		for (int i = 0; i < phones.length; i += 2) {
			items.add(reply("name", phones[i], "phone", phones[i + 1]));
		}
		// Every seeded group runs from 8 to 17 on days 12345. switches is 1 for on and 0 for off.
		Map<String, Object> group = reply("title", title, "beginTime", 8, "endTime", 17, "day", 12345, "switches", switches,
				"phoneItems", items);
		groups().add(group);
		return group;
	}

	/** Logs in, opens the call centre and from there the groups, and waits for the list. */
	private GroupsSetActivity openGroups() throws Exception {
		login();
		CallCenterActivity center = Robolectric.buildActivity(CallCenterActivity.class).setup().get();
		center.findViewById(R.id.center_menu_anti_harassment).performClick();
		// started fetches the activity the centre's click launched.
		GroupsSetActivity screen = started(center, GroupsSetActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.group_list);
		// The list is ready once it shows as many rows as the watch holds groups.
		waitFor(() -> list.getAdapter().getCount() == groups().size());
		return screen;
	}

	private static ListView list(Activity screen, int id) {
		ListView list = (ListView) screen.findViewById(id);
		// populateItems builds the row views so getChildAt works. Callers run it again after each
		// change to see rebuilt rows.
		shadowOf(list).populateItems();
		return list;
	}

	/** Taps the first group and opens its numbers. */
	private GroupsPhonesActivity openGroup() throws Exception {
		GroupsSetActivity screen = openGroups();
		list(screen, R.id.group_list).performItemClick(null, 0, 0);
		return started(screen, GroupsPhonesActivity.class);
	}

	/** Fills the group dialog: name, the days (1 = Monday) and the hours. */
	private static void fill(View dialog, String name, String start, String end, int... days) {
		((EditText) dialog.findViewById(R.id.dialog_mic_input_name_et)).setText(name);
		ViewGroup week = (ViewGroup) dialog.findViewById(R.id.dialog_micas_week_view);
		// All seven boxes are cleared first, so only the given days end up checked whatever the
		// dialog preset.
		for (int i = 0; i < 7; i++) {
			((CheckBox) week.getChildAt(i)).setChecked(false);
		}
		for (int day : days) {
			((CheckBox) week.getChildAt(day - 1)).setChecked(true);
		}
		((EditText) dialog.findViewById(R.id.ET_start_time)).setText(start);
		((EditText) dialog.findViewById(R.id.ET_end_time)).setText(end);
	}

	private static void sure() {
		// This confirms whichever dialog came last, whether the group form or a delete
		// confirmation.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_sure).performClick();
	}

	@Test
	public void theGroupsListShowsTheWatchsWhiteLists() throws Exception {
		group("家人", 1, "妈妈", "13900000002", "奶奶", "13900000003");
		group("老师", 0);
		GroupsSetActivity screen = openGroups();
		ListView list = list(screen, R.id.group_list);
		// Each row shows the title, the number count and the phone-number label. 家人 has 2 numbers
		// and 老师 has 0.
		assertEquals("家人 2" + context.getString(R.string.number_phone) + " ", textOf(list.getChildAt(0)));
		assertEquals("老师 0" + context.getString(R.string.number_phone) + " ", textOf(list.getChildAt(1)));
		// switches 1 shows switch_on and 0 shows switch_off.
		assertEquals(R.drawable.switch_on, shadowOf(list.getChildAt(0).findViewById(R.id.common_operation_img).getBackground())
				.getCreatedFromResId());
		assertEquals(R.drawable.switch_off, shadowOf(list.getChildAt(1).findViewById(R.id.common_operation_img).getBackground())
				.getCreatedFromResId());
	}

	@Test
	public void aNewGroupIsKeptWithItsDaysAndHours() throws Exception {
		group("老师", 0);
		GroupsSetActivity screen = openGroups();
		screen.findViewById(R.id.group_add_btn).performClick();
		fill(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上学", "8", "30", 1, 3, 5);
		sure();
		waitFor(() -> ((ListView) screen.findViewById(R.id.group_list)).getAdapter().getCount() == 2);
		// End hour 30 is kept as 24, and days 1, 3 and 5 become 135. The new group is off, has no
		// numbers and follows the existing one.
		assertEquals(reply("title", "上学", "switches", 0, "phoneItems", new ArrayList<>(), "beginTime", 8, "endTime", 24,
				"day", 135), groups().get(1));
	}

	@Test
	public void aLongPressDeletesAGroupOnceItHasNoNumbers() throws Exception {
		group("家人", 1, "妈妈", "13900000002");
		group("老师", 0);
		GroupsSetActivity screen = openGroups();
		ListView list = list(screen, R.id.group_list);
		// The first group still has a number. After confirming, the watch refuses with the "group
		// still has contacts" toast, and the group stays.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		sure();
		waitFor(() -> "指定的防骚扰分组下还有未删除的联系人!".equals(ShadowToast.getTextOfLatestToast()));
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		// The empty second group gets the confirm_del_group message and is then deleted.
		assertEquals(context.getString(R.string.confirm_del_group), ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.nifty_dialog_message)).getText().toString());
		sure();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(1, groups().size());
		assertEquals("家人", groups().get(0).get("title"));
	}

	@Test
	public void editingAGroupRenamesItAndChangesItsDaysAndHours() throws Exception {
		group("老师", 0);
		GroupsPhonesActivity phones = openGroup();
		// The edit button lives in the action bar's custom view.
		TextView edit = (TextView) phones.getActionBar().getCustomView().findViewById(R.id.headBar_operation);
		assertEquals(context.getString(R.string.edit), edit.getText().toString());
		edit.performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("老师", ((EditText) dialog.findViewById(R.id.dialog_mic_input_name_et)).getText().toString());
		// End hour 25 is kept as 24, and days 6 and 7 become 67.
		fill(dialog, "补课", "18", "25", 6, 7);
		sure();
		// The numbers screen closes after the edit is saved.
		waitFor(() -> phones.isFinishing());
		assertEquals(reply("title", "补课", "beginTime", 18, "endTime", 24, "day", 67, "switches", 0,
				"phoneItems", new ArrayList<>()), groups().get(0));
	}

	@Test
	public void theSwitchTurnsAGroupOnAndOff() throws Exception {
		Map<String, Object> group = group("老师", 0);
		GroupsSetActivity screen = openGroups();
		View button = list(screen, R.id.group_list).getChildAt(0).findViewById(R.id.common_operation_img);
		button.performClick();
		// Rows are fetched again because the switch rebuilds them, and the wait ends once the icon
		// shows switch_on.
		waitFor(() -> shadowOf(list(screen, R.id.group_list).getChildAt(0).findViewById(R.id.common_operation_img)
				.getBackground()).getCreatedFromResId() == R.drawable.switch_on);
		// The server updated the seeded map in place, so the kept reference now reads 1.
		assertEquals(1, group.get("switches"));
		list(screen, R.id.group_list).getChildAt(0).findViewById(R.id.common_operation_img).performClick();
		// A second click turns the group off again.
		waitFor(() -> Integer.valueOf(0).equals(group.get("switches")));
	}

	@Test
	public void aNumberIsAddedToTheGroup() throws Exception {
		Map<String, Object> group = group("家人", 1);
		GroupsPhonesActivity phones = openGroup();
		phones.findViewById(R.id.phone_add_btn).performClick();
		ActivityAddAntiHarassmentGroupPhone add = started(phones, ActivityAddAntiHarassmentGroupPhone.class);
		((EditText) add.findViewById(R.id.ET_name)).setText("妈妈");
		((EditText) add.findViewById(R.id.ET_phone)).setText("13900000002");
		add.findViewById(R.id.phone_add_btn).performClick();
		// Both the add screen finishing and the numbers list refreshing must happen before the
		// checks.
		waitFor(() -> add.isFinishing() && list(phones, R.id.phone_list).getAdapter().getCount() == 1);
		assertEquals("妈妈 13900000002 ", textOf(list(phones, R.id.phone_list).getChildAt(0)));
		// The number is stored as a name/phone pair under phoneItems.
		assertEquals(Arrays.asList(reply("name", "妈妈", "phone", "13900000002")), group.get("phoneItems"));
	}

	@Test
	public void aNumberIsChanged() throws Exception {
		Map<String, Object> group = group("家人", 1, "妈妈", "13900000002", "奶奶", "13900000003");
		GroupsPhonesActivity phones = openGroup();
		// Position 1 is the second number, and the modify screen opens prefilled with it.
		list(phones, R.id.phone_list).performItemClick(null, 1, 1);
		ActivityModifyAntiHarassmentGroupPhone modify = started(phones, ActivityModifyAntiHarassmentGroupPhone.class);
		assertEquals("13900000003", ((EditText) modify.findViewById(R.id.ET_phone)).getText().toString());
		((EditText) modify.findViewById(R.id.ET_phone)).setText("13900000004");
		modify.findViewById(R.id.phone_modify_btn).performClick();
		waitFor(() -> modify.isFinishing() && textOf(list(phones, R.id.phone_list).getChildAt(1)).equals("奶奶 13900000004 "));
		// Only the second entry's phone changes. Order and names stay as seeded.
		assertEquals(Arrays.asList(reply("name", "妈妈", "phone", "13900000002"), reply("name", "奶奶", "phone", "13900000004")),
				group.get("phoneItems"));
	}

	@Test
	public void aNumberIsDeletedAfterConfirming() throws Exception {
		Map<String, Object> group = group("家人", 1, "妈妈", "13900000002", "奶奶", "13900000003");
		GroupsPhonesActivity phones = openGroup();
		// The first number row's operation icon asks for confirmation before deleting.
		list(phones, R.id.phone_list).getChildAt(0).findViewById(R.id.common_operation_img).performClick();
		sure();
		waitFor(() -> list(phones, R.id.phone_list).getAdapter().getCount() == 1);
		assertEquals("奶奶 13900000003 ", textOf(list(phones, R.id.phone_list).getChildAt(0)));
		assertEquals(Arrays.asList(reply("name", "奶奶", "phone", "13900000003")), group.get("phoneItems"));
	}

	@Test
	public void emptyOrTooLongNumbersAreRefused() throws Exception {
		Map<String, Object> group = group("家人", 1, "妈妈", "13900000002");
		GroupsPhonesActivity phones = openGroup();
		phones.findViewById(R.id.phone_add_btn).performClick();
		ActivityAddAntiHarassmentGroupPhone add = started(phones, ActivityAddAntiHarassmentGroupPhone.class);
		((EditText) add.findViewById(R.id.ET_name)).setText("爷爷");
		// A name with no phone is refused as empty text.
		add.findViewById(R.id.phone_add_btn).performClick();
		assertEquals("文本不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.ET_phone)).setText("13900000002");
		add.findViewById(R.id.phone_add_btn).performClick();
		// A number already in the group is refused.
		assertEquals("此防骚扰号码已存在！", ShadowToast.getTextOfLatestToast());
		list(phones, R.id.phone_list).performItemClick(null, 0, 0);
		ActivityModifyAntiHarassmentGroupPhone modify = started(phones, ActivityModifyAntiHarassmentGroupPhone.class);
		((EditText) modify.findViewById(R.id.ET_phone)).setText("139000000021");
		modify.findViewById(R.id.phone_modify_btn).performClick();
		assertEquals("手机号码长度受限！", ShadowToast.getTextOfLatestToast());
		((EditText) modify.findViewById(R.id.ET_phone)).setText("");
		modify.findViewById(R.id.phone_modify_btn).performClick();
		assertEquals("文本不能为空！", ShadowToast.getTextOfLatestToast());
		// Idling the main looper runs any pending work before checking that neither screen
		// finished.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!add.isFinishing() && !modify.isFinishing());
		// After all four refusals the group still holds only its seeded number.
		assertEquals(Arrays.asList(reply("name", "妈妈", "phone", "13900000002")), group.get("phoneItems"));
	}
}
