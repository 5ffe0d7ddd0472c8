/*
 * Opens one greenDAO SQLite database behind a process-wide instance, building the helper, master
 * and session in init and handing the session out to callers. The one-argument init also brings
 * existing tables to the expected shape. Each upgrade method compares a number kept in preferences
 * with a target, adds missing columns or rebuilds a table, then stores the target so the work is
 * skipped next time. clear and close tear things down, dropping the session before the helper.
 */
package com.rw.mbox.DUX_Core.db;

import android.content.Context;
import android.database.Cursor;

import com.rw.mbox.DUX_Core.db.dao.DaoMaster;
import com.rw.mbox.DUX_Core.db.dao.DaoSession;
import com.rw.mbox.DUX_Core.db.dao.DeviceModelDao;
import com.rw.mbox.DUX_Core.db.dao.GroupModelDao;
import com.rw.mbox.DUX_Core.db.dao.SceneModelDao;
import com.rw.mbox.DUX_Utils.PreferenceUtils;

import java.util.Arrays;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * An init overload must run before getDaoSession or getDaoMaster, which return null until then.
 */
public class DaoManager {
    private static final String TAG = DaoManager.class.getSimpleName();
    private static final String DB_NAME = "db.sqlite";
    private static DaoManager instance;
    private DaoMaster.DevOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;


    /**
     * Lazily creates the single instance; synchronized so two threads calling first at the same
     * moment get the same object.
     */
    public static synchronized DaoManager getInstance() {
        if (instance == null)
            instance = new DaoManager();
        return instance;
    }

    public void init(Context context) {
        mHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null); //数据库名称
        mDaoMaster = new DaoMaster(mHelper.getWritableDatabase());
        // The session must exist before the upgrade calls, because upgradeGroupModel reads the GROUP_MODEL
        // column list through mDaoSession.
        mDaoSession = mDaoMaster.newSession();
        // Targets are 3, 3 and 1; raising one makes its upgrade run once more on every install
        // whose stored number differs.
        upgradeGroupModel(mDaoSession.getDatabase(), PreferenceUtils.getInt("GROUP_MODEL"), 3);
        upgradeDeviceModel(mDaoSession.getDatabase(), PreferenceUtils.getInt("DEVICE_MODEL"), 3);
        upgradeSceneModel(mDaoSession.getDatabase(), PreferenceUtils.getInt("SCENE_MODEL"), 1);
    }

    /**
     * Opens a database under the given file name without running any upgrade, so the column checks
     * below never touch it.
     */
    public void init(Context context, String dbname) {
        mHelper = new DaoMaster.DevOpenHelper(context, dbname, null); //数据库名称
        mDaoMaster = new DaoMaster(mHelper.getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
    }

    public DaoMaster getDaoMaster() {
        return mDaoMaster;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * Only equality is tested, so a stored number above or below newVersion triggers the upgrade;
     * e.g. stored 2 with target 3 runs it, stored 3 returns at once.
     */
    public void upgradeGroupModel(Database db, int oldVersion, int newVersion) {
        // 操作数据库的升级与修改
        if (oldVersion == newVersion)
            return;

        // Columns are listed before any change, so every check below sees the schema as it was on
        // entry.
        String[] columns = loadAllColumns(mDaoSession.getDatabase(), "GROUP_MODEL");
        // 增加新的字段
        if (!(Arrays.asList(columns).contains(GroupModelDao.Properties.UUIDString.columnName))
                && !(Arrays.asList(columns).contains("UUIDString"))) {
            // Both the generated name UUIDSTRING and the spelling UUIDString are checked because
            // List.contains compares case-sensitively; a column under either name counts as
            // present.
            insertColumn(db, "GROUP_MODEL", GroupModelDao.Properties.UUIDString.columnName, "TEXT");
        }
        if (!(Arrays.asList(columns).contains(GroupModelDao.Properties.ManufacturerId.columnName))) {
            insertColumn(db, "GROUP_MODEL", GroupModelDao.Properties.ManufacturerId.columnName, "TEXT");
        }
        // Saved after the statements, so one that throws is tried again at the next init.
        PreferenceUtils.put("GROUP_MODEL", newVersion);
    }

    public void upgradeDeviceModel(Database db, int oldVersion, int newVersion) {
        // 操作数据库的升级与修改
        if (oldVersion == newVersion)
            return;

        String[] columns = loadAllColumns(db, "DEVICE_MODEL");
        // 增加新的字段
        if (!(Arrays.asList(columns).contains(DeviceModelDao.Properties.UUIDString.columnName))
                && !(Arrays.asList(columns).contains("UUIDString"))) {
            insertColumn(db, "DEVICE_MODEL", DeviceModelDao.Properties.UUIDString.columnName, "TEXT");
        }
        if (!(Arrays.asList(columns).contains(DeviceModelDao.Properties.ManufacturerId.columnName))) {
            insertColumn(db, "DEVICE_MODEL", DeviceModelDao.Properties.ManufacturerId.columnName, "TEXT");
        }
        PreferenceUtils.put("DEVICE_MODEL", newVersion);
    }

    public void upgradeSceneModel(Database db, int oldVersion, int newVersion) {
        // 操作数据库的升级与修改
        if (oldVersion == newVersion)
            return;

        // Nothing is migrated: the table is dropped and created again, so every stored scene row
        // is lost whenever the version differs.
        SceneModelDao.dropTable(db,true);
        // ifNotExists false is enough because the drop just above removed the table.
        SceneModelDao.createTable(db,false);

        PreferenceUtils.put("SCENE_MODEL", newVersion);
    }

    public void insertColumn(Database db, String table, String column, String type) {
        // ALTER TABLE ADD COLUMN fails if the column already exists, which is why callers check
        // the column list first; DEFAULT '' gives existing rows an empty string instead of NULL.
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type + " DEFAULT ''");
    }

    /**
     * Column names come from the query's result shape, so an empty table still yields its full
     * column list.
     */
    public String[] loadAllColumns(Database db, String tableName) {
        // 注意：不能用绑定变量来确定表名，因此这里要进行字符串的拼接
        Cursor c = db.rawQuery("SELECT * FROM " + tableName, null);
        try {
            // 返回具有给定名称的表的列名的数组
            return c.getColumnNames();
        } finally {
            // 关闭游标
            c.close();
        }
    }


    public void setDebug() {
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }

    /**
     * Empties the session's identity scopes, then drops the session; getDaoSession returns null
     * until init runs again.
     */
    public void clear() {
        if (mDaoSession != null) {
            mDaoSession.clear();
            mDaoSession = null;
        }
    }

    public void close() {
        clear();
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }

    }
}
