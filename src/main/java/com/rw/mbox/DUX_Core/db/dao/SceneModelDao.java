/*
 * Maps SceneModel objects to rows of the SCENE_MODEL SQLite table and back, through the greenDAO
 * AbstractDao base class. createTable and dropTable manage the schema, the two bindValues
 * overloads write an entity into statement parameters, and readEntity rebuilds an entity from a
 * cursor row. All of them, along with the Properties constants, rely on one column order: column k
 * is bind parameter k+1, cursor position offset+k and Property ordinal k. These four must
 * therefore change together.
 */
package com.rw.mbox.DUX_Core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rw.mbox.DUX_View_Scene_CVT.models.SceneModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SceneModelDao extends AbstractDao<SceneModel, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable spell out.
     */
    public static final String TABLENAME = "SCENE_MODEL";

    public SceneModelDao(DaoConfig config) {
        super(config);
    }
    
    public SceneModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, an existing table is left in place instead of raising an SQL error.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INDEX and ON are SQL keywords, and the double quotes around each column name are what
        // let them serve as column names. "_id" INTEGER PRIMARY KEY aliases the rowid, so a NULL
        // id gets a fresh value on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"SCENE_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SCENE_ID\" TEXT," + // 1: sceneId
                "\"SCENE_NAME\" TEXT," + // 2: sceneName
                "\"JSON\" TEXT," + // 3: json
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 4: timestamp
                "\"TIME_INTERVAL\" INTEGER NOT NULL ," + // 5: timeInterval
                "\"SERIAL_NUMBER\" INTEGER NOT NULL ," + // 6: serialNumber
                "\"INDEX\" INTEGER NOT NULL ," + // 7: index
                "\"ON\" INTEGER);"); // 8: on
    }

    /**
     * Removes the table and every stored scene; ifExists true avoids an error when the table is
     * absent.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCENE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SceneModel entity) {
        // Clears the parameters left from the previous entity so that null fields are written as
        // NULL rather than stale values; leaving the id unbound lets SQLite assign one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sceneId = entity.getSceneId();
        if (sceneId != null) {
            stmt.bindString(2, sceneId);
        }
 
        String sceneName = entity.getSceneName();
        if (sceneName != null) {
            stmt.bindString(3, sceneName);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(4, json);
        }
        // The long timestamp, interval and serial number and the int index have no null state and
        // back NOT NULL columns, so they are always bound.
        stmt.bindLong(5, entity.getTimestamp());
        stmt.bindLong(6, entity.getTimeInterval());
        stmt.bindLong(7, entity.getSerialNumber());
        stmt.bindLong(8, entity.getIndex());
 
        // true binds 1, false binds 0, and null leaves the parameter NULL.
        Boolean on = entity.getOn();
        if (on != null) {
            stmt.bindLong(9, on ? 1L: 0L);
        }
    }

    /**
     * Applies the identical mapping for the Android SQLiteStatement type and must be kept in step
     * with the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SceneModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sceneId = entity.getSceneId();
        if (sceneId != null) {
            stmt.bindString(2, sceneId);
        }
 
        String sceneName = entity.getSceneName();
        if (sceneName != null) {
            stmt.bindString(3, sceneName);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(4, json);
        }
        stmt.bindLong(5, entity.getTimestamp());
        stmt.bindLong(6, entity.getTimeInterval());
        stmt.bindLong(7, entity.getSerialNumber());
        stmt.bindLong(8, entity.getIndex());
 
        Boolean on = entity.getOn();
        if (on != null) {
            stmt.bindLong(9, on ? 1L: 0L);
        }
    }

    /**
     * Returns the key at offset + 0, or null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SceneModel readEntity(Cursor cursor, int offset) {
        SceneModel entity = new SceneModel();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /**
     * Sets every field from the row, reading field k at offset + k; with offset 0, for example,
     * the id is column 0 and on is column 8.
     */
    @Override
    public void readEntity(Cursor cursor, SceneModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSceneId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSceneName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimestamp(cursor.getLong(offset + 4));
        entity.setTimeInterval(cursor.getLong(offset + 5));
        entity.setSerialNumber(cursor.getLong(offset + 6));
        entity.setIndex(cursor.getInt(offset + 7));
        // Non-zero reads as true, 0 as false and NULL as null.
        entity.setOn(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }
    
    /**
     * Stores the rowid SQLite assigned on insert, for example 7, as the entity's id and returns it
     * as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(SceneModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SceneModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * The entity must not be null; this returns false until an id has been assigned.
     */
    @Override
    public boolean hasKey(SceneModel entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base class write the new rowid into the entity after insert through
     * updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity SceneModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SceneId = new Property(1, String.class, "sceneId", false, "SCENE_ID");
        public final static Property SceneName = new Property(2, String.class, "sceneName", false, "SCENE_NAME");
        public final static Property Json = new Property(3, String.class, "json", false, "JSON");
        public final static Property Timestamp = new Property(4, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property TimeInterval = new Property(5, long.class, "timeInterval", false, "TIME_INTERVAL");
        public final static Property SerialNumber = new Property(6, long.class, "serialNumber", false, "SERIAL_NUMBER");
        public final static Property Index = new Property(7, int.class, "index", false, "INDEX");
        public final static Property On = new Property(8, Boolean.class, "on", false, "ON");
    }

}
