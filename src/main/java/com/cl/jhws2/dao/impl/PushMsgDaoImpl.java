/*
 * Lazily created singleton over the PushMsg DAO, storing received push messages, finding one by
 * its message id, and marking it processed.
 */
package com.cl.jhws2.dao.impl;

import com.cl.jhws2.GalbsApplication;
import com.cl.jhws2.dao.PushMsg;
import com.cl.jhws2.dao.PushMsgDao;
import com.cl.jhws2.dao.PushMsgDao.Properties;

import java.util.List;

public class PushMsgDaoImpl {

	PushMsgDao dao;
	
	private static PushMsgDaoImpl instance;
	
	private PushMsgDaoImpl()
	{
		dao = GalbsApplication.getDaoSession().getPushMsgDao();
	}
	
	public static synchronized PushMsgDaoImpl getInstance()
	{
		return instance == null ? instance = new PushMsgDaoImpl() : instance;
	}
	
	public long add(PushMsg pushMsg)
	{
		return dao.insert(pushMsg);
	}
	
	public void delMsg(PushMsg pushMsg)
	{
		dao.delete(pushMsg);
	}
	
	public PushMsg findMsg(int msg_id)
	{
		List<PushMsg> msgs = dao.queryBuilder().where(Properties.MsgId.eq(msg_id)).list();
		// Returns the first row with that message id, or null when there is none.
		return msgs == null || msgs.isEmpty() ? null : msgs.get(0);
	}
	
	public void processMsg(PushMsg msg)
	{
		// Sets the processed flag on the entity and writes it straight back to its row.
		msg.setIsProecssed(true);
		dao.update(msg);
	}
	
}
