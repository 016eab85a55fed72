/*
 * Checks the singleton DAOs against one another's stores: alarm messages, chat messages, pupils,
 * push messages and recordings. Each test adds records through one DAO's add method and reads them
 * back through its finders. The counts asserted are exact, so each test relies on its stores
 * starting empty. Read and processed flags are changed and then checked through a fresh query.
 */
package com.cl.jhws2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cl.jhws2.dao.AlarmMsg;
import com.cl.jhws2.dao.MsgBean;
import com.cl.jhws2.dao.MsgBean.MsgState;
import com.cl.jhws2.dao.MsgBean.RcvMsgType;
import com.cl.jhws2.dao.PupilInfo;
import com.cl.jhws2.dao.PushMsg;
import com.cl.jhws2.dao.Recording;
import com.cl.jhws2.dao.impl.AlarmMsgDaoImpl;
import com.cl.jhws2.dao.impl.MsgDaoImpl;
import com.cl.jhws2.dao.impl.PupilInfoDaoImpl;
import com.cl.jhws2.dao.impl.PushMsgDaoImpl;
import com.cl.jhws2.dao.impl.RecordingDaoImpl;
import com.cl.jhws2.packet.CommandCode;

import org.junit.Test;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DaoImplTest extends AppTestBase {

	@Test
	public void alarmMessagesAreFoundBySenderTypeAndReadState() {
		// Two of the three alarms come from WATCH and the third from another number. So the sender
		// query gives 2, and the CARE_SOS type query also gives 2, one alarm from each sender.
		AlarmMsgDaoImpl dao = AlarmMsgDaoImpl.getInstance();
		dao.addMsg(new AlarmMsg(new Date(), 1, WATCH, "SOS", CommandCode.CARE_SOS.getValue(), 0, false));
		dao.addMsg(new AlarmMsg(new Date(), 2, WATCH, "fence", CommandCode.ELETRONIC_FENCE_ALARM.getValue(), 0, false));
		dao.addMsg(new AlarmMsg(new Date(), 3, "13800000002", "SOS", CommandCode.CARE_SOS.getValue(), 0, false));
		assertEquals(2, dao.fetchAllMsgBySender(WATCH).size());
		assertEquals("fence", dao.fetchAllMsgBySenderAndType(WATCH, CommandCode.ELETRONIC_FENCE_ALARM.getValue()).get(0).getRespMsg());
		assertEquals(2, dao.fetchAllMsgByType(CommandCode.CARE_SOS.getValue()).size());
		List<AlarmMsg> unread = dao.findUnReadMsgBySender(WATCH);
		assertEquals(2, unread.size());
		for (AlarmMsg msg : unread) {
			msg.setIsRead(true);
		}
		// The read flags are set on the fetched objects and then written back with updateAllMsg.
		// After that, no unread alarm from WATCH remains.
		dao.updateAllMsg(unread);
		assertTrue(dao.findUnReadMsgBySender(WATCH).isEmpty());
	}

	@Test
	public void chatMessagesAreFoundByPhoneAndMarkedRead() {
		MsgDaoImpl dao = MsgDaoImpl.getInstance();
		// The voice message is received, not yet downloaded and unread. The text message is sent
		// and already read. So the undownloaded query finds only the voice, and readMsgsByPhone
		// returns just the one message it marks read.
		dao.addMsg(new MsgBean(RcvMsgType.RECV_VOICE, MsgState.VOICE_UN_DOWNLOAD, WATCH, "", 3, "http://x/v.amr", "", false));
		dao.addMsg(new MsgBean(RcvMsgType.SEND_TEXT, MsgState.SUCCESS, WATCH, "hi", 0, null, "/sdcard/t", true));
		assertEquals(2, dao.findMsgByPhone(WATCH).size());
		assertEquals(1, dao.findUnLoadMsgByPhone(WATCH).size());
		assertEquals(1, dao.readMsgsByPhone(WATCH).size());
		assertTrue(dao.findUnReadMsgByPhone(WATCH).isEmpty());
		// fetchAllMsg lists the voice message first, the first one added.
		assertEquals(RcvMsgType.RECV_VOICE, dao.fetchAllMsg().get(0).getMsgBeanType());
	}

	@Test
	public void onePupilIsCurrent() {
		PupilInfoDaoImpl dao = PupilInfoDaoImpl.getInstance();
		PupilInfo first = new PupilInfo(WATCH, "a", "", "", false, true, PASSWORD, false);
		PupilInfo second = new PupilInfo("13800000002", "b", "", "", false, false, "x", false);
		dao.addPupils(Arrays.asList(first, second));
		// Switching the current pupil twice shows that setting one replaces the other as current.
		dao.setCurrPupil(second);
		assertEquals("b", dao.getCurrPupil().getNickName());
		dao.setCurrPupil(first);
		assertEquals(WATCH, dao.getCurrPupil().getPhone());
		assertEquals("b", dao.findPupilByPhoneNum("13800000002").getNickName());
		assertEquals(2, dao.getPupilNums());
		// A phone number that no pupil has gives null.
		assertNull(dao.findPupilByPhoneNum("1"));
	}

	@Test
	public void pushOutcomesAndRecordingsAreKept() {
		PushMsgDaoImpl pushes = PushMsgDaoImpl.getInstance();
		// Push message id 7 carries the TRACK_SWITCH request. processMsg turns its processed flag
		// on, and findMsg sees that on the next lookup.
		pushes.add(new PushMsg(7, "OPEN_TRACK", CommandCode.TRACK_SWITCH));
		PushMsg msg = pushes.findMsg(7);
		assertEquals(CommandCode.TRACK_SWITCH, msg.getReqId());
		assertFalse(msg.getIsProecssed());
		pushes.processMsg(msg);
		assertTrue(pushes.findMsg(7).getIsProecssed());

		RecordingDaoImpl recordings = RecordingDaoImpl.getInstance();
		Recording recording = new Recording(null, "r1.amr", new Date());
		recordings.add(recording);
		assertEquals("r1.amr", recordings.findAll().get(0).getName());
		// Deleting by the same Recording object empties the store again.
		recordings.delRecording(recording);
		assertTrue(recordings.findAll().isEmpty());
	}
}
