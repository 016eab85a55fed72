/*
 * Checks what starting the app sets up: a database table for every DAO of the session, an
 * initialized image loader, and a request to start the push service.
 */
package com.cl.jhws2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.dao.AbstractDao;

import org.junit.Test;

public class AppStartTest extends AppTestBase {

	@Test
	public void startOpensEveryTableConfiguresImagesAndAsksForThePushService() {
		for (AbstractDao<?, ?> dao : GalbsApplication.getDaoSession().getAllDaos()) {
			Cursor c = GalbsApplication.getDaoSession().getDatabase()
					.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] { dao.getTablename() });
			assertTrue(dao.getTablename(), c.moveToFirst());
			c.close();
		}
		assertTrue(ImageLoader.getInstance().isInited());
		Intent push = shadowOf((Application) context).getNextStartedService();
		assertEquals("com.quamevia.cloud.push.START_PUSH_LISTENER_ACTION", push.getAction());
		// The flags must equal those AppTestBase.startPush sets when it starts the service.
		assertEquals(4097, push.getFlags());
	}
}
