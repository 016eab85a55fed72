/*
 * Maps Schedule objects to the SCHEDULE table through greenDAO, with Void as the key type. The
 * table has no primary key column, and getKey, readKey and updateKeyAfterInsert all return null,
 * so an entity learns nothing from its insert. Rows can be written through bindValues and read
 * back through the readEntity pair, but calls that look an entity up by key have no key to work
 * with. Title and time may be null, while type and period are NOT NULL integers.
 */
package com.cl.jhws2.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "SCHEDULE".
*/
public class ScheduleDao extends AbstractDao<Schedule, Void> {

    public static final String TABLENAME = "SCHEDULE";

    /**
     * Properties of entity Schedule.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static Property Title = new Property(0, String.class, "title", false, "TITLE");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Time = new Property(2, String.class, "time", false, "TIME");
        public final static Property Period = new Property(3, int.class, "period", false, "PERIOD");
    }


    public ScheduleDao(DaoConfig config) {
        super(config);
    }
    
    public ScheduleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SCHEDULE' (" + //
                "'TITLE' TEXT," + // 0: title
                "'TYPE' INTEGER NOT NULL ," + // 1: type
                "'TIME' TEXT," + // 2: time
                "'PERIOD' INTEGER NOT NULL );"); // 3: period
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SCHEDULE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Schedule entity) {
        // Clearing keeps a reused statement from carrying an earlier title or time into a row
        // whose own value is null.
        stmt.clearBindings();
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(1, title);
        }
        // type and period are always bound because they are primitives. title and time stay
        // unbound, and so NULL, when they are null.
        stmt.bindLong(2, entity.getType());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }
        stmt.bindLong(4, entity.getPeriod());
    }

    /** @inheritdoc */
    @Override
    public Void getKey(Schedule entity) {
        // Always null because Schedule has no id, so no entity can be told apart by key.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public Schedule readEntity(Cursor cursor, int offset) {
        // TITLE sits at offset + 0 and PERIOD at offset + 3. This order must match createTable and
        // the Properties indexes 0 to 3.
        Schedule entity = new Schedule( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // title
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // time
            cursor.getInt(offset + 3) // period
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Schedule entity, int offset) {
        entity.setTitle(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPeriod(cursor.getInt(offset + 3));
     }
    
    @Override
    protected Void updateKeyAfterInsert(Schedule entity, long rowId) {
        // The row id SQLite assigns is discarded, so the Schedule object keeps no link to the row
        // just inserted.
        return null;
    }
    
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Returns null for every row because there is no key column to read.
        return null;
    }    
}
