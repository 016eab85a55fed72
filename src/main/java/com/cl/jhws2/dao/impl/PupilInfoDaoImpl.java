/*
 * Lazily created singleton over the PupilInfo DAO from the shared DaoSession, covering single and
 * batch insert, update and delete plus lookups by id, phone and current flag. The current pupil is
 * tracked by the IsCurrent column: setCurrPupil rewrites that flag on every stored row, and
 * getCurrPupil reads back the first row with it set.
 */
package com.cl.jhws2.dao.impl;

import com.cl.jhws2.GalbsApplication;
import com.cl.jhws2.dao.DaoSession;
import com.cl.jhws2.dao.PupilInfo;
import com.cl.jhws2.dao.PupilInfoDao;
import com.cl.jhws2.dao.PupilInfoDao.Properties;

import java.util.List;

public class PupilInfoDaoImpl {
	
	DaoSession session;
	PupilInfoDao dao;
	
	private static PupilInfoDaoImpl instance;
	
	private PupilInfoDaoImpl()
	{
		session = GalbsApplication.getDaoSession();
		dao = session.getPupilInfoDao();
	}
	
	public static synchronized PupilInfoDaoImpl getInstance()
	{
		// Guarded by the class lock so concurrent first calls create only one instance.
		return instance == null ? instance = new PupilInfoDaoImpl() : instance;
	}
	
	public void addPupil(PupilInfo pupil)
	{
		dao.insert(pupil);
	}
	
	public void addPupils(List<PupilInfo> pupils)
	{
		dao.insertInTx(pupils);
	}
	
	public void deleteAllPupils()
	{
		dao.deleteAll();
	}
	
	public void deletePupil(PupilInfo pupil)
	{
		dao.delete(pupil);
	}
	
	public void deletePupils(List<PupilInfo> pupils)
	{
		dao.deleteInTx(pupils);
	}
	
	public PupilInfo findPupilById(long id)
	{
		return dao.load(id);
	}
	
	public PupilInfo findPupilByPhoneNum(String phoneNum)
	{
		// Phone is not treated as unique here; when several rows match, the first in query order
		// is returned, and null when none match.
		List<PupilInfo> pupils = dao.queryBuilder().where(Properties.Phone.eq(phoneNum)).list();
		
		if(pupils == null || pupils.isEmpty()) return null;
		else return pupils.get(0);
	}
	
	public List<PupilInfo> getAllPupils()
	{
		return dao.loadAll();
	}
	
	public PupilInfo getCurrPupil()
	{
		// The boolean flag is matched against 1, the stored form of true.
		List<PupilInfo> pupils = dao.queryBuilder().where(Properties.IsCurrent.eq(1)).list();
		
		if(pupils == null || pupils.isEmpty()) return null;
		else return pupils.get(0);
	}
	
	public long getPupilNums()
	{
		return dao.count();
	}
	
	public void modifyPupil(PupilInfo pupil)
	{
		dao.update(pupil);
	}
	
	public void modifyPupils(List<PupilInfo> pupils)
	{
		dao.updateInTx(pupils);
	}
	
	/**
	 * pupil must not be null, since equals is called on it for each row; if no stored row equals
	 * it, every row ends up not current.
	 */
	public void setCurrPupil(PupilInfo pupil)
	{
		List<PupilInfo> pupils = dao.loadAll();
		
		for(PupilInfo pi : pupils)
		{
			if(pupil.equals(pi)) pi.setIsCurrent(true);
			else pi.setIsCurrent(false);
		}
		
		// All rows are written back in one transaction so the old and new current flags change
		// together.
		dao.updateInTx(pupils);
	}
}
