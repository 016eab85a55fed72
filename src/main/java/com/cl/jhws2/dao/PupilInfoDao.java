/*
 * Maps PupilInfo objects to the PUPIL_INFO table, whose _id is an INTEGER PRIMARY KEY and so the
 * SQLite rowid. bindValues writes an entity into a statement in column order, and the two
 * readEntity methods read a row back from a cursor offset. updateKeyAfterInsert hands the new
 * rowid back to the entity. Text columns may hold NULL; the three flags are NOT NULL integers
 * holding 0 or 1.
 */
package com.cl.jhws2.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "PUPIL_INFO".
*/
public class PupilInfoDao extends AbstractDao<PupilInfo, Long> {

    public static final String TABLENAME = "PUPIL_INFO";

    /**
     * Properties of entity PupilInfo.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 8 give the column order; Id is the only primary-key property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Phone = new Property(1, String.class, "phone", false, "PHONE");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property HdUrl = new Property(3, String.class, "hdUrl", false, "HD_URL");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property IsCurrent = new Property(5, boolean.class, "isCurrent", false, "IS_CURRENT");
        public final static Property IsOnline = new Property(6, boolean.class, "isOnline", false, "IS_ONLINE");
        public final static Property Password = new Property(7, String.class, "password", false, "PASSWORD");
        public final static Property IsTrack = new Property(8, boolean.class, "isTrack", false, "IS_TRACK");
    }


    public PupilInfoDao(DaoConfig config) {
        super(config);
    }
    
    public PupilInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order must match the bindValues indices (1 to 9) and the readEntity offsets
        // (0 to 8).
        db.execSQL("CREATE TABLE " + constraint + "'PUPIL_INFO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PHONE' TEXT," + // 1: phone
                "'NICK_NAME' TEXT," + // 2: nickName
                "'HD_URL' TEXT," + // 3: hdUrl
                "'EMAIL' TEXT," + // 4: email
                "'IS_CURRENT' INTEGER NOT NULL ," + // 5: isCurrent
                "'IS_ONLINE' INTEGER NOT NULL ," + // 6: isOnline
                "'PASSWORD' TEXT," + // 7: password
                "'IS_TRACK' INTEGER NOT NULL );"); // 8: isTrack
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PUPIL_INFO'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PupilInfo entity) {
        // Clears leftover bindings so that skipped null fields, id included, end up NULL; a NULL
        // id on insert lets SQLite choose the next rowid.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        String hdUrl = entity.getHdUrl();
        if (hdUrl != null) {
            stmt.bindString(4, hdUrl);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
        // Flags go in as 1 or 0 at indices 6 and 7, one past their ordinals 5 and 6.
        stmt.bindLong(6, entity.getIsCurrent() ? 1L: 0L);
        stmt.bindLong(7, entity.getIsOnline() ? 1L: 0L);
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(8, password);
        }
        // isTrack comes last, at index 9 for ordinal 8.
        stmt.bindLong(9, entity.getIsTrack() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(PupilInfo entity) {
        // Returns the id, which is null for a pupil never inserted or for a null argument.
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
    public PupilInfo readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset+8 in table order. Text columns go through isNull so that
        // NULL becomes null, and getShort(...) != 0 turns 0/1 back into the flags.
        PupilInfo entity = new PupilInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phone
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // hdUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
            cursor.getShort(offset + 5) != 0, // isCurrent
            cursor.getShort(offset + 6) != 0, // isOnline
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // password
            cursor.getShort(offset + 8) != 0 // isTrack
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PupilInfo entity, int offset) {
        // Refreshes an existing object in place with the same reads, including its id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHdUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsCurrent(cursor.getShort(offset + 5) != 0);
        entity.setIsOnline(cursor.getShort(offset + 6) != 0);
        entity.setPassword(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsTrack(cursor.getShort(offset + 8) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(PupilInfo entity, long rowId) {
        // Because _id aliases the rowid, the insert's rowid is the new id; e.g. the first row of
        // an empty table gets 1, and getKey returns it after this call.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id at offset, giving null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
}
