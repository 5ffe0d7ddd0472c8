/*
 * Static helpers that insert, delete, update and look up SceneModel rows through the greenDAO
 * session from DaoManager. Scenes are stored exactly as the DAO maps them, with no JSON conversion
 * step. Writes catch any Exception, print it and return false, while the reads let exceptions
 * through.
 */
package com.rw.mbox.DUX_Core.db;

import com.rw.mbox.DUX_Core.db.dao.SceneModelDao;
import com.rw.mbox.DUX_View_Scene_CVT.models.SceneModel;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class DBScene {
    /**
     * 查询所有的场景
     */
    public static List<SceneModel> getAllScenes(){
        // Returns the DAO's rows directly, with no post-processing.
        return DaoManager.getInstance().getDaoSession().getSceneModelDao().loadAll();
    }

    /**
     * 插入一条scene数据
     */
    public static boolean insertScene(SceneModel sceneModel) {
        boolean flag = false;
        try {
            DaoManager.getInstance().getDaoSession().getSceneModelDao().insert(sceneModel);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除一条scene
     */
    public static boolean deleteScene(SceneModel sceneModel) {
        boolean flag = false;
        try {
            // Deletes the row matching this entity inside a transaction.
            DaoManager.getInstance().getDaoSession().getSceneModelDao().deleteInTx(sceneModel);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 更新一条scene
     */
    public static boolean updateScene(SceneModel sceneModel) {
        boolean flag = false;
        try {
            // The DAO finds the row to overwrite through the entity's key.
            DaoManager.getInstance().getDaoSession().getSceneModelDao().update(sceneModel);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 更新多条scene
     */
    public static boolean updateAllScenes(List<SceneModel> nowList) {
        boolean flag = false;
        try {
            // Updates the whole list in one transaction.
            DaoManager.getInstance().getDaoSession().getSceneModelDao().updateInTx(nowList);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 查询SceneId是否存在
     */
    public static boolean queryExistsSceneId(String sceneId) {
        QueryBuilder<SceneModel> qb = DaoManager.getInstance().getDaoSession().getSceneModelDao().queryBuilder().
                where(SceneModelDao.Properties.SceneId.eq(sceneId));
        long count = qb.count();
        // True when any scene has this sceneId: a count of 0 gives false, and any higher count
        // gives true.
        return count != 0;
    }
}
