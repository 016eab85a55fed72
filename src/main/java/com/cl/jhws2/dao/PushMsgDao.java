/*
 * Maps PushMsg objects to rows of the PUSH_MSG SQLite table for greenDAO's AbstractDao, which
 * calls the methods here. bindValues fills an insert or update statement from an entity. The two
 * readEntity methods and readKey turn a cursor row back into objects, and updateKeyAfterInsert
 * copies the new row id into the entity. Column positions are fixed by Properties and createTable
 * and must stay in step with both readEntity methods and with the bind indexes, which are one
 * higher because SQLite statement parameters start at 1. The request command is stored as its
 * integer code and rebuilt through CommandCode.fromCode when read.
 */
package com.cl.jhws2.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.cl.jhws2.packet.CommandCode;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "PUSH_MSG".
*/
public class PushMsgDao extends AbstractDao<PushMsg, Long> {

    public static final String TABLENAME = "PUSH_MSG";

    /**
     * Properties of entity PushMsg.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, int.class, "msgId", false, "MSG_ID");
        public final static Property Operation = new Property(2, String.class, "operation", false, "OPERATION");
        /**
         * Declared as int rather than CommandCode because the column holds CommandCode.getValue(),
         * so a query on this property must compare against that integer code, not the enum.
         */
        public final static Property ReqId = new Property(3, int.class, "reqId", false, "REQ_ID");
        public final static Property IsProecssed = new Property(4, boolean.class, "isProecssed", false, "IS_PROECSSED");
    }


    public PushMsgDao(DaoConfig config) {
        super(config);
    }
    
    public PushMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PUSH_MSG' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MSG_ID' INTEGER NOT NULL ," + // 1: msgId
                "'OPERATION' TEXT," + // 2: operation
                "'REQ_ID' INTEGER NOT NULL ," + // 3: reqId
                "'IS_PROECSSED' INTEGER NOT NULL );"); // 4: isProecssed
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PUSH_MSG'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PushMsg entity) {
        // Bindings are cleared first because the statement can be reused. A null id or operation
        // then leaves its parameter unbound, which SQLite reads as NULL. A NULL _id lets the
        // INTEGER PRIMARY KEY column assign a new row id, where a stale value would collide with
        // an earlier row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMsgId());
 
        String operation = entity.getOperation();
        if (operation != null) {
            stmt.bindString(3, operation);
        }
        // getReqId() must be non-null here: the enum is dereferenced and the column is NOT NULL,
        // so a PushMsg built without a command throws at insert.
        stmt.bindLong(4, entity.getReqId().getValue());
        // The boolean is written as 1 or 0, and readEntity turns any nonzero stored value back
        // into true.
        stmt.bindLong(5, entity.getIsProecssed() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(PushMsg entity) {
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
    public PushMsg readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column. Each field adds its column
        // position to it, in the same order as the constructor's parameters.
        PushMsg entity = new PushMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // msgId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // operation
            CommandCode.fromCode(cursor.getInt(offset + 3)), // reqId
            cursor.getShort(offset + 4) != 0 // isProecssed
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PushMsg entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.getInt(offset + 1));
        entity.setOperation(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // The stored integer goes back through CommandCode.fromCode, the inverse of the getValue()
        // written by bindValues.
        entity.setReqId(CommandCode.fromCode(cursor.getInt(offset + 3)));
        entity.setIsProecssed(cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(PushMsg entity, long rowId) {
        // Runs after an insert with the row id SQLite assigned. Writing it into the entity lets
        // later update or delete calls on the same object find its row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
}
