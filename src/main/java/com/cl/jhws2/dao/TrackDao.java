/*
 * Maps Track objects to the TRACK table for greenDAO. bindValues writes an entity's fields into
 * statement parameters 1 to 5, and the two readEntity methods read them back from cursor columns
 * offset + 0 to offset + 4. readKey reads only the id, and updateKeyAfterInsert stores the new row
 * id in the entity so later updates and deletes can address the row. Coordinates are NOT NULL REAL
 * columns, while the place text and creation time may be null. The time is saved as epoch
 * milliseconds.
 */
package com.cl.jhws2.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "TRACK".
*/
public class TrackDao extends AbstractDao<Track, Long> {

    public static final String TABLENAME = "TRACK";

    /**
     * Properties of entity Track.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Lat = new Property(1, double.class, "lat", false, "LAT");
        public final static Property Lon = new Property(2, double.class, "lon", false, "LON");
        public final static Property Location = new Property(3, String.class, "location", false, "LOCATION");
        public final static Property CreateTime = new Property(4, java.util.Date.class, "createTime", false, "CREATE_TIME");
    }


    public TrackDao(DaoConfig config) {
        super(config);
    }
    
    public TrackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LAT and LON are REAL NOT NULL because they map to primitive doubles. CREATE_TIME is a
        // nullable INTEGER holding epoch milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "'TRACK' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LAT' REAL NOT NULL ," + // 1: lat
                "'LON' REAL NOT NULL ," + // 2: lon
                "'LOCATION' TEXT," + // 3: location
                "'CREATE_TIME' INTEGER);"); // 4: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TRACK'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Track entity) {
        // Clearing first keeps a reused statement from holding a previous track's id, location or
        // time when this entity's value is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Coordinates are always bound because they are primitives. Unlike the nullable fields,
        // they have no null case.
        stmt.bindDouble(2, entity.getLat());
        stmt.bindDouble(3, entity.getLon());
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(4, location);
        }
 
        // Stored as getTime(). For example, a createTime of 60000 ms writes 60000, and readEntity
        // turns it back into new Date(60000).
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Track entity) {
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
    public Track readEntity(Cursor cursor, int offset) {
        // Column order must match createTable: id, lat, lon, location, createTime at offset + 0 to
        // offset + 4. NULL id, location and time become null fields.
        Track entity = new Track( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getDouble(offset + 1), // lat
            cursor.getDouble(offset + 2), // lon
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // location
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Track entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLat(cursor.getDouble(offset + 1));
        entity.setLon(cursor.getDouble(offset + 2));
        entity.setLocation(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Track entity, long rowId) {
        // Gives a track inserted with a null id the row id SQLite chose, so the same object can be
        // updated or deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
}
