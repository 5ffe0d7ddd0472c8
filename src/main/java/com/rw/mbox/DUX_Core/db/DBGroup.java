/*
 * Static helpers that persist GroupModel rows through the greenDAO session from DaoManager, using
 * the same scheme as DBDevice. The ColorTemp, Rgb, Fan and Mox sub-objects live in JSON string
 * columns. insertGroup and the update…Item methods fill those columns with fastjson, and getItems
 * parses them back after each query that returns groups. Writes catch any Exception, print it and
 * report failure as false, while reads let exceptions through.
 */
package com.rw.mbox.DUX_Core.db;

import com.alibaba.fastjson.JSON;
import com.rw.mbox.DUX_Core.db.dao.GroupModelDao;
import com.rw.mbox.DUX_View_Home_CVT.models.ColorTempItem;
import com.rw.mbox.DUX_View_Home_CVT.models.FanItem;
import com.rw.mbox.DUX_View_Home_CVT.models.GroupModel;
import com.rw.mbox.DUX_View_Home_CVT.models.MoxItem;
import com.rw.mbox.DUX_View_Home_CVT.models.RgbItem;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class DBGroup {
    /**
     * 查询所有的组
     */
    public static List<GroupModel> getAllGroups(){
        // Loads through the group DAO, then rebuilds the sub-objects.
        return getItems(DaoManager.getInstance().getDaoSession().getGroupModelDao().loadAll());
    }

    /**
     * 插入一条group数据
     */
    public static boolean insertGroup(GroupModel groupModel) {
        boolean flag = false;
        try {
            // All four JSON columns are filled from their objects before the insert.
            groupModel.setColorTempItemJson(JSON.toJSONString(groupModel.getColorTempItem()));
            groupModel.setRgbItemJson(JSON.toJSONString(groupModel.getRgbItem()));
            groupModel.setFanItemJson(JSON.toJSONString(groupModel.getFanItem()));
            groupModel.setMoxItemJson(JSON.toJSONString(groupModel.getMoxItem()));
            DaoManager.getInstance().getDaoSession().getGroupModelDao().insert(groupModel);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除一条group
     */
    public static boolean deleteGroup(GroupModel groupModel) {
        boolean flag = false;
        try {
            // Deletes the row matching this entity inside a transaction.
            DaoManager.getInstance().getDaoSession().getGroupModelDao().deleteInTx(groupModel);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 更新一条group
     */
    public static boolean updateGroup(GroupModel groupModel) {
        boolean flag = false;
        try {
            // Saves the JSON columns as they stand. Changes to the sub-objects are stored only
            // through insertGroup or the matching update…Item method.
            DaoManager.getInstance().getDaoSession().getGroupModelDao().update(groupModel);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 更新一条group ColorTemp
     */
    public static boolean updateColorTempItem(GroupModel groupModel) {
        boolean flag = false;
        try {
            // Serializes only the ColorTemp object again; the other JSON columns are saved
            // unchanged.
            groupModel.setColorTempItemJson(JSON.toJSONString(groupModel.getColorTempItem()));
            DaoManager.getInstance().getDaoSession().getGroupModelDao().update(groupModel);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 更新一条group Rgb
     */
    public static boolean updateRgbItem(GroupModel groupModel) {
        boolean flag = false;
        try {
            // Serializes only the Rgb object again before the update.
            groupModel.setRgbItemJson(JSON.toJSONString(groupModel.getRgbItem()));
            DaoManager.getInstance().getDaoSession().getGroupModelDao().update(groupModel);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 更新一条group Fan
     */
    public static boolean updateFanItem(GroupModel groupModel) {
        boolean flag = false;
        try {
            // Serializes only the Fan object again before the update.
            groupModel.setFanItemJson(JSON.toJSONString(groupModel.getFanItem()));
            DaoManager.getInstance().getDaoSession().getGroupModelDao().update(groupModel);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 更新一条group Mox
     */
    public static boolean updateMoxItem(GroupModel groupModel) {
        boolean flag = false;
        try {
            // Serializes only the Mox object again before the update.
            groupModel.setMoxItemJson(JSON.toJSONString(groupModel.getMoxItem()));
            DaoManager.getInstance().getDaoSession().getGroupModelDao().update(groupModel);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 更新多条group
     */
    public static boolean updateAllGroups(List<GroupModel> nowList) {
        boolean flag = false;
        try {
            // One transaction for the whole list; the JSON columns are saved as they stand.
            DaoManager.getInstance().getDaoSession().getGroupModelDao().updateInTx(nowList);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 查询GroupId是否存在
     */
    public static boolean queryExistsGroupId(String groupId) {
        QueryBuilder<GroupModel> qb = DaoManager.getInstance().getDaoSession().getGroupModelDao().queryBuilder().
                where(GroupModelDao.Properties.GroupId.eq(groupId));
        long count = qb.count();
        // True when at least one row has the groupId: a count of 1 or 3 gives true, and a count of
        // 0 gives false.
        return count != 0;
    }

    /**
     * 查询符合组的ID
     */
    public static List<GroupModel> getGroups(String groupId){
        return getItems(DaoManager.getInstance().getDaoSession().getGroupModelDao().queryBuilder().
                where(GroupModelDao.Properties.GroupId.eq(groupId)).list());
    }

    /**
     * 查询符合组的ID
     */
    public static GroupModel getGroup(String groupId){
        List<GroupModel> arr = getItems(DaoManager.getInstance().getDaoSession().getGroupModelDao().queryBuilder().
                where(GroupModelDao.Properties.GroupId.eq(groupId)).list());
        // If several rows share the groupId, only the first in query order is returned; null means
        // there was no match.
        return (arr.size() == 0 ? null : arr.get(0));
    }

    /**
     * Sets the four sub-objects on each model in place and returns the same list it was given.
     */
    private static List<GroupModel> getItems(List<GroupModel> list) {
        for (GroupModel model : list) {
            model.setColorTempItem(JSON.parseObject(model.getColorTempItemJson(), ColorTempItem.class));
            model.setRgbItem(JSON.parseObject(model.getRgbItemJson(), RgbItem.class));
            model.setFanItem(JSON.parseObject(model.getFanItemJson(), FanItem.class));
            model.setMoxItem(JSON.parseObject(model.getMoxItemJson(), MoxItem.class));
        }
        return list;
    }
}
