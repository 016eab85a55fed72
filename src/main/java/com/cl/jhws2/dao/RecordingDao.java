/*
 * Stores Recording objects in the RECORDING table under greenDAO. bindValues writes an entity into
 * a prepared statement, and the two readEntity methods and readKey read a row back from a cursor,
 * starting at a given column offset. updateKeyAfterInsert gives the entity the id of its new row.
 * Every field may be null: a null field is left unbound and becomes SQL NULL, and a NULL column
 * becomes a null field. Times are kept as epoch milliseconds in an INTEGER column.
 */
package com.cl.jhws2.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "RECORDING".
*/
public class RecordingDao extends AbstractDao<Recording, Long> {

    public static final String TABLENAME = "RECORDING";

    /**
     * Properties of entity Recording.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Time = new Property(2, java.util.Date.class, "time", false, "TIME");
    }


    public RecordingDao(DaoConfig config) {
        super(config);
    }
    
    public RecordingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'RECORDING' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'TIME' INTEGER);"); // 2: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RECORDING'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Recording entity) {
        // Clearing first matters because name and time are bound only when non-null. Without it, a
        // statement reused for another entity could keep the previous entity's values in those
        // slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        // The Date is stored as getTime(), milliseconds since 1970 UTC. For example, a Date of
        // 1500 ms writes 1500, and readEntity rebuilds new Date(1500), so the round trip keeps
        // millisecond precision.
        java.util.Date time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Recording entity) {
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
    public Recording readEntity(Cursor cursor, int offset) {
        // Arguments are read in column order id, name, time from offset + 0 upward, so a change
        // here must match createTable and the Properties indexes.
        Recording entity = new Recording( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Recording entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Recording entity, long rowId) {
        // Fills in the id that a Recording created with a null id left for SQLite to assign. The
        // same object can then be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
}
