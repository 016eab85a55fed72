/*
 * Maps EleFence objects to the ELE_FENCE table for greenDAO. createTable and dropTable build the
 * SQL, bindValues copies fields into an insert or update statement, and the two readEntity methods
 * copy a cursor row back. All three must follow the column order fixed by the Properties ordinals.
 * The table has no primary key, so the key type is Void and every key method yields null.
 */
package com.cl.jhws2.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "ELE_FENCE".
*/
public class EleFenceDao extends AbstractDao<EleFence, Void> {

    public static final String TABLENAME = "ELE_FENCE";

    /**
     * Properties of entity EleFence.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are 0-based column positions, the boolean marks a primary key (none here), and
         * the last argument is the SQL column name.
         */
        public final static Property Title = new Property(0, String.class, "title", false, "TITLE");
        public final static Property FenceType = new Property(1, int.class, "fenceType", false, "FENCE_TYPE");
        public final static Property AlertType = new Property(2, int.class, "alertType", false, "ALERT_TYPE");
        public final static Property AlertTime = new Property(3, int.class, "alertTime", false, "ALERT_TIME");
        public final static Property Lat = new Property(4, double.class, "lat", false, "LAT");
        public final static Property Lon = new Property(5, double.class, "lon", false, "LON");
        public final static Property Radius = new Property(6, int.class, "radius", false, "RADIUS");
    }


    public EleFenceDao(DaoConfig config) {
        super(config);
    }
    
    public EleFenceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ELE_FENCE' (" + //
                "'TITLE' TEXT," + // 0: title
                "'FENCE_TYPE' INTEGER NOT NULL ," + // 1: fenceType
                "'ALERT_TYPE' INTEGER NOT NULL ," + // 2: alertType
                "'ALERT_TIME' INTEGER NOT NULL ," + // 3: alertTime
                "'LAT' REAL NOT NULL ," + // 4: lat
                "'LON' REAL NOT NULL ," + // 5: lon
                "'RADIUS' INTEGER NOT NULL );"); // 6: radius
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ELE_FENCE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, EleFence entity) {
        // Clearing first matters because the statement may be reused: a null title binds nothing,
        // so column 1 must fall back to NULL rather than keep the previous fence's title.
        stmt.clearBindings();
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(1, title);
        }
        // Statement indices are 1-based, one more than the Property ordinal; FenceType, ordinal 1,
        // binds at 2.
        stmt.bindLong(2, entity.getFenceType());
        stmt.bindLong(3, entity.getAlertType());
        stmt.bindLong(4, entity.getAlertTime());
        stmt.bindDouble(5, entity.getLat());
        stmt.bindDouble(6, entity.getLon());
        stmt.bindLong(7, entity.getRadius());
    }

    /** @inheritdoc */
    @Override
    public Void getKey(EleFence entity) {
        // There is no key column, so no entity has a key to report.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public EleFence readEntity(Cursor cursor, int offset) {
        // offset is the index of the entity's first column in the cursor, 0 unless other columns
        // come first. Only TITLE can be NULL; the other columns are NOT NULL and are read without
        // checks.
        EleFence entity = new EleFence( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // title
            cursor.getInt(offset + 1), // fenceType
            cursor.getInt(offset + 2), // alertType
            cursor.getInt(offset + 3), // alertTime
            cursor.getDouble(offset + 4), // lat
            cursor.getDouble(offset + 5), // lon
            cursor.getInt(offset + 6) // radius
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EleFence entity, int offset) {
        // Overwrites every field of an existing object in place, in the same column order as the
        // constructor.
        entity.setTitle(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFenceType(cursor.getInt(offset + 1));
        entity.setAlertType(cursor.getInt(offset + 2));
        entity.setAlertTime(cursor.getInt(offset + 3));
        entity.setLat(cursor.getDouble(offset + 4));
        entity.setLon(cursor.getDouble(offset + 5));
        entity.setRadius(cursor.getInt(offset + 6));
     }
    
    @Override
    protected Void updateKeyAfterInsert(EleFence entity, long rowId) {
        // The rowid from an insert isn't kept, since EleFence has no id field.
        return null;
    }
    
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    
}
