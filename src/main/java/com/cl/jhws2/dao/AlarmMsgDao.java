package com.cl.jhws2.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "ALARM_MSG".
*/
public class AlarmMsgDao extends AbstractDao<AlarmMsg, Long> {

    /**
     * Table name used in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "ALARM_MSG";

    /**
     * Properties of entity AlarmMsg.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property ordinal is the column's position. readEntity reads at offset + ordinal,
         * and bindValues binds at ordinal + 1 (e.g. MsgId: ordinal 1, bind index 2).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, int.class, "msgId", false, "MSG_ID");
        public final static Property RespType = new Property(2, int.class, "respType", false, "RESP_TYPE");
        public final static Property Date = new Property(3, java.util.Date.class, "date", false, "DATE");
        public final static Property Sender = new Property(4, String.class, "sender", false, "SENDER");
        public final static Property RespMsg = new Property(5, String.class, "respMsg", false, "RESP_MSG");
        public final static Property NotifyType = new Property(6, int.class, "notifyType", false, "NOTIFY_TYPE");
        public final static Property IsRead = new Property(7, boolean.class, "isRead", false, "IS_READ");
    }


    public AlarmMsgDao(DaoConfig config) {
        super(config);
    }
    
    public AlarmMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields map to NOT NULL columns; object fields are nullable. DATE holds
        // Date.getTime() milliseconds as an INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "'ALARM_MSG' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MSG_ID' INTEGER NOT NULL ," + // 1: msgId
                "'RESP_TYPE' INTEGER NOT NULL ," + // 2: respType
                "'DATE' INTEGER," + // 3: date
                "'SENDER' TEXT," + // 4: sender
                "'RESP_MSG' TEXT," + // 5: respMsg
                "'NOTIFY_TYPE' INTEGER NOT NULL ," + // 6: notifyType
                "'IS_READ' INTEGER NOT NULL );"); // 7: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ALARM_MSG'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AlarmMsg entity) {
        // Clearing prevents a previous entity's values from remaining on the reused statement. An
        // unbound parameter becomes NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns the INTEGER PRIMARY KEY itself.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getRespType());
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(4, date.getTime());
        }
 
        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(5, sender);
        }
 
        String respMsg = entity.getRespMsg();
        if (respMsg != null) {
            stmt.bindString(6, respMsg);
        }
        stmt.bindLong(7, entity.getNotifyType());
        // Stored as 1 or 0; readEntity treats any nonzero value as true.
        stmt.bindLong(8, entity.getIsRead() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AlarmMsg entity) {
        // A null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update() on existing rows.
        return true;
    }
    
    @Override
    public AlarmMsg readEntity(Cursor cursor, int offset) {
        // Columns are read by position from offset, so a cursor whose entity columns start later
        // can be read. Column order must match Properties.
        AlarmMsg entity = new AlarmMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // msgId
            cursor.getInt(offset + 2), // respType
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // date
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sender
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // respMsg
            cursor.getInt(offset + 6), // notifyType
            cursor.getShort(offset + 7) != 0 // isRead
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlarmMsg entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.getInt(offset + 1));
        entity.setRespType(cursor.getInt(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setSender(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRespMsg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNotifyType(cursor.getInt(offset + 6));
        entity.setIsRead(cursor.getShort(offset + 7) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(AlarmMsg entity, long rowId) {
        // Writes the SQLite rowid back to the entity. _id is INTEGER PRIMARY KEY, so rowid and _id
        // are the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
}
