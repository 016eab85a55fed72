/*
 * Tests for the settings tab check power modes, how alarms reach the phone, finding the watch,
 * switching it off and the factory reset. They compare the screens with the server's watch
 * settings and the app's stored config. openSettings sets the main and tab fields that the other
 * helpers and the @After method depend on, so each test calls it before touching the tab. Child
 * screens are opened by tapping a row and waiting for the started intent, and their results reach
 * the parent only through receiveResult calls made by the test.
 */
package com.cl.jhws2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.telephony.SmsManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.view.activity.ActivityAlarmReceiveType;
import com.cl.jhws2.view.activity.ActivityPowerMode;
import com.cl.jhws2.view.activity.ActivityPowerModeCustom;
import com.cl.jhws2.view.activity.ActivityPowerModeSet;
import com.cl.jhws2.view.activity.Main;
import com.cl.jhws2.view.activity.ResetActivity;
import com.cl.jhws2.view.activity.SettingFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class SettingTest extends AppTestBase {

	/**
	 * Set by openSettings; tab stays null in a test that never opens the tab, and closeSettings
	 * then does nothing.
	 */
	private Main main;
	private SettingFragment tab;

	/** Logs in and opens the settings tab. */
	private void openSettings() throws Exception {
		main = login();
		((GridView) main.findViewById(R.id.main_menu)).performItemClick(null, 5, 5);
		waitFor(() -> main.findViewById(R.id.RL_reset_device) != null);
		// The settings fragment is the one held in main_content, so it can be removed after the
		// test.
		tab = (SettingFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	/** The settings tab goes away, and its 20 s poll with it. */
	@After
	public void closeSettings() {
		if (tab != null) {
			FragmentManager fragments = main.getSupportFragmentManager();
			// Removing the fragment stops its periodic poll, so it cannot reach the server after
			// the test ends.
			fragments.beginTransaction().remove(tab).commit();
			// Runs the removal now rather than at some later time.
			fragments.executePendingTransactions();
		}
	}

	private Map<String, Object> settings() {
		return watch().settings;
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** Taps the row and returns the screen its reply opens. */
	private <T extends Activity> T open(Activity from, int row, Class<T> screen) throws Exception {
		from.findViewById(row).performClick();
		// peekNextStartedActivity does not consume the intent, so the base class's started helper
		// can still take it once the reply has started the screen.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return started(from, screen);
	}

	/** The message of the open dialog, or the text of the SMS dialog's own view. */
	private static String dialogText() {
		// The SMS confirmation dialog shows its text in its own view, while the other dialogs use
		// their message.
		TextView sms = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sms_content_tv);
		return sms != null ? sms.getText().toString() : dialogMessage();
	}

	/** Waits for the dialog with this message, and confirms it. */
	private void confirm(int message) throws Exception {
		String wanted = context.getString(message);
		// isShowing is checked too, so an earlier dialog that has closed with the same text does
		// not end the wait.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& wanted.equals(dialogText()));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_sure).performClick();
	}

	private static int image(Activity screen, int id) {
		// Gives the drawable resource the image was made from, so tests compare with R.drawable
		// ids.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theSettingsTabShowsTheWatchsPowerModeAndAlarmTypeAndPollsThem() throws Exception {
		openSettings();
		// The server's defaults show as power saving and network only.
		waitFor(() -> text(R.id.hint).equals(context.getString(R.string.mode_power_save))
				&& text(R.id.Alarmhint).equals(context.getString(R.string.only_network)));
		// Changed on the server only; the tab must fetch again to show the new values, which is
		// what the wait below checks.
		settings().put("batPat", 2);
		server.watches.get(WATCH).msgRecType = 3;
		waitFor(() -> text(R.id.hint).equals(context.getString(R.string.mode_power_performance))
				&& text(R.id.Alarmhint).equals(context.getString(R.string.ony_sms)));
		// The poll also writes the new value into the app's config.
		assertEquals(2, GalbsAllData.getAppConfig().batPat);
	}

	@Test
	public void choosingAPowerModeSwitchesTheWatchAndShowsIt() throws Exception {
		openSettings();
		ActivityPowerModeSet modes = open(main, R.id.RL_power, ActivityPowerModeSet.class);
		shadowOf(main).receiveResult(new Intent(main, ActivityPowerModeSet.class), Activity.RESULT_CANCELED, null); // back
		// Choosing the balance entry sets the watch's mode to 1, marks it selected and unmarks
		// power saving.
		modes.findViewById(R.id.banalnce_enter).performClick();
		waitFor(() -> image(modes, R.id.banalnce_enter) == R.drawable.selected);
		assertEquals(1, settings().get("batPat"));
		assertEquals(1, GalbsAllData.getAppConfig().batPat);
		assertEquals(R.drawable.unselected, image(modes, R.id.save_enter));
		// Passes the screen's own result intent, so the tab's hint is updated from what the screen
		// sends back.
		shadowOf(main).receiveResult(new Intent(main, ActivityPowerModeSet.class), Activity.RESULT_OK,
				shadowOf(modes).getResultIntent());
		assertEquals(context.getString(R.string.mode_power_balance), text(R.id.hint));
	}

	@Test
	public void aPresetShowsWhichFeaturesItTurnsOn() throws Exception {
		openSettings();
		ActivityPowerModeSet modes = open(main, R.id.RL_power, ActivityPowerModeSet.class);
		// The balance preset opens a read-only screen listing which features that mode switches
		// on.
		ActivityPowerMode preset = open(modes, R.id.RL_banalnceMode, ActivityPowerMode.class);
		String on = context.getString(R.string.on);
		assertEquals(context.getString(R.string.mode_power_balance_hint), ((TextView) preset.findViewById(R.id.mode_hint)).getText());
		assertEquals(on, ((TextView) preset.findViewById(R.id.syn_time_switch)).getText().toString());
		assertEquals(on, ((TextView) preset.findViewById(R.id.sport_pedemoter_switch)).getText().toString());
		assertTrue(!on.equals(((TextView) preset.findViewById(R.id.guard_blood_switch)).getText().toString()));
	}

	@Test
	public void theCustomSwitchesTurnTheWatchsFeaturesOnAndMakeTheModeCustom() throws Exception {
		openSettings();
		ActivityPowerModeSet modes = open(main, R.id.RL_power, ActivityPowerModeSet.class);
		// The custom entry opens the per-feature switches.
		ActivityPowerModeCustom custom = open(modes, R.id.custom_enter, ActivityPowerModeCustom.class);
		shadowOf(modes).receiveResult(new Intent(modes, ActivityPowerModeCustom.class), Activity.RESULT_CANCELED, null); // back
		// Low-battery alarm starts off.
		assertEquals(R.drawable.switch_off, image(custom, R.id.alarm_power_low_switch));
		custom.findViewById(R.id.alarm_power_low_switch).performClick();
		waitFor(() -> image(custom, R.id.alarm_power_low_switch) == R.drawable.switch_on);
		custom.findViewById(R.id.alarm_fall_against_switch).performClick();
		waitFor(() -> image(custom, R.id.alarm_fall_against_switch) == R.drawable.switch_on);
		// Touching any custom switch turns the mode into custom, 3, and each switch is stored as 1
		// for on.
		assertEquals(3, settings().get("batPat"));
		assertEquals(1, settings().get("batAlarm"));
		assertEquals(1, settings().get("falloff"));
		shadowOf(modes).receiveResult(new Intent(modes, ActivityPowerModeCustom.class), Activity.RESULT_OK,
				shadowOf(custom).getResultIntent());
		// After the custom screen's result the modes screen marks custom as selected.
		assertEquals(R.drawable.selected, image(modes, R.id.custom_enter));
		// Tapping the switch again turns it back off, stored as 0.
		custom.findViewById(R.id.alarm_power_low_switch).performClick();
		waitFor(() -> image(custom, R.id.alarm_power_low_switch) == R.drawable.switch_off);
		assertEquals(0, settings().get("batAlarm"));
	}

	@Test
	public void choosingHowAlarmsTravelChangesTheWaysCommandsGo() throws Exception {
		openSettings();
		ActivityAlarmReceiveType types = open(main, R.id.RL_Alarm, ActivityAlarmReceiveType.class);
		// Network only is the default choice.
		assertEquals(R.drawable.selected, image(types, R.id.net_selected));
		types.findViewById(R.id.net_sms_selected).performClick();
		waitFor(() -> image(types, R.id.net_sms_selected) == R.drawable.selected);
		// Network plus SMS is stored as 1 on the server and in the app's config.
		assertEquals(1, server.watches.get(WATCH).msgRecType);
		assertEquals(1, GalbsAllData.getAppConfig().msgRecType);
		shadowOf(main).receiveResult(new Intent(main, ActivityAlarmReceiveType.class), Activity.RESULT_OK,
				shadowOf(types).getResultIntent());
		assertEquals(context.getString(R.string.network_sms), text(R.id.Alarmhint));
	}

	@Test
	public void withSmsOnlyACommandIsTextedToTheWatchAndToldTheServer() throws Exception {
		// Set before opening, so the app sees the watch in SMS-only mode and must text the
		// command.
		server.watches.get(WATCH).msgRecType = 3;
		openSettings();
		ActivityAlarmReceiveType types = open(main, R.id.RL_Alarm, ActivityAlarmReceiveType.class);
		types.findViewById(R.id.net_selected).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_send_sms_fcb)).setChecked(true); // remind no more
		// Confirming the dialog sends the text and reports the new type to the server.
		confirm(R.string.send_cmd_sms_info_for_sms_mode);
		waitFor(() -> image(types, R.id.net_selected) == R.drawable.selected);
		// The text goes to the watch's own number.
		assertEquals(WATCH, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("JBJSFS#2#", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertEquals(2, server.watches.get(WATCH).msgRecType);
		// a new way of travel reminds again before the next text
		assertTrue(AppPreferences.getInstance().isRemindSendSms());
	}

	@Test
	public void findingTheWatchMakesItRing() throws Exception {
		openSettings();
		// Two dialogs follow: a confirmation, then the success once the watch answers.
		main.findViewById(R.id.RL_find_device).performClick();
		confirm(R.string.confirm_find_device);
		confirm(R.string.find_device_sucess);
	}

	@Test
	public void switchingTheWatchOffTakesItOffTheNet() throws Exception {
		openSettings();
		main.findViewById(R.id.RL_remote_close_device).performClick();
		confirm(R.string.confirm_close_devic);
		confirm(R.string.close_device_sucess);
		// The server marks the watch offline after the shutdown.
		assertEquals(0, server.watches.get(WATCH).online);
		// With the watch offline, the same find request ends in the not-online dialog instead.
		main.findViewById(R.id.RL_find_device).performClick();
		confirm(R.string.confirm_find_device);
		confirm(R.string.device_ont_online);
	}

	@Test
	public void aFactoryResetWithThePasswordClearsTheWatchAndRestartsMain() throws Exception {
		// Set beforehand, so an empty settings map afterwards shows that the reset cleared it.
		settings().put("batPat", 2);
		openSettings();
		ResetActivity reset = open(main, R.id.RL_reset_device, ResetActivity.class);
		((EditText) reset.findViewById(R.id.reset_check_fet)).setText(PASSWORD);
		reset.findViewById(R.id.reset_chekc_fbt).performClick();
		confirm(R.string.reset_device_success);
		assertTrue(settings().isEmpty());
		// The app's config is dropped as well, and Main is started again.
		assertNull(GalbsAllData.getAppConfig());
		assertEquals(Main.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFactoryResetTextedToTheWatchShowsItsOutcomeBeforeTheScreenCloses() throws Exception {
		// SMS-only mode makes the reset go by text.
		server.watches.get(WATCH).msgRecType = 3;
		openSettings();
		AppPreferences.getInstance().setRemindSendSms(false).commit(); // texts without asking
		ResetActivity reset = open(main, R.id.RL_reset_device, ResetActivity.class);
		((EditText) reset.findViewById(R.id.reset_check_fet)).setText(PASSWORD);
		reset.findViewById(R.id.reset_chekc_fbt).performClick();
		// The text is sent at once, without a confirmation dialog.
		assertEquals(WATCH, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		// The screen stays open until the outcome dialog is confirmed.
		assertFalse(reset.isFinishing());
		confirm(R.string.reset_device_success);
		assertTrue(reset.isFinishing());
	}

	@Test
	public void aWrongResetPasswordIsRefused() throws Exception {
		settings().put("batPat", 2);
		openSettings();
		ResetActivity reset = open(main, R.id.RL_reset_device, ResetActivity.class);
		EditText password = (EditText) reset.findViewById(R.id.reset_check_fet);
		password.setText("654321");
		reset.findViewById(R.id.reset_chekc_fbt).performClick();
		// A wrong password shows a toast, empties the field and leaves the watch's settings
		// untouched.
		assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals("", password.getText().toString());
		assertEquals(2, settings().get("batPat"));
	}
}
