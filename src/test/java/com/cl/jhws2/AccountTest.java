/*
 * Robolectric tests of the account screens against the watch server that AppTestBase starts. These
 * cover login, refused login, logout, switching watches, the photo upload, email activation, the
 * first password change, renaming, and the about and help screens. Each test drives views by id
 * and uses `waitFor` wherever a server reply must arrive. It then checks both the server's watch
 * record and the phone's own state in AppPreferences and PupilInfoDaoImpl.
 */
package com.cl.jhws2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.cl.jhws2.dao.impl.PupilInfoDaoImpl;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.view.activity.AboutActivity;
import com.cl.jhws2.view.activity.Activity_login;
import com.cl.jhws2.view.activity.Main;
import com.cl.jhws2.view.activity.SetNicknameActivity;
import com.cl.jhws2.view.activity.UseHelpActivity;
import com.cl.jhws2.view.activity.activity_activate;
import com.cl.jhws2.view.activity.activity_mod_pwd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import watchserver.Watch;

public class AccountTest extends AppTestBase {

	@Test
	public void logInKeepsTheAccountTheWatchAndItsConfigThenOpensMain() throws Exception {
		Main main = login();
		assertTrue(AppPreferences.getInstance().isLogin());
		assertEquals(WATCH, AppPreferences.getInstance().getUserName());
		assertEquals(WATCH, PupilInfoDaoImpl.getInstance().getCurrPupil().getPhone());
		assertEquals(2, GalbsAllData.getAppConfig().msgRecType);
		assertEquals(1, GalbsAllData.getHdConfig().getState());
		assertTrue(Activity_login.isGuardianOfAccount(GalbsAllData.getAppConfig().guardianItems));
		assertTrue(AppPreferences.getInstance().canAddGuardian());
		assertFalse(main.isFinishing());
		// Once logged in, a new login screen hands off to Main on its own, which shows the login
		// state is kept across screens.
		Activity_login again = Robolectric.buildActivity(Activity_login.class).setup().get();
		assertEquals(Main.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
		Activity_login login = Robolectric.buildActivity(Activity_login.class).setup().get();
		// With both fields empty the click is refused on the phone, so the toast is read at once
		// with no wait.
		login.findViewById(R.id.login_button).performClick();
		assertEquals(context.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.login_user)).setText(WATCH);
		((EditText) login.findViewById(R.id.login_password)).setText("wrong");
		login.findViewById(R.id.login_button).performClick();
		// The wrong password is only refused after the server replies, hence the wait; the toast
		// text is compared literally.
		waitFor(() -> "用户名或密码错误!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(AppPreferences.getInstance().isLogin());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void logOutFromTheMoreTabOpensTheLoginForm() throws Exception {
		Main main = login();
		// Position 6 of the main menu is the tab that holds the logout button and the watch
		// gallery.
		tab(main, R.id.main_menu, 6);
		// The chosen tab's label takes the app's main color.
		assertEquals(context.getColor(R.color.app_main_color), ((TextView) ((GridView) main.findViewById(R.id.main_menu)).getChildAt(6).findViewById(R.id.menu_text)).getCurrentTextColor());
		main.findViewById(R.id.BT_exit_login).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the confirm button posted before the started intent is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent next = shadowOf(main).getNextStartedActivity();
		// Logout opens the login form with `from_flag` 2, the same extra the switch test passes to
		// add a second watch.
		assertEquals(2, next.getIntExtra("from_flag", 0));
		assertFalse(AppPreferences.getInstance().isLogin());
		assertNull(GalbsAllData.getAppConfig());
		Activity_login form = Robolectric.buildActivity(Activity_login.class, next).setup().get();
		assertFalse(form.isFinishing());
	}

	@Test
	public void switchingToAnotherWatchMakesItCurrentAndLoadsItsConfig() throws Exception {
		// Adds a second watch to the server's map under its number, with its password and the
		// phone's own number.
		server.watches.put("13800000002", new Watch("13800000002", "654321", MY_PHONE));
		login();
		Activity_login other = Robolectric.buildActivity(Activity_login.class, new Intent().putExtra("from_flag", 2)).setup().get();
		((EditText) other.findViewById(R.id.login_user)).setText("13800000002");
		((EditText) other.findViewById(R.id.login_password)).setText("654321");
		other.findViewById(R.id.login_button).performClick();
		waitFor(() -> other.isFinishing());
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		tab(main, R.id.main_menu, 6);
		Gallery watches = (Gallery) main.findViewById(R.id.GY_headimg_list);
		// Three entries are expected in the gallery once both watches have logged in.
		assertEquals(3, watches.getAdapter().getCount());
		// Clicking position 0 makes the first watch current again, as the wait on PupilInfoDaoImpl
		// confirms.
		watches.performItemClick(null, 0, 0);
		waitFor(() -> WATCH.equals(PupilInfoDaoImpl.getInstance().getCurrPupil().getPhone()));
		assertEquals(WATCH, AppPreferences.getInstance().getUserName());
		// The controller steps stop short of `visible()`, so the click on position 5 comes before
		// the screen is shown.
		ActivityController<Main> again = Robolectric.buildActivity(Main.class, shadowOf(main).getNextStartedActivity())
				.create().start().postCreate(null).resume();
		((GridView) again.get().findViewById(R.id.main_menu)).performItemClick(null, 5, 5); // shown before the config's replies are taken
		again.visible();
		// Waits for the config of the watch that is now current.
		waitFor(() -> GalbsAllData.getHdConfig() != null);
		again.get().findViewById(R.id.RL_find_device).performClick();
		// The find-device row asks for confirmation in a dialog before it acts.
		assertEquals(context.getString(R.string.confirm_find_device), dialogMessage());
		openGuardianList(again.get());
		again.destroy(); // the settings tab's 20 s poll with it
	}

	@Test
	public void theMoreTabsPhotoIsPickedCroppedAndUploaded() throws Exception {
		Main main = login();
		tab(main, R.id.main_menu, 6);
		((Gallery) main.findViewById(R.id.GY_headimg_list)).performItemClick(null, 0, 0);
		// Clicking gallery item 0 opens the image source popup that the helper works through.
		pickCropAndUpload(main);
	}

	@Test
	public void aFreshAccountActivatesItsEmail() throws Exception {
		// With `isEdit` 0 on the server's record, login leads to the activation screen, as
		// `loginTo` asserts.
		watch().isEdit = 0;
		activity_activate activate = Robolectric.buildActivity(activity_activate.class, loginTo(activity_activate.class)).setup().get();
		((EditText) activate.findViewById(R.id.ET_ac_email)).setText("parent@example.com");
		activate.findViewById(R.id.BT_ac_confirm).performClick();
		waitFor(() -> "parent@example.com".equals(watch().email));
		String info = context.getString(R.string.activate_dialog_info);
		// The dialog's text is found by searching all texts under its decor view, since `textOf`
		// joins them.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(info));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_sure).performClick();
		started(activate, Main.class);
	}

	@Test
	public void aNewAccountChangesItsInitialPassword() throws Exception {
		// With `exist` 0, login leads to the password change screen.
		watch().exist = 0;
		activity_mod_pwd change = Robolectric.buildActivity(activity_mod_pwd.class, loginTo(activity_mod_pwd.class)).setup().get();
		((EditText) change.findViewById(R.id.ET_modPwd_pwd)).setText("abc123");
		((EditText) change.findViewById(R.id.ET_modPwd_repeat_pwd)).setText("abc124");
		change.findViewById(R.id.ET_modPwd_confirm).performClick();
		// Two different entries are refused on the phone before anything is sent.
		assertEquals("两次输入密码不相同", ShadowToast.getTextOfLatestToast());
		((EditText) change.findViewById(R.id.ET_modPwd_repeat_pwd)).setText("abc123");
		change.findViewById(R.id.ET_modPwd_confirm).performClick();
		waitFor(() -> change.isFinishing());
		// The new password must reach both the server's record and the local pupil.
		assertEquals("abc123", watch().password);
		assertEquals("abc123", PupilInfoDaoImpl.getInstance().getCurrPupil().getPassword());
		assertEquals(Main.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void renamingTheWatchKeepsTheNewName() throws Exception {
		Main main = login();
		tab(main, R.id.main_menu, 6);
		main.findViewById(R.id.activity_set_nickname).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		SetNicknameActivity rename = Robolectric.buildActivity(SetNicknameActivity.class, open).setup().get();
		((EditText) rename.findViewById(R.id.activity_set_nickname_edit)).setText("");
		// The save button lives in the action bar's custom view, not in the layout.
		rename.getActionBar().getCustomView().findViewById(R.id.headBar_operation).performClick();
		assertEquals("亲,当前昵称为空，请修改昵称！", ShadowToast.getTextOfLatestToast());
		((EditText) rename.findViewById(R.id.activity_set_nickname_edit)).setText("小明");
		rename.getActionBar().getCustomView().findViewById(R.id.headBar_operation).performClick();
		waitFor(() -> rename.isFinishing());
		assertEquals("小明", watch().nickName);
		assertEquals("小明", PupilInfoDaoImpl.getInstance().getCurrPupil().getNickName());
	}

	@Test
	public void aboutAndHelpShowTheirTexts() throws Exception {
		Main main = login();
		tab(main, R.id.main_menu, 6);
		main.findViewById(R.id.activity_set_aboutme).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Only checks that some version text is shown, not its value.
		assertTrue(((TextView) about.findViewById(R.id.version_info)).length() > 0);
		main.findViewById(R.id.activity_set_usehelp).performClick();
		UseHelpActivity help = Robolectric.buildActivity(UseHelpActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertTrue(((TextView) help.findViewById(R.id.help_txt)).length() > 0);
	}

	/** Logs in and returns the intent the login screen started, which must open the given screen. */
	private Intent loginTo(Class<?> screen) throws Exception {
		// Fails the test when login leads to a screen other than the one asked for.
		Intent next = loginStarts();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}
}
