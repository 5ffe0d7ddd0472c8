/*
 * Static helpers that store and read DeviceModel rows through the greenDAO session held by
 * DaoManager. The ColorTemp, Rgb, Fan and Mox sub-objects live in JSON string columns. Write
 * methods serialize the relevant objects with fastjson into those columns before saving, and each
 * read that returns devices passes through getItems to parse them back. Write methods catch any
 * Exception, print it and return false, so callers learn of a failure only from the boolean; read
 * methods let exceptions propagate.
 */
package com.rw.mbox.DUX_Core.db;

import com.alibaba.fastjson.JSON;
import com.rw.mbox.DUX_Core.db.dao.DeviceModelDao;
import com.rw.mbox.DUX_View_Home_CVT.models.ColorTempItem;
import com.rw.mbox.DUX_View_Home_CVT.models.DeviceModel;
import com.rw.mbox.DUX_View_Home_CVT.models.FanItem;
import com.rw.mbox.DUX_View_Home_CVT.models.MoxItem;
import com.rw.mbox.DUX_View_Home_CVT.models.RgbItem;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class DBDevice {
    /**
     * 查询所有的设备
     */
    public static List<DeviceModel> getAllDevices(){
        // Loads through the session by entity class rather than through the DAO, then rebuilds the
        // sub-objects.
        return getItems(DaoManager.getInstance().getDaoSession().loadAll(DeviceModel.class));
    }

    /**
     * 插入一条device数据
     */
    public static boolean insertDevice(DeviceModel deviceModel) {
        boolean flag = false;
        try {
            // All four JSON columns are refreshed from their objects before the insert, so a new
            // row carries their current state.
            deviceModel.setColorTempItemJson(JSON.toJSONString(deviceModel.getColorTempItem()));
            deviceModel.setRgbItemJson(JSON.toJSONString(deviceModel.getRgbItem()));
            deviceModel.setFanItemJson(JSON.toJSONString(deviceModel.getFanItem()));
            deviceModel.setMoxItemJson(JSON.toJSONString(deviceModel.getMoxItem()));
            DaoManager.getInstance().getDaoSession().getDeviceModelDao().insert(deviceModel);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除一条device
     */
    public static boolean deleteDevice(DeviceModel deviceModel) {
        boolean flag = false;
        try {
            // Deletes the row matching this entity inside a transaction.
            DaoManager.getInstance().getDaoSession().getDeviceModelDao().deleteInTx(deviceModel);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除多条数据
     */
    public static boolean deleteDevices(String groupId) {
        boolean flag = false;
        // Runs one bulk DELETE for every row with this groupId without loading the rows. Entities
        // already cached in the session are not detached, so they stay in memory after their rows
        // are gone.
        try {
            //删除所有含有groupId的设备
            DaoManager.getInstance().getDaoSession().getDeviceModelDao().queryBuilder().where(DeviceModelDao.Properties.GroupId.eq(groupId)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * 删除多条数据
     */
    public static boolean deleteAllDevices() {
        boolean flag = false;
        try {
            // Clears the whole device table.
            DaoManager.getInstance().getDaoSession().getDeviceModelDao().deleteAll();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 更新一条device
     */
    public static boolean updateDevice(DeviceModel deviceModel) {
        boolean flag = false;
        try {
            // Saves the JSON columns as they currently are, without serializing again. Edits to
            // the sub-objects are stored only through insertDevice or the matching update…Item
            // method.
            DaoManager.getInstance().getDaoSession().getDeviceModelDao().update(deviceModel);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 更新一条device ColorTemp
     */
    public static boolean updateColorTempItem(DeviceModel deviceModel) {
        boolean flag = false;
        try {
            // Serializes only the ColorTemp object again; the other JSON columns are saved
            // unchanged.
            deviceModel.setColorTempItemJson(JSON.toJSONString(deviceModel.getColorTempItem()));
            DaoManager.getInstance().getDaoSession().getDeviceModelDao().update(deviceModel);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 更新一条device Rgb
     */
    public static boolean updateRgbItem(DeviceModel deviceModel) {
        boolean flag = false;
        try {
            // Serializes only the Rgb object again before the update.
            deviceModel.setRgbItemJson(JSON.toJSONString(deviceModel.getRgbItem()));
            DaoManager.getInstance().getDaoSession().getDeviceModelDao().update(deviceModel);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 更新一条device Fan
     */
    public static boolean updateFanItem(DeviceModel deviceModel) {
        boolean flag = false;
        try {
            // Serializes only the Fan object again before the update.
            deviceModel.setFanItemJson(JSON.toJSONString(deviceModel.getFanItem()));
            DaoManager.getInstance().getDaoSession().getDeviceModelDao().update(deviceModel);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 更新多条device
     */
    public static boolean updateAllDevices(List<DeviceModel> nowList) {
        boolean flag = false;
        try {
            // Updates the whole list in one transaction; like updateDevice, it leaves the JSON
            // columns as they are.
            DaoManager.getInstance().getDaoSession().getDeviceModelDao().updateInTx(nowList);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 条件查询
     */
    public static boolean queryEmptyGroupId(String groupId) {
        QueryBuilder<DeviceModel> qb = DaoManager.getInstance().getDaoSession().getDeviceModelDao().queryBuilder().
                where(DeviceModelDao.Properties.GroupId.eq(groupId));
        long count = qb.count();
        // True when no device row has this groupId: a count of 0 gives true, and a count of 2
        // gives false.
        return count == 0;
    }

    /**
     * 查询组下的所有的设备
     */
    public static List<DeviceModel> getGroupDevices(String groupId){
        return getItems(DaoManager.getInstance().getDaoSession().getDeviceModelDao().queryBuilder().
                where(DeviceModelDao.Properties.GroupId.eq(groupId)).list());
    }

    /**
     * 查询含有组的设备
     */
    public static List<DeviceModel> getGroupDeviceIds(String deviceId){
        // Filters on DeviceId, the same query that getDevices runs.
        return getItems(DaoManager.getInstance().getDaoSession().getDeviceModelDao().queryBuilder().
                where(DeviceModelDao.Properties.DeviceId.eq(deviceId)).list());
    }

    /**
     * 查询设备
     */
    public static List<DeviceModel> getDevices(String deviceId){
        return getItems(DaoManager.getInstance().getDaoSession().getDeviceModelDao().queryBuilder().
                where(DeviceModelDao.Properties.DeviceId.eq(deviceId)).list());
    }

    /**
     * Parses the four JSON columns into objects on each model in place and returns the same list.
     */
    private static List<DeviceModel> getItems(List<DeviceModel> list) {
        for (DeviceModel model : list) {
            model.setColorTempItem(JSON.parseObject(model.getColorTempItemJson(), ColorTempItem.class));
            model.setRgbItem(JSON.parseObject(model.getRgbItemJson(), RgbItem.class));
            model.setFanItem(JSON.parseObject(model.getFanItemJson(), FanItem.class));
            model.setMoxItem(JSON.parseObject(model.getMoxItemJson(), MoxItem.class));
        }
        return list;
    }
}
