package com.cl.jhws2.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

/**
 * Holds one DAO per entity type, all sharing one database and the identity scope type given at
 * creation.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig msgBeanDaoConfig;
    private final DaoConfig pupilInfoDaoConfig;
    private final DaoConfig guardianDaoConfig;
    private final DaoConfig eleFenceDaoConfig;
    private final DaoConfig trackDaoConfig;
    private final DaoConfig scheduleDaoConfig;
    private final DaoConfig pushMsgDaoConfig;
    private final DaoConfig recordingDaoConfig;
    private final DaoConfig alarmMsgDaoConfig;

    private final MsgBeanDao msgBeanDao;
    private final PupilInfoDao pupilInfoDao;
    private final GuardianDao guardianDao;
    private final EleFenceDao eleFenceDao;
    private final TrackDao trackDao;
    private final ScheduleDao scheduleDao;
    private final PushMsgDao pushMsgDao;
    private final RecordingDao recordingDao;
    private final AlarmMsgDao alarmMsgDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType identityScopeType,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Each config is cloned so this session gets its own identity scope and the shared map's
        // configs stay untouched. The map must hold an entry for every DAO class, or get() returns
        // null and this throws.
        msgBeanDaoConfig = daoConfigMap.get(MsgBeanDao.class).clone();
        // The scope type decides whether loaded entities are cached by key for this session.
        msgBeanDaoConfig.initIdentityScope(identityScopeType);

        pupilInfoDaoConfig = daoConfigMap.get(PupilInfoDao.class).clone();
        pupilInfoDaoConfig.initIdentityScope(identityScopeType);

        guardianDaoConfig = daoConfigMap.get(GuardianDao.class).clone();
        guardianDaoConfig.initIdentityScope(identityScopeType);

        eleFenceDaoConfig = daoConfigMap.get(EleFenceDao.class).clone();
        eleFenceDaoConfig.initIdentityScope(identityScopeType);

        trackDaoConfig = daoConfigMap.get(TrackDao.class).clone();
        trackDaoConfig.initIdentityScope(identityScopeType);

        scheduleDaoConfig = daoConfigMap.get(ScheduleDao.class).clone();
        scheduleDaoConfig.initIdentityScope(identityScopeType);

        pushMsgDaoConfig = daoConfigMap.get(PushMsgDao.class).clone();
        pushMsgDaoConfig.initIdentityScope(identityScopeType);

        recordingDaoConfig = daoConfigMap.get(RecordingDao.class).clone();
        recordingDaoConfig.initIdentityScope(identityScopeType);

        alarmMsgDaoConfig = daoConfigMap.get(AlarmMsgDao.class).clone();
        alarmMsgDaoConfig.initIdentityScope(identityScopeType);

        // DAOs are built only after every config has its identity scope. Passing this links each
        // DAO to the session.
        msgBeanDao = new MsgBeanDao(msgBeanDaoConfig, this);
        pupilInfoDao = new PupilInfoDao(pupilInfoDaoConfig, this);
        guardianDao = new GuardianDao(guardianDaoConfig, this);
        eleFenceDao = new EleFenceDao(eleFenceDaoConfig, this);
        trackDao = new TrackDao(trackDaoConfig, this);
        scheduleDao = new ScheduleDao(scheduleDaoConfig, this);
        pushMsgDao = new PushMsgDao(pushMsgDaoConfig, this);
        recordingDao = new RecordingDao(recordingDaoConfig, this);
        alarmMsgDao = new AlarmMsgDao(alarmMsgDaoConfig, this);

        // Maps each entity class to its DAO, so the session's generic entity methods find the
        // right DAO by class.
        registerDao(MsgBean.class, msgBeanDao);
        registerDao(PupilInfo.class, pupilInfoDao);
        registerDao(Guardian.class, guardianDao);
        registerDao(EleFence.class, eleFenceDao);
        registerDao(Track.class, trackDao);
        registerDao(Schedule.class, scheduleDao);
        registerDao(PushMsg.class, pushMsgDao);
        registerDao(Recording.class, recordingDao);
        registerDao(AlarmMsg.class, alarmMsgDao);
    }
    
    /**
     * Empties the cached entities of all nine DAOs; database rows are unchanged. Later loads read
     * from the database again.
     */
    public void clear() {
        msgBeanDaoConfig.getIdentityScope().clear();
        pupilInfoDaoConfig.getIdentityScope().clear();
        guardianDaoConfig.getIdentityScope().clear();
        eleFenceDaoConfig.getIdentityScope().clear();
        trackDaoConfig.getIdentityScope().clear();
        scheduleDaoConfig.getIdentityScope().clear();
        pushMsgDaoConfig.getIdentityScope().clear();
        recordingDaoConfig.getIdentityScope().clear();
        alarmMsgDaoConfig.getIdentityScope().clear();
    }

    public MsgBeanDao getMsgBeanDao() {
        return msgBeanDao;
    }

    public PupilInfoDao getPupilInfoDao() {
        return pupilInfoDao;
    }

    public GuardianDao getGuardianDao() {
        return guardianDao;
    }

    public EleFenceDao getEleFenceDao() {
        return eleFenceDao;
    }

    public TrackDao getTrackDao() {
        return trackDao;
    }

    public ScheduleDao getScheduleDao() {
        return scheduleDao;
    }

    public PushMsgDao getPushMsgDao() {
        return pushMsgDao;
    }

    public RecordingDao getRecordingDao() {
        return recordingDao;
    }

    public AlarmMsgDao getAlarmMsgDao() {
        return alarmMsgDao;
    }

}
