/*
 * Ties together the DAOs of the nine tables. Static helpers create or drop every table by calling
 * each DAO's own createTable or dropTable, and DevOpenHelper runs them from SQLiteOpenHelper's
 * callbacks. A DaoMaster instance registers each DAO class with greenDAO so sessions can be opened
 * over one database. A caller first gets a writable SQLiteDatabase, for example from
 * DevOpenHelper, wraps it in a DaoMaster and then calls newSession. Every session shares the
 * master's db and config map.
 */
package com.cl.jhws2.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to SQLiteOpenHelper; raising it makes an existing database run onUpgrade, which in
     * DevOpenHelper discards every stored row.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        MsgBeanDao.createTable(db, ifNotExists);
        PupilInfoDao.createTable(db, ifNotExists);
        GuardianDao.createTable(db, ifNotExists);
        EleFenceDao.createTable(db, ifNotExists);
        TrackDao.createTable(db, ifNotExists);
        ScheduleDao.createTable(db, ifNotExists);
        PushMsgDao.createTable(db, ifNotExists);
        RecordingDao.createTable(db, ifNotExists);
        AlarmMsgDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        MsgBeanDao.dropTable(db, ifExists);
        PupilInfoDao.dropTable(db, ifExists);
        GuardianDao.dropTable(db, ifExists);
        EleFenceDao.dropTable(db, ifExists);
        TrackDao.dropTable(db, ifExists);
        ScheduleDao.dropTable(db, ifExists);
        PushMsgDao.dropTable(db, ifExists);
        RecordingDao.dropTable(db, ifExists);
        AlarmMsgDao.dropTable(db, ifExists);
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends SQLiteOpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs either on a database with no tables yet
            // or right after onUpgrade has dropped them all; a leftover table would make execSQL
            // throw.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS so a table missing from the older schema doesn't stop the
            // upgrade, then recreates every table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MsgBeanDao.class);
        registerDaoClass(PupilInfoDao.class);
        registerDaoClass(GuardianDao.class);
        registerDaoClass(EleFenceDao.class);
        registerDaoClass(TrackDao.class);
        registerDaoClass(ScheduleDao.class);
        registerDaoClass(PushMsgDao.class);
        registerDaoClass(RecordingDao.class);
        registerDaoClass(AlarmMsgDao.class);
    }
    
    public DaoSession newSession() {
        // Default scope: within one session, loading the same key gives back the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
