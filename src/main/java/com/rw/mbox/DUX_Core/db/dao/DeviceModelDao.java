/*
 * Maps DeviceModel objects to rows of the DEVICE_MODEL table for greenDAO. Properties fixes each
 * field's position and column name, and createTable lays out the columns in that order. Both
 * bindValues variants write an entity into a prepared statement at position ordinal + 1, and
 * readEntity reads a row back at cursor offset + ordinal. The _id column is the key: it may be
 * left unset on insert, and updateKeyAfterInsert then copies the row id SQLite chose back into the
 * entity.
 */
package com.rw.mbox.DUX_Core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rw.mbox.DUX_View_Home_CVT.models.DeviceModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEVICE_MODEL".
*/
public class DeviceModelDao extends AbstractDao<DeviceModel, Long> {

    /**
     * Same table name DaoManager passes unquoted in its upgrade SQL; this class's own statements
     * quote it.
     */
    public static final String TABLENAME = "DEVICE_MODEL";

    /**
     * Properties of entity DeviceModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal; it equals the column's position in createTable, the
         * cursor offset in readEntity and the bind index minus one, e.g. Json is ordinal 8, bound
         * at 9, read at offset + 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The column name is UUIDSTRING, not the field name UUIDString; DaoManager's upgrade
         * checks for both spellings.
         */
        public final static Property UUIDString = new Property(1, String.class, "UUIDString", false, "UUIDSTRING");
        public final static Property ManufacturerId = new Property(2, String.class, "manufacturerId", false, "MANUFACTURER_ID");
        public final static Property GroupId = new Property(3, String.class, "groupId", false, "GROUP_ID");
        public final static Property GroupName = new Property(4, String.class, "groupName", false, "GROUP_NAME");
        public final static Property DeviceId = new Property(5, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property DeviceName = new Property(6, String.class, "deviceName", false, "DEVICE_NAME");
        /**
         * Primitive Java types here (int, long) map to NOT NULL columns, while boxed and String
         * types map to nullable ones.
         */
        public final static Property CurrentItem = new Property(7, int.class, "currentItem", false, "CURRENT_ITEM");
        public final static Property Json = new Property(8, String.class, "json", false, "JSON");
        public final static Property Timestamp = new Property(9, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property TimeInterval = new Property(10, long.class, "timeInterval", false, "TIME_INTERVAL");
        public final static Property SerialNumber = new Property(11, long.class, "serialNumber", false, "SERIAL_NUMBER");
        public final static Property SegmentedIndex = new Property(12, int.class, "segmentedIndex", false, "SEGMENTED_INDEX");
        /**
         * Stored as INTEGER 1 or 0; the boxed Boolean lets the column stay NULL.
         */
        public final static Property On = new Property(13, Boolean.class, "on", false, "ON");
        public final static Property GroupedType = new Property(14, int.class, "groupedType", false, "GROUPED_TYPE");
        public final static Property DeviceType = new Property(15, int.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property ColorTempItemJson = new Property(16, String.class, "colorTempItemJson", false, "COLOR_TEMP_ITEM_JSON");
        public final static Property RgbItemJson = new Property(17, String.class, "rgbItemJson", false, "RGB_ITEM_JSON");
        public final static Property FanItemJson = new Property(18, String.class, "fanItemJson", false, "FAN_ITEM_JSON");
        public final static Property MoxItemJson = new Property(19, String.class, "moxItemJson", false, "MOX_ITEM_JSON");
    }

    public DeviceModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This is the constructor DaoSession uses, tying the DAO to that session.
     */
    public DeviceModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so calling this on an existing table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every name is double-quoted, which lets ON, an SQL keyword, serve as a column name; _id
        // is INTEGER PRIMARY KEY, so SQLite fills it in when an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UUIDSTRING\" TEXT," + // 1: UUIDString
                "\"MANUFACTURER_ID\" TEXT," + // 2: manufacturerId
                "\"GROUP_ID\" TEXT," + // 3: groupId
                "\"GROUP_NAME\" TEXT," + // 4: groupName
                "\"DEVICE_ID\" TEXT," + // 5: deviceId
                "\"DEVICE_NAME\" TEXT," + // 6: deviceName
                "\"CURRENT_ITEM\" INTEGER NOT NULL ," + // 7: currentItem
                "\"JSON\" TEXT," + // 8: json
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 9: timestamp
                "\"TIME_INTERVAL\" INTEGER NOT NULL ," + // 10: timeInterval
                "\"SERIAL_NUMBER\" INTEGER NOT NULL ," + // 11: serialNumber
                "\"SEGMENTED_INDEX\" INTEGER NOT NULL ," + // 12: segmentedIndex
                "\"ON\" INTEGER," + // 13: on
                "\"GROUPED_TYPE\" INTEGER NOT NULL ," + // 14: groupedType
                "\"DEVICE_TYPE\" INTEGER NOT NULL ," + // 15: deviceType
                "\"COLOR_TEMP_ITEM_JSON\" TEXT," + // 16: colorTempItemJson
                "\"RGB_ITEM_JSON\" TEXT," + // 17: rgbItemJson
                "\"FAN_ITEM_JSON\" TEXT," + // 18: fanItemJson
                "\"MOX_ITEM_JSON\" TEXT);"); // 19: moxItemJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement fails when the table is absent; DaoManager passes
        // true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_MODEL\"";
        db.execSQL(sql);
    }

    /**
     * Variant for greenDAO's DatabaseStatement wrapper; the SQLiteStatement one below binds the
     * same values at the same indexes, and the two must be changed together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceModel entity) {
        // Clearing first matters because statements are reused: a field that is null now is
        // skipped below, and without the clear it would keep the previous entity's value instead
        // of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so the insert writes NULL into _id and SQLite
        // assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String UUIDString = entity.getUUIDString();
        if (UUIDString != null) {
            stmt.bindString(2, UUIDString);
        }
 
        String manufacturerId = entity.getManufacturerId();
        if (manufacturerId != null) {
            stmt.bindString(3, manufacturerId);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(4, groupId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(5, groupName);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(6, deviceId);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(7, deviceName);
        }
        // Primitive fields are bound without a null check, matching their NOT NULL columns.
        stmt.bindLong(8, entity.getCurrentItem());
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(9, json);
        }
        stmt.bindLong(10, entity.getTimestamp());
        stmt.bindLong(11, entity.getTimeInterval());
        stmt.bindLong(12, entity.getSerialNumber());
        stmt.bindLong(13, entity.getSegmentedIndex());
 
        Boolean on = entity.getOn();
        if (on != null) {
            // true is stored as 1 and false as 0; a null Boolean leaves the parameter unbound, so
            // the column is NULL.
            stmt.bindLong(14, on ? 1L: 0L);
        }
        stmt.bindLong(15, entity.getGroupedType());
        stmt.bindLong(16, entity.getDeviceType());
 
        String colorTempItemJson = entity.getColorTempItemJson();
        if (colorTempItemJson != null) {
            stmt.bindString(17, colorTempItemJson);
        }
 
        String rgbItemJson = entity.getRgbItemJson();
        if (rgbItemJson != null) {
            stmt.bindString(18, rgbItemJson);
        }
 
        String fanItemJson = entity.getFanItemJson();
        if (fanItemJson != null) {
            stmt.bindString(19, fanItemJson);
        }
 
        String moxItemJson = entity.getMoxItemJson();
        if (moxItemJson != null) {
            stmt.bindString(20, moxItemJson);
        }
    }

    /**
     * Same binding on Android's SQLiteStatement; indexes are 1-based, so ordinal n goes to index n
     * + 1, e.g. moxItemJson at ordinal 19 binds at 20.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String UUIDString = entity.getUUIDString();
        if (UUIDString != null) {
            stmt.bindString(2, UUIDString);
        }
 
        String manufacturerId = entity.getManufacturerId();
        if (manufacturerId != null) {
            stmt.bindString(3, manufacturerId);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(4, groupId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(5, groupName);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(6, deviceId);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(7, deviceName);
        }
        stmt.bindLong(8, entity.getCurrentItem());
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(9, json);
        }
        stmt.bindLong(10, entity.getTimestamp());
        stmt.bindLong(11, entity.getTimeInterval());
        stmt.bindLong(12, entity.getSerialNumber());
        stmt.bindLong(13, entity.getSegmentedIndex());
 
        Boolean on = entity.getOn();
        if (on != null) {
            stmt.bindLong(14, on ? 1L: 0L);
        }
        stmt.bindLong(15, entity.getGroupedType());
        stmt.bindLong(16, entity.getDeviceType());
 
        String colorTempItemJson = entity.getColorTempItemJson();
        if (colorTempItemJson != null) {
            stmt.bindString(17, colorTempItemJson);
        }
 
        String rgbItemJson = entity.getRgbItemJson();
        if (rgbItemJson != null) {
            stmt.bindString(18, rgbItemJson);
        }
 
        String fanItemJson = entity.getFanItemJson();
        if (fanItemJson != null) {
            stmt.bindString(19, fanItemJson);
        }
 
        String moxItemJson = entity.getMoxItemJson();
        if (moxItemJson != null) {
            stmt.bindString(20, moxItemJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's part of the row; a NULL id reads back as
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Creates an empty entity and fills it through the overload below.
     */
    @Override
    public DeviceModel readEntity(Cursor cursor, int offset) {
        DeviceModel entity = new DeviceModel();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /**
     * offset is where this entity's columns start in the cursor row, so other columns may come
     * before them; each field is read at offset plus its ordinal.
     */
    @Override
    public void readEntity(Cursor cursor, DeviceModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUUIDString(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setManufacturerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // NOT NULL columns are read directly, while nullable ones go through isNull so a missing
        // value stays null instead of turning into 0 or an empty string.
        entity.setCurrentItem(cursor.getInt(offset + 7));
        entity.setJson(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTimestamp(cursor.getLong(offset + 9));
        entity.setTimeInterval(cursor.getLong(offset + 10));
        entity.setSerialNumber(cursor.getLong(offset + 11));
        entity.setSegmentedIndex(cursor.getInt(offset + 12));
        // Any nonzero stored value reads as true: 1 gives true, 0 gives false, NULL gives null.
        entity.setOn(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setGroupedType(cursor.getInt(offset + 14));
        entity.setDeviceType(cursor.getInt(offset + 15));
        entity.setColorTempItemJson(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRgbItemJson(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFanItemJson(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setMoxItemJson(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /**
     * After an insert with no id, e.g. SQLite assigning row id 7, this writes 7 into the entity so
     * later updates and deletes find its row.
     */
    @Override
    protected final Long updateKeyAfterInsert(DeviceModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one whose id is not yet set.
     */
    @Override
    public Long getKey(DeviceModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this needs a non-null entity; it is true only when the id is set.
     */
    @Override    
    public boolean hasKey(DeviceModel entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets AbstractDao write back into entity objects of this type, such as setting
     * the id after insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
