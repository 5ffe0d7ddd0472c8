/*
 * Builds the DAOs for the device, group and scene tables from configuration handed in by the
 * master, and registers each with the base session so entity-typed calls reach the right one. Each
 * DAO gets its own copy of its configuration with an identity scope of the requested type. clear
 * empties those scopes without discarding the DAOs.
 */
package com.rw.mbox.DUX_Core.db.dao;

import com.rw.mbox.DUX_View_Home_CVT.models.DeviceModel;
import com.rw.mbox.DUX_View_Home_CVT.models.GroupModel;
import com.rw.mbox.DUX_View_Scene_CVT.models.SceneModel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig deviceModelDaoConfig;
    private final DaoConfig groupModelDaoConfig;
    private final DaoConfig sceneModelDaoConfig;

    private final DeviceModelDao deviceModelDao;
    private final GroupModelDao groupModelDao;
    private final SceneModelDao sceneModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map; a map lacking any of the three DAO classes makes get return null and the
        // constructor throw.
        deviceModelDaoConfig = daoConfigMap.get(DeviceModelDao.class).clone();
        deviceModelDaoConfig.initIdentityScope(type);

        groupModelDaoConfig = daoConfigMap.get(GroupModelDao.class).clone();
        groupModelDaoConfig.initIdentityScope(type);

        sceneModelDaoConfig = daoConfigMap.get(SceneModelDao.class).clone();
        sceneModelDaoConfig.initIdentityScope(type);

        deviceModelDao = new DeviceModelDao(deviceModelDaoConfig, this);
        groupModelDao = new GroupModelDao(groupModelDaoConfig, this);
        sceneModelDao = new SceneModelDao(sceneModelDaoConfig, this);

        // Registering maps each entity class to its DAO, so generic session methods taking an
        // entity dispatch by the entity's class.
        registerDao(DeviceModel.class, deviceModelDao);
        registerDao(GroupModel.class, groupModelDao);
        registerDao(SceneModel.class, sceneModelDao);
    }
    
    /**
     * Cached entities are forgotten, so later loads build fresh objects from the rows;
     * DaoManager.clear calls this before dropping the session.
     */
    public void clear() {
        deviceModelDaoConfig.clearIdentityScope();
        groupModelDaoConfig.clearIdentityScope();
        sceneModelDaoConfig.clearIdentityScope();
    }

    public DeviceModelDao getDeviceModelDao() {
        return deviceModelDao;
    }

    public GroupModelDao getGroupModelDao() {
        return groupModelDao;
    }

    public SceneModelDao getSceneModelDao() {
        return sceneModelDao;
    }

}
