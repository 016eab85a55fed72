/*
 * Maps MsgBean objects to the MSG_BEAN table, whose _id column is an INTEGER PRIMARY KEY and so
 * stands for SQLite's rowid. bindValues writes an entity into a statement, the two readEntity
 * methods read a row back, and after an insert updateKeyAfterInsert copies the new rowid into the
 * entity. Enums are stored as ordinals, booleans as 0/1 and the date as epoch milliseconds. Every
 * method must use the same column order as Properties.
 */
package com.cl.jhws2.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "MSG_BEAN".
*/
public class MsgBeanDao extends AbstractDao<MsgBean, Long> {

    public static final String TABLENAME = "MSG_BEAN";

    /**
     * Properties of entity MsgBean.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key (true).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgType = new Property(1, int.class, "msgType", false, "MSG_TYPE");
        public final static Property State = new Property(2, int.class, "state", false, "STATE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Text = new Property(4, String.class, "text", false, "TEXT");
        public final static Property VoiceTime = new Property(5, int.class, "voiceTime", false, "VOICE_TIME");
        public final static Property VoiceUrl = new Property(6, String.class, "voiceUrl", false, "VOICE_URL");
        public final static Property VoicePath = new Property(7, String.class, "voicePath", false, "VOICE_PATH");
        public final static Property IsRead = new Property(8, boolean.class, "isRead", false, "IS_READ");
        /**
         * The date is held as a long in an INTEGER column, not as text.
         */
        public final static Property Date = new Property(9, java.util.Date.class, "date", false, "DATE");
    }


    public MsgBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MsgBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATE is the only non-text column left nullable; a message without a date reads back with
        // date null.
        db.execSQL("CREATE TABLE " + constraint + "'MSG_BEAN' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MSG_TYPE' INTEGER NOT NULL ," + // 1: msgType
                "'STATE' INTEGER NOT NULL ," + // 2: state
                "'NAME' TEXT," + // 3: name
                "'TEXT' TEXT," + // 4: text
                "'VOICE_TIME' INTEGER NOT NULL ," + // 5: voiceTime
                "'VOICE_URL' TEXT," + // 6: voiceUrl
                "'VOICE_PATH' TEXT," + // 7: voicePath
                "'IS_READ' INTEGER NOT NULL ," + // 8: isRead
                "'DATE' INTEGER);"); // 9: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MSG_BEAN'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MsgBean entity) {
        // Clears earlier bindings so that each skipped null field ends up NULL; for a null id,
        // this lets SQLite pick a new rowid on insert.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMsgType());
        // getState() converts through MsgState, so the stored int must be a valid ordinal or this
        // throws; the same int is written back, e.g. 3 for FAILURE.
        stmt.bindLong(3, entity.getState().ordinal());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }
        stmt.bindLong(6, entity.getVoiceTime());
 
        String voiceUrl = entity.getVoiceUrl();
        if (voiceUrl != null) {
            stmt.bindString(7, voiceUrl);
        }
 
        String voicePath = entity.getVoicePath();
        if (voicePath != null) {
            stmt.bindString(8, voicePath);
        }
        // true is stored as 1 and false as 0; readEntity reads any non-zero value as true.
        stmt.bindLong(9, entity.getIsRead() ? 1L: 0L);
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // Stored as epoch milliseconds, which readEntity turns back into a Date with new
            // Date(long).
            stmt.bindLong(10, date.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MsgBean entity) {
        // Returns the id, which is null for a message not yet inserted, and null for a null
        // entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public MsgBean readEntity(Cursor cursor, int offset) {
        // Reads columns from offset on, in table order; state goes in as the raw int without being
        // checked against MsgState.
        MsgBean entity = new MsgBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // msgType
            cursor.getInt(offset + 2), // state
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // text
            cursor.getInt(offset + 5), // voiceTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // voiceUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // voicePath
            cursor.getShort(offset + 8) != 0, // isRead
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)) // date
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MsgBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgType(cursor.getInt(offset + 1));
        // This path maps state through MsgState.values(), so a stored value outside 0 to 7 throws
        // here.
        entity.setState(MsgBean.MsgState.values()[cursor.getInt(offset + 2)]);
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVoiceTime(cursor.getInt(offset + 5));
        entity.setVoiceUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVoicePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsRead(cursor.getShort(offset + 8) != 0);
        entity.setDate(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }
    
    @Override
    protected Long updateKeyAfterInsert(MsgBean entity, long rowId) {
        // _id aliases the rowid, so the rowid returned by the insert becomes the message's id;
        // inserting into an empty table gives rowid 1, which getId() then returns.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, giving null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
}
