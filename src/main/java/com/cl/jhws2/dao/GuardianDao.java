/*
 * Maps Guardian objects to the GUARDIAN table. createTable defines four columns, bindValues writes
 * them to a statement, and the readEntity methods read them back at a cursor offset. The three
 * text columns accept NULL and only IS_MAIN is NOT NULL, which is why only the strings are checked
 * for null. With no primary key, the key type is Void.
 */
package com.cl.jhws2.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "GUARDIAN".
*/
public class GuardianDao extends AbstractDao<Guardian, Void> {

    public static final String TABLENAME = "GUARDIAN";

    /**
     * Properties of entity Guardian.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static Property NickName = new Property(0, String.class, "nickName", false, "NICK_NAME");
        public final static Property Phone = new Property(1, String.class, "phone", false, "PHONE");
        public final static Property IsMain = new Property(2, int.class, "isMain", false, "IS_MAIN");
        public final static Property HeadUrl = new Property(3, String.class, "headUrl", false, "HEAD_URL");
    }


    public GuardianDao(DaoConfig config) {
        super(config);
    }
    
    public GuardianDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'GUARDIAN' (" + //
                "'NICK_NAME' TEXT," + // 0: nickName
                "'PHONE' TEXT," + // 1: phone
                "'IS_MAIN' INTEGER NOT NULL ," + // 2: isMain
                "'HEAD_URL' TEXT);"); // 3: headUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GUARDIAN'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Guardian entity) {
        // Clears earlier values so that a null nickName, phone or headUrl, which is skipped below,
        // leaves NULL in its column rather than another guardian's value.
        stmt.clearBindings();
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(1, nickName);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }
        // isMain widens to long; index 3 is IS_MAIN because statement indices start at 1.
        stmt.bindLong(3, entity.getIsMain());
 
        String headUrl = entity.getHeadUrl();
        if (headUrl != null) {
            stmt.bindString(4, headUrl);
        }
    }

    /** @inheritdoc */
    @Override
    public Void getKey(Guardian entity) {
        // No key column exists, so no guardian has a key.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public Guardian readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset+3 in table order; each text column is checked with isNull
        // so that NULL becomes a Java null.
        Guardian entity = new Guardian( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // nickName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phone
            cursor.getInt(offset + 2), // isMain
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // headUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Guardian entity, int offset) {
        // Fills an existing Guardian in place from the same four columns.
        entity.setNickName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsMain(cursor.getInt(offset + 2));
        entity.setHeadUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected Void updateKeyAfterInsert(Guardian entity, long rowId) {
        // Nothing to update after an insert, because Guardian keeps no rowid.
        return null;
    }
    
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    
}
