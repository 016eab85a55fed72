/*
 * Thin wrapper around the generated AlarmMsg DAO taken from the application's shared DaoSession,
 * offering insert, delete, load and update plus filtered queries by sender, response type and read
 * flag. One instance is built eagerly and handed out by getInstance, so every caller shares the
 * same underlying DAO.
 */
package com.cl.jhws2.dao.impl;

import com.cl.jhws2.GalbsApplication;
import com.cl.jhws2.dao.AlarmMsg;
import com.cl.jhws2.dao.AlarmMsgDao;
import com.cl.jhws2.dao.AlarmMsgDao.Properties;

import java.util.List;

public class AlarmMsgDaoImpl {
	/**
	 * Created during class initialization, so the constructor's getDaoSession() call runs the
	 * first time this class is touched; the session must already exist then.
	 */
	private static final AlarmMsgDaoImpl instance = new AlarmMsgDaoImpl();
	private final AlarmMsgDao dao;
	
	
	public AlarmMsgDaoImpl()
	{
		dao = GalbsApplication.getDaoSession().getAlarmMsgDao();
	}
	
	public final static AlarmMsgDaoImpl getInstance()
	{
		return instance;
	}
	
	public long addMsg(AlarmMsg msg)
	{
		// Returns the row id the DAO assigns to the inserted entity.
		return dao.insert(msg);
	}
	
	public void clearMsgs()
	{
		dao.deleteAll();
	}
	
	public void delMsg(AlarmMsg msg)
	{
		dao.delete(msg);
	}
	
	public List<AlarmMsg> fetchAllMsg()
	{
		return dao.loadAll();
	}
	
	public List<AlarmMsg> fetchAllMsgBySender(String senderName)
	{
		return dao.queryBuilder().where(Properties.Sender.eq(senderName)).list();
	}
	
	public List<AlarmMsg> fetchAllMsgBySenderAndType(String senderName, int respType)
	{
		// Both conditions must hold, giving messages from that sender with that response type.
		return dao.queryBuilder().where(Properties.Sender.eq(senderName), Properties.RespType.eq(respType)).list();
	}
	
	public List<AlarmMsg> fetchAllMsgByType(int respType)
	{
		return dao.queryBuilder().where(Properties.RespType.eq(respType)).list();
	}
	
	public AlarmMsg fetchMsg(long id)
	{
		return dao.load(id);
	}
	
	public List<AlarmMsg> findUnReadMsgBySender(String senderName)
	{
		return dao.queryBuilder().where(Properties.Sender.eq(senderName),
				Properties.IsRead.eq(false)).list();
	}
	
	
	public void updateAllMsg(List<AlarmMsg> msgs)
	{
		// Writes the whole list in a single transaction instead of one update per message.
		dao.updateInTx(msgs);
	}
	
	public void updateMsg(AlarmMsg msg)
	{
		dao.update(msg);
	}
}
