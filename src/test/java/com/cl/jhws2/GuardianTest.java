/*
 * Robolectric tests of the guardian screens against the test watch server. Each test logs in and
 * may first change the watch's guardian list through watch().guardians. It then walks from the
 * guardian list to the add, detail or nickname screen and presses their buttons. Saving goes
 * through the server, so each step waits with waitFor before checking both the server's entries
 * and the app's copy in GalbsAllData.getAppConfig().guardianItems and AppPreferences. By default
 * the watch holds one main guardian, this phone (MY_PHONE), at index 0, so the entries these tests
 * add land at index 1.
 */
package com.cl.jhws2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watchserver.WatchServer.reply;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.entity.GuardianEntity;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.view.activity.GuardianDetailActivity;
import com.cl.jhws2.view.activity.GuardianListActivity;
import com.cl.jhws2.view.activity.Main;
import com.cl.jhws2.view.activity.SetGuardianActivity;
import com.cl.jhws2.view.activity.SetGuardianNicknameActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;


public class GuardianTest extends AppTestBase {

	/**
	 * Named like the list screen it takes; returns that screen's ListView, whose adapter holds one
	 * GuardianEntity per guardian.
	 */
	private static ListView list(GuardianListActivity list) {
		return (ListView) list.findViewById(R.id.activity_guardian_list);
	}

	/**
	 * Adds a guardian that is not main (isMain 0) and has an empty headUrl; on the default watch
	 * it becomes entry 1, behind this phone's entry.
	 */
	private void addMother() {
		watch().guardians.add(reply("guardian", "13900000002", "phone", "13900000002", "nickName", "妈妈", "isMain", 0,
				"headUrl", ""));
	}

	/** The list with a second guardian on the watch, and the detail screen of row position. */
	private GuardianDetailActivity openDetail(int position) throws Exception {
		// The guardian is added after login and before the list opens, so the list's load from the
		// server includes it; position 0 is then this phone's row and position 1 the added one.
		Main main = login();
		addMother();
		GuardianListActivity list = openGuardianList(main);
		// The row is clicked with the position passed as both position and id.
		list(list).performItemClick(null, position, position);
		return started(list, GuardianDetailActivity.class);
	}

	/**
	 * Presses delete, then confirms in the dialog that opens; it does not wait, so callers wait or
	 * check the toast themselves.
	 */
	private static void delete(GuardianDetailActivity detail) {
		detail.findViewById(R.id.BT_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_sure).performClick();
	}

	/**
	 * The operation button in the action bar's custom view is the save button on the add and
	 * nickname screens.
	 */
	private static void clickOperation(Activity activity) {
		activity.getActionBar().getCustomView().findViewById(R.id.headBar_operation).performClick();
	}

	@Test
	public void theListShowsTheWatchsGuardiansAndReplacesTheKeptOnes() throws Exception {
		Main main = login();
		addMother();
		// The kept flag is set to false first, so the last assertion shows that opening the list
		// worked it out again from the server's two entries.
		AppPreferences.getInstance().setMainGuardian(false).commit();
		GuardianListActivity list = openGuardianList(main);
		assertEquals(2, list(list).getAdapter().getCount());
		assertEquals("妈妈", ((GuardianEntity) list(list).getAdapter().getItem(1)).getNickName());
		assertEquals("13900000002", GalbsAllData.getAppConfig().guardianItems.get(1).guardian);
		assertEquals(2, GalbsAllData.getAppConfig().guardianItems.size());
		assertTrue(AppPreferences.getInstance().canAddGuardian());
	}

	@Test
	public void anAddedGuardianIsKeptByTheServerAndTheApp() throws Exception {
		GuardianListActivity list = openGuardianList(login());
		list.findViewById(R.id.activity_set_add_guardian).performClick();
		SetGuardianActivity add = started(list, SetGuardianActivity.class);
		EditText number = (EditText) add.findViewById(R.id.activity_set_guardian_edit);
		number.setText(MY_PHONE);
		// This phone's number is already a guardian, so the first save is refused with a toast and
		// the screen stays open.
		clickOperation(add);
		assertEquals("此授权号码已添加", ShadowToast.getTextOfLatestToast());
		number.setText("13900000002");
		clickOperation(add);
		// The second save goes to the server and the screen finishes only when it is done, so the
		// checks wait for that.
		waitFor(add::isFinishing);
		Map<String, Object> added = watch().guardians.get(1);
		assertEquals("13900000002", added.get("guardian"));
		// A main guardian already exists, so the new one is stored as not main.
		assertEquals(0, added.get("isMain"));
		assertEquals("13900000002", GalbsAllData.getAppConfig().guardianItems.get(1).guardian);
	}

	/** A watch with no guardian: this phone adds itself (the add screen skips the guardian check) and becomes the main one. */
	@Test
	public void theFirstGuardianBecomesMainAnEmptyNumberIsRefusedALongOneCut() throws Exception {
		// With no guardian on the watch the app may not add one, as the first assertion checks;
		// the add screen still lets this phone add itself.
		watch().guardians.clear();
		GuardianListActivity list = openGuardianList(login());
		assertFalse(AppPreferences.getInstance().canAddGuardian());
		list.findViewById(R.id.activity_set_add_guardian).performClick();
		SetGuardianActivity add = started(list, SetGuardianActivity.class);
		EditText number = (EditText) add.findViewById(R.id.activity_set_guardian_edit);
		// Saving while the field is still empty is refused with a toast.
		clickOperation(add);
		assertEquals("号码不能设置为空", ShadowToast.getTextOfLatestToast());
		// The field keeps only as many characters as MY_PHONE has, so the three extra digits are
		// dropped.
		number.setText(MY_PHONE + "999");
		assertEquals(MY_PHONE, number.getText().toString());
		clickOperation(add);
		waitFor(add::isFinishing);
		// The first guardian is stored as main (isMain 1), after which adding is allowed.
		assertEquals(1, watch().guardians.get(0).get("isMain"));
		assertTrue(AppPreferences.getInstance().canAddGuardian());
	}

	@Test
	public void aDeletedGuardianIsGoneFromTheServerAndTheApp() throws Exception {
		GuardianDetailActivity detail = openDetail(1);
		assertEquals("13900000002", ((TextView) detail.findViewById(R.id.number_hint)).getText().toString());
		delete(detail);
		waitFor(detail::isFinishing);
		// Only this phone's entry is left, on the server and in the app's config alike.
		assertEquals(1, watch().guardians.size());
		assertEquals(1, GalbsAllData.getAppConfig().guardianItems.size());
	}

	@Test
	public void aRenamedGuardianKeepsItsNameOnTheServerAndTheDetailShowsIt() throws Exception {
		GuardianDetailActivity detail = openDetail(1);
		detail.findViewById(R.id.RL_nickname).performClick();
		SetGuardianNicknameActivity rename = started(detail, SetGuardianNicknameActivity.class);
		((EditText) rename.findViewById(R.id.activity_set_nickname_edit)).setText("外婆");
		clickOperation(rename);
		waitFor(rename::isFinishing);
		assertEquals("外婆", watch().guardians.get(1).get("nickName"));
		// The detail screen shows the new name only after the nickname screen returns, so the test
		// waits for its text.
		waitFor(() -> "外婆".equals(((TextView) detail.findViewById(R.id.nickname_hint)).getText().toString()));
		// A rename adds no entry.
		assertEquals(2, watch().guardians.size());
	}

	/** A photo picked from the gallery (the media provider names its file), cropped by the crop app, goes up as the guardian's head. */
	@Test
	public void aPickedPhotoIsCroppedAndUploadedAsTheGuardiansHead() throws Exception {
		// Storage is marked mounted first, since the picked image goes in under the external media
		// Uri and the crop writes to a file path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GuardianDetailActivity detail = openDetail(0);
		// Takes every result-start queued while getting here, so the next one taken below is the
		// gallery pick.
		while (shadowOf(detail).getNextStartedActivityForResult() != null) {
			// the screens started on the way here
		}
		detail.findViewById(R.id.RL_head_image).performClick();
		// The head row opens a popup to choose the image source; image_source_lib picks from the
		// gallery.
		shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.image_source_lib)
				.performClick();
		waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
		Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A row with a display name in the media provider gives the picked Uri a file whose name
		// starts with picked.
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.jpg");
		image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri picked = detail.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(detail).getNextStartedActivityForResult().intent;
		// The crop request names a file Uri whose last name starts with picked and ends in .jpg,
		// as the pattern checks.
		assertTrue(crop.getData().toString().matches("file:.*/picked.*\\.jpg"));
		byte[] photo = { (byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9 };
		// Writes the photo bytes to the file named by the crop request's EXTRA_OUTPUT, as the crop
		// app would. Success is then reported with no result data.
		Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), photo);
		shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, null);
		// Waits until entry 0's headUrl is no longer empty, which marks the upload as done.
		waitFor(() -> !"".equals(watch().guardians.get(0).get("headUrl")));
		String headUrl = (String) watch().guardians.get(0).get("headUrl");
		// The last path segment of headUrl is the key under which the server keeps the upload; its
		// bytes must equal those written for the crop.
		assertArrayEquals(photo, server.files.get(headUrl.substring(headUrl.lastIndexOf('/') + 1)));
	}

	@Test
	public void aPhoneThatIsNoGuardianIsRefused() throws Exception {
		// A line number that is on neither guardian entry, so the app does not take this phone for
		// a guardian.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13700000009");
		GuardianDetailActivity detail = openDetail(1);
		delete(detail);
		// Deleting is refused with the no-guardian warning and both entries stay.
		assertEquals(context.getString(R.string.no_guardian_warning), ShadowToast.getTextOfLatestToast());
		assertEquals(2, watch().guardians.size());
	}
}
