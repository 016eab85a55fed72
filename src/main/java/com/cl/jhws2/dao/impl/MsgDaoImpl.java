/*
 * Singleton wrapper around the MsgBean DAO from the shared DaoSession, querying messages keyed by
 * a phone number stored in the Name column. Besides plain CRUD, it finds unread or
 * not-yet-downloaded messages and can mark a phone's unread messages as read in one transaction.
 */
package com.cl.jhws2.dao.impl;

import com.cl.jhws2.GalbsApplication;
import com.cl.jhws2.dao.MsgBean;
import com.cl.jhws2.dao.MsgBeanDao;
import com.cl.jhws2.dao.MsgBeanDao.Properties;

import java.util.List;

public class MsgDaoImpl {
	private static final MsgDaoImpl instance = new MsgDaoImpl();
	private final MsgBeanDao dao;
	
	
	private MsgDaoImpl()
	{
		dao = GalbsApplication.getDaoSession().getMsgBeanDao();
	}
	
	public final static MsgDaoImpl getInstance()
	{
		return instance;
	}
	
	public long addMsg(MsgBean msg)
	{
		return dao.insert(msg);
	}
	
	public void clearMsgs()
	{
		dao.deleteAll();
	}
	
	public void delMsg(MsgBean msg)
	{
		dao.delete(msg);
	}
	
	public List<MsgBean> fetchAllMsg()
	{
		return dao.loadAll();
	}
	
	public MsgBean fetchMsg(long id)
	{
		return dao.load(id);
	}
	
	public List<MsgBean> findMsgByPhone(String number)
	{
		// The phone number is compared against the Name property, not a separate phone column.
		return dao.queryBuilder().where(Properties.Name.eq(number)).list();
	}
	
	public List<MsgBean> findUnLoadMsgByPhone(String number)
	{
		// Matches received voices not downloaded yet: PushReceiver stores them with an empty
		// VoicePath (other messages have a null or set path).
		return dao.queryBuilder().where(Properties.Name.eq(number),
				Properties.VoicePath.eq("")).list();
	}
	
	public List<MsgBean> findUnReadMsgByPhone(String number)
	{
		return dao.queryBuilder().where(Properties.Name.eq(number),
				Properties.IsRead.eq(false)).list();
	}
	
	/**
	 * Reads then writes, so it is two steps and not atomic as a whole; with no unread rows the
	 * list is empty and nothing is updated.
	 */
	public List<MsgBean> readMsgsByPhone(String number)
	{
		List<MsgBean> msgs = findUnReadMsgByPhone(number);
				
		for(MsgBean bean : msgs)
			bean.setIsRead(true);
		
		// Persists the flag changes made above in one transaction; the returned beans are the same
		// objects, now marked read.
		dao.updateInTx(msgs);
		
		return msgs;
	}
	
	public void updateMsg(MsgBean msg)
	{
		dao.update(msg);
	}
}
