/*
 * Lazily created singleton over the Recording DAO from the shared DaoSession, exposing insert,
 * delete, load-all and update.
 */
package com.cl.jhws2.dao.impl;

import com.cl.jhws2.GalbsApplication;
import com.cl.jhws2.dao.Recording;
import com.cl.jhws2.dao.RecordingDao;

import java.util.List;

public class RecordingDaoImpl {
	RecordingDao dao;
	private static RecordingDaoImpl instance;
	
	private RecordingDaoImpl()
	{
		dao = GalbsApplication.getDaoSession().getRecordingDao();
	}
	
	public static synchronized RecordingDaoImpl getInstance()
	{
		// Synchronized so that concurrent first calls share one instance.
		return instance == null ? instance = new RecordingDaoImpl() : instance;
	}
	
	public long add(Recording recording)
	{
		// Returns the row id assigned to the new recording.
		return dao.insert(recording);
	}
	
	public void delRecording(Recording recording)
	{
		dao.delete(recording);
	}
	
	public List<Recording> findAll()
	{
		return dao.loadAll();
	}
	
	public void update(Recording recording)
	{
		dao.update(recording);
	}
}
