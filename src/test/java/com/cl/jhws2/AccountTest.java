package com.cl.jhws2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cl.jhws2.dao.impl.PupilInfoDaoImpl;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.view.activity.Activity_login;
import com.cl.jhws2.view.activity.Main;

import org.junit.Test;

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
	}
}
