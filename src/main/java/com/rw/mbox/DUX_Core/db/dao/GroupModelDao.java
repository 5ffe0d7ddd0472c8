/*
 * Maps GroupModel objects to rows of the GROUP_MODEL SQLite table and back, through the greenDAO
 * AbstractDao base class that runs inserts, updates, loads and queries. createTable and dropTable
 * manage the schema. The two bindValues overloads copy an entity's fields into a prepared
 * statement's parameters, and readEntity copies a cursor row into an entity. These paths and the
 * Properties constants all share one fixed column order: column k in the CREATE statement is bind
 * parameter k+1, cursor position offset+k and Property ordinal k. Reordering, adding or removing a
 * column means changing all four together.
 */
package com.rw.mbox.DUX_Core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rw.mbox.DUX_View_Home_CVT.models.GroupModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GroupModelDao extends AbstractDao<GroupModel, Long> {

    /**
     * Must stay equal to the quoted table name that createTable and dropTable spell out, since
     * those methods do not read this constant.
     */
    public static final String TABLENAME = "GROUP_MODEL";

    /**
     * Constructor taking only the configuration; the overload below also passes the owning
     * DaoSession to the base class.
     */
    public GroupModelDao(DaoConfig config) {
        super(config);
    }
    
    public GroupModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on a
     * database that already has the table does nothing instead of raising an SQL error.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid,
        // so inserting NULL there lets SQLite pick the next id. Primitive-backed columns carry NOT
        // NULL and are always bound, while text columns and ON may hold NULL. The double quotes
        // let the keyword ON serve as a column name.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_MODEL\" (" +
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

    /**
     * With ifExists true, IF EXISTS is added so a missing table is not an error; every stored
     * group row is lost.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_MODEL\"";
        db.execSQL(sql);
    }

    /**
     * Fills the insert or update statement for one entity, with parameter k+1 receiving column k.
     * The SQLiteStatement overload below repeats the same steps against the Android type and must
     * be kept identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupModel entity) {
        // Statements are reused from one entity to the next, so old parameters are cleared first;
        // without this, a null field would keep the previous entity's value instead of being
        // written as NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, which means NULL, so SQLite assigns a new rowid;
        // updateKeyAfterInsert then stores that rowid on the entity.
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
        // Primitive getters cannot return null, so these columns are bound unconditionally, which
        // matches their NOT NULL constraint.
        stmt.bindLong(8, entity.getCurrentItem());
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(9, json);
        }
        stmt.bindLong(10, entity.getTimestamp());
        stmt.bindLong(11, entity.getTimeInterval());
        stmt.bindLong(12, entity.getSerialNumber());
        stmt.bindLong(13, entity.getSegmentedIndex());
 
        // The flag has three states: true binds 1, false binds 0, and null leaves the parameter
        // NULL; readEntity reverses this mapping.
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

    /**
     * Applies the same mapping as the DatabaseStatement overload above, for the Android
     * SQLiteStatement; a change to either overload must be mirrored in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupModel entity) {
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

    /**
     * Reads only the primary key, found at offset + 0 in a row whose entity columns start at
     * offset, and returns null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Allocates an empty GroupModel and fills it through the three-argument readEntity, so all
     * column decoding stays in one place.
     */
    @Override
    public GroupModel readEntity(Cursor cursor, int offset) {
        GroupModel entity = new GroupModel();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /**
     * Overwrites every field of entity from the cursor row, reading entity column k at offset + k.
     * For example, with offset 3, as when another table's three columns come first in a join, the
     * id comes from column 3 and UUIDString from column 4.
     */
    @Override
    public void readEntity(Cursor cursor, GroupModel entity, int offset) {
        // Each nullable column is checked with isNull first, so a NULL id becomes null rather than
        // the 0 that getLong would give.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUUIDString(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setManufacturerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // NOT NULL columns are read straight into the primitive fields without a null check.
        entity.setCurrentItem(cursor.getInt(offset + 7));
        entity.setJson(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTimestamp(cursor.getLong(offset + 9));
        entity.setTimeInterval(cursor.getLong(offset + 10));
        entity.setSerialNumber(cursor.getLong(offset + 11));
        entity.setSegmentedIndex(cursor.getInt(offset + 12));
        // Any non-zero stored value reads as true, 0 as false and NULL as null, so the 1 written
        // by bindValues comes back as true.
        entity.setOn(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setGroupedType(cursor.getInt(offset + 14));
        entity.setDeviceType(cursor.getInt(offset + 15));
        entity.setColorTempItemJson(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRgbItemJson(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFanItemJson(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setMoxItemJson(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /**
     * Called after an insert with the rowid SQLite assigned; for example, rowId 42 sets the
     * entity's id to 42 and returns 42 as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(GroupModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for an entity whose id has not been set yet.
     */
    @Override
    public Long getKey(GroupModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this requires a non-null entity; a null id means the entity has no row yet.
     */
    @Override
    public boolean hasKey(GroupModel entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells the base class that entities accept setters, so after an insert it may
     * write the rowid into them through updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity GroupModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's ordinal is its column index as used by bindValues and readEntity. The
         * boolean marks the primary key, and the last argument is the column name placed into
         * query SQL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UUIDString = new Property(1, String.class, "UUIDString", false, "UUIDSTRING");
        public final static Property ManufacturerId = new Property(2, String.class, "manufacturerId", false, "MANUFACTURER_ID");
        public final static Property GroupId = new Property(3, String.class, "groupId", false, "GROUP_ID");
        public final static Property GroupName = new Property(4, String.class, "groupName", false, "GROUP_NAME");
        public final static Property DeviceId = new Property(5, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property DeviceName = new Property(6, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property CurrentItem = new Property(7, int.class, "currentItem", false, "CURRENT_ITEM");
        public final static Property Json = new Property(8, String.class, "json", false, "JSON");
        public final static Property Timestamp = new Property(9, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property TimeInterval = new Property(10, long.class, "timeInterval", false, "TIME_INTERVAL");
        public final static Property SerialNumber = new Property(11, long.class, "serialNumber", false, "SERIAL_NUMBER");
        public final static Property SegmentedIndex = new Property(12, int.class, "segmentedIndex", false, "SEGMENTED_INDEX");
        /**
         * Typed with the Boolean wrapper because the ON column can hold NULL.
         */
        public final static Property On = new Property(13, Boolean.class, "on", false, "ON");
        public final static Property GroupedType = new Property(14, int.class, "groupedType", false, "GROUPED_TYPE");
        public final static Property DeviceType = new Property(15, int.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property ColorTempItemJson = new Property(16, String.class, "colorTempItemJson", false, "COLOR_TEMP_ITEM_JSON");
        public final static Property RgbItemJson = new Property(17, String.class, "rgbItemJson", false, "RGB_ITEM_JSON");
        public final static Property FanItemJson = new Property(18, String.class, "fanItemJson", false, "FAN_ITEM_JSON");
        public final static Property MoxItemJson = new Property(19, String.class, "moxItemJson", false, "MOX_ITEM_JSON");
    }

}
