/*
 * Tests of the wire format and the config load. A login packet built by the app is masked with
 * DataMasker and read back by the test server's Request parser. GalbsAllData loads the watch's
 * config through the server for a known and an unknown account.
 */
package com.cl.jhws2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.LoginPacket;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.DataMasker;

import org.junit.Test;

import java.util.Arrays;

import watchserver.WatchServer.Request;

public class ProtocolTest extends AppTestBase {

	@Test
	public void aPacketCrossesTheMaskAndIsReadBackFieldByField() {
		// The request header takes the account and phone from the preferences, which Request reads
		// back as account and phone.
		AppPreferences.getInstance().setUserName(WATCH).setImsiPhone(MY_PHONE).commit();
		byte[] raw = new LoginPacket(new RequestHeader(context, ModuleType.USER_MANAGER, CommandCode.LOGIN), WATCH, PASSWORD)
				.getBuffer().toByteArray();
		byte[] masked = DataMasker.maskData(raw);
		assertFalse(Arrays.equals(raw, masked));
		// Masking twice restores the packet, so the second maskData unmasks it.
		Request request = new Request(DataMasker.maskData(masked));
		assertEquals(ModuleType.USER_MANAGER.getValue(), request.module);
		assertEquals(CommandCode.LOGIN, CommandCode.fromCode(request.command));
		assertEquals(WATCH, request.account);
		assertEquals(MY_PHONE, request.phone);
		assertEquals("460001234567890", request.channel);
		assertEquals(WATCH, request.text(16));
		assertEquals(PASSWORD, request.text(30));
	}

	@Test
	public void theConfigLoadsFromTheServerOnlyForAKnownWatch() throws Exception {
		// result[0] marks that onSuccess ran and result[1] holds its flag; an array lets the
		// anonymous callback write them.
		boolean[] result = new boolean[2];
		GalbsAllData.GetGalbsAllDataCallBack callback = new GalbsAllData.GetGalbsAllDataCallBack() {
			@Override
			public void onSuccess(boolean isSuccess) {
				result[0] = true;
				result[1] = isSuccess;
			}

			@Override
			public void onFailue(int errcode, Throwable e) {
			}
		};
		AppPreferences.getInstance().setUserName(WATCH).commit();
		GalbsAllData.getAppConfig(context, callback);
		waitFor(() -> result[0]);
		assertTrue(result[1]);
		assertEquals(MY_PHONE, GalbsAllData.getAppConfig().guardianItems.get(0).guardian);
		assertEquals(1, GalbsAllData.getAppConfig().guardianItems.get(0).isMain);

		result[0] = false;
		// An account the server does not know still ends in onSuccess, but with false, since only
		// onSuccess sets the flag the wait reads.
		AppPreferences.getInstance().setUserName("13000000000").commit();
		GalbsAllData.getAppConfig(context, callback);
		waitFor(() -> result[0]);
		assertFalse(result[1]);
	}
}
