/*
 * Represents one unit of work over the database held by DaoMaster. For each of the sixteen entity
 * types, the constructor copies the DaoConfig prepared by DaoMaster and gives the copy its own
 * identity scope. It then builds the DAO on that copy and registers the DAO under its entity
 * class. AbstractDaoSession's generic methods can therefore route any registered entity to its
 * DAO, and the getters return those same DAO instances for the whole life of the session. clear
 * empties this session's per-entity caches without touching the database, and each new session
 * starts with empty caches of its own.
 */
package com.jalbedor.myapplication.greendao;

import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.database.DpDatabase;
import com.dalranix.second.menred.database.HistoryEquipmentDatabase;
import com.dalranix.second.menred.database.LastTimeSelectReportTypeDatabase;
import com.dalranix.second.menred.database.LastTimeSelectRoomDatabase;
import com.dalranix.second.menred.database.LockPasswordDatabase;
import com.dalranix.second.menred.database.OpenLockDatabase;
import com.dalranix.second.menred.database.WifiInfoDatabase;
import com.dalranix.second.menred.entity.response.test.DPBean;
import com.dalranix.second.menred.entity.response.test.Device;
import com.dalranix.second.menred.entity.response.test.Floor;
import com.dalranix.second.menred.entity.response.test.Function;
import com.dalranix.second.menred.entity.response.test.PartBean;
import com.dalranix.second.menred.entity.response.test.Project;
import com.dalranix.second.menred.entity.response.test.Room;
import com.video.bean.CameraVerifyCodeDatabase;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Each field holds one per-session config copy, and that copy carries this session's identity
     * scope, which is why clear works on these configs rather than on the DAOs.
     */
    private final DaoConfig datapointBeanDaoConfig;
    private final DaoConfig dpDatabaseDaoConfig;
    private final DaoConfig historyEquipmentDatabaseDaoConfig;
    private final DaoConfig lastTimeSelectReportTypeDatabaseDaoConfig;
    private final DaoConfig lastTimeSelectRoomDatabaseDaoConfig;
    private final DaoConfig lockPasswordDatabaseDaoConfig;
    private final DaoConfig openLockDatabaseDaoConfig;
    private final DaoConfig wifiInfoDatabaseDaoConfig;
    private final DaoConfig deviceDaoConfig;
    private final DaoConfig dPBeanDaoConfig;
    private final DaoConfig floorDaoConfig;
    private final DaoConfig functionDaoConfig;
    private final DaoConfig partBeanDaoConfig;
    private final DaoConfig projectDaoConfig;
    private final DaoConfig roomDaoConfig;
    private final DaoConfig cameraVerifyCodeDatabaseDaoConfig;

    /**
     * Built once in the constructor and only returned afterwards, so every caller of a getter
     * shares the same DAO and the same cache.
     */
    private final DatapointBeanDao datapointBeanDao;
    private final DpDatabaseDao dpDatabaseDao;
    private final HistoryEquipmentDatabaseDao historyEquipmentDatabaseDao;
    private final LastTimeSelectReportTypeDatabaseDao lastTimeSelectReportTypeDatabaseDao;
    private final LastTimeSelectRoomDatabaseDao lastTimeSelectRoomDatabaseDao;
    private final LockPasswordDatabaseDao lockPasswordDatabaseDao;
    private final OpenLockDatabaseDao openLockDatabaseDao;
    private final WifiInfoDatabaseDao wifiInfoDatabaseDao;
    private final DeviceDao deviceDao;
    private final DPBeanDao dPBeanDao;
    private final FloorDao floorDao;
    private final FunctionDao functionDao;
    private final PartBeanDao partBeanDao;
    private final ProjectDao projectDao;
    private final RoomDao roomDao;
    private final CameraVerifyCodeDatabaseDao cameraVerifyCodeDatabaseDao;

    /**
     * Called from DaoMaster.newSession with the master's database and config map; type decides
     * whether the config copies get a caching scope (Session) or no scope at all (None).
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps db, so the generic session methods use the same connection as the
        // DAOs built below.
        super(db);

        // get returns null for a DAO class that DaoMaster never registered, and the clone call
        // would then throw NullPointerException, so every DAO used here must be registered in the
        // DaoMaster constructor. Cloning leaves the master's map untouched and gives each session
        // a separate cache, so an entity loaded in one session is never served from another
        // session's scope.
        datapointBeanDaoConfig = daoConfigMap.get(DatapointBeanDao.class).clone();
        // Each scope has to be set before the matching DAO is constructed further down, because an
        // AbstractDao reads its identity scope from its config when it is built; reversing the
        // order would leave the DAO without a cache.
        datapointBeanDaoConfig.initIdentityScope(type);

        dpDatabaseDaoConfig = daoConfigMap.get(DpDatabaseDao.class).clone();
        dpDatabaseDaoConfig.initIdentityScope(type);

        historyEquipmentDatabaseDaoConfig = daoConfigMap.get(HistoryEquipmentDatabaseDao.class).clone();
        historyEquipmentDatabaseDaoConfig.initIdentityScope(type);

        lastTimeSelectReportTypeDatabaseDaoConfig = daoConfigMap.get(LastTimeSelectReportTypeDatabaseDao.class).clone();
        lastTimeSelectReportTypeDatabaseDaoConfig.initIdentityScope(type);

        lastTimeSelectRoomDatabaseDaoConfig = daoConfigMap.get(LastTimeSelectRoomDatabaseDao.class).clone();
        lastTimeSelectRoomDatabaseDaoConfig.initIdentityScope(type);

        lockPasswordDatabaseDaoConfig = daoConfigMap.get(LockPasswordDatabaseDao.class).clone();
        lockPasswordDatabaseDaoConfig.initIdentityScope(type);

        openLockDatabaseDaoConfig = daoConfigMap.get(OpenLockDatabaseDao.class).clone();
        openLockDatabaseDaoConfig.initIdentityScope(type);

        wifiInfoDatabaseDaoConfig = daoConfigMap.get(WifiInfoDatabaseDao.class).clone();
        wifiInfoDatabaseDaoConfig.initIdentityScope(type);

        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        dPBeanDaoConfig = daoConfigMap.get(DPBeanDao.class).clone();
        dPBeanDaoConfig.initIdentityScope(type);

        floorDaoConfig = daoConfigMap.get(FloorDao.class).clone();
        floorDaoConfig.initIdentityScope(type);

        functionDaoConfig = daoConfigMap.get(FunctionDao.class).clone();
        functionDaoConfig.initIdentityScope(type);

        partBeanDaoConfig = daoConfigMap.get(PartBeanDao.class).clone();
        partBeanDaoConfig.initIdentityScope(type);

        projectDaoConfig = daoConfigMap.get(ProjectDao.class).clone();
        projectDaoConfig.initIdentityScope(type);

        roomDaoConfig = daoConfigMap.get(RoomDao.class).clone();
        roomDaoConfig.initIdentityScope(type);

        cameraVerifyCodeDatabaseDaoConfig = daoConfigMap.get(CameraVerifyCodeDatabaseDao.class).clone();
        cameraVerifyCodeDatabaseDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all configs have their scopes, and each one receives this
        // session as its owner.
        datapointBeanDao = new DatapointBeanDao(datapointBeanDaoConfig, this);
        dpDatabaseDao = new DpDatabaseDao(dpDatabaseDaoConfig, this);
        historyEquipmentDatabaseDao = new HistoryEquipmentDatabaseDao(historyEquipmentDatabaseDaoConfig, this);
        lastTimeSelectReportTypeDatabaseDao = new LastTimeSelectReportTypeDatabaseDao(lastTimeSelectReportTypeDatabaseDaoConfig, this);
        lastTimeSelectRoomDatabaseDao = new LastTimeSelectRoomDatabaseDao(lastTimeSelectRoomDatabaseDaoConfig, this);
        lockPasswordDatabaseDao = new LockPasswordDatabaseDao(lockPasswordDatabaseDaoConfig, this);
        openLockDatabaseDao = new OpenLockDatabaseDao(openLockDatabaseDaoConfig, this);
        wifiInfoDatabaseDao = new WifiInfoDatabaseDao(wifiInfoDatabaseDaoConfig, this);
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        dPBeanDao = new DPBeanDao(dPBeanDaoConfig, this);
        floorDao = new FloorDao(floorDaoConfig, this);
        functionDao = new FunctionDao(functionDaoConfig, this);
        partBeanDao = new PartBeanDao(partBeanDaoConfig, this);
        projectDao = new ProjectDao(projectDaoConfig, this);
        roomDao = new RoomDao(roomDaoConfig, this);
        cameraVerifyCodeDatabaseDao = new CameraVerifyCodeDatabaseDao(cameraVerifyCodeDatabaseDaoConfig, this);

        // registerDao maps each entity class to its DAO, which lets generic session calls such as
        // insert(entity) or load(Device.class, key) find the right DAO from the object's class; an
        // entity class left out of this list makes those generic calls fail.
        registerDao(DatapointBean.class, datapointBeanDao);
        registerDao(DpDatabase.class, dpDatabaseDao);
        registerDao(HistoryEquipmentDatabase.class, historyEquipmentDatabaseDao);
        registerDao(LastTimeSelectReportTypeDatabase.class, lastTimeSelectReportTypeDatabaseDao);
        registerDao(LastTimeSelectRoomDatabase.class, lastTimeSelectRoomDatabaseDao);
        registerDao(LockPasswordDatabase.class, lockPasswordDatabaseDao);
        registerDao(OpenLockDatabase.class, openLockDatabaseDao);
        registerDao(WifiInfoDatabase.class, wifiInfoDatabaseDao);
        registerDao(Device.class, deviceDao);
        registerDao(DPBean.class, dPBeanDao);
        registerDao(Floor.class, floorDao);
        registerDao(Function.class, functionDao);
        registerDao(PartBean.class, partBeanDao);
        registerDao(Project.class, projectDao);
        registerDao(Room.class, roomDao);
        registerDao(CameraVerifyCodeDatabase.class, cameraVerifyCodeDatabaseDao);
    }
    
    /**
     * Every identity scope is emptied, so later loads read rows from the database again instead of
     * returning cached objects. For example, after a raw SQL update to a Device row, a load in
     * this session keeps returning the old cached object until clear is called. With
     * IdentityScopeType.None there is no scope, and each call does nothing.
     */
    public void clear() {
        datapointBeanDaoConfig.clearIdentityScope();
        dpDatabaseDaoConfig.clearIdentityScope();
        historyEquipmentDatabaseDaoConfig.clearIdentityScope();
        lastTimeSelectReportTypeDatabaseDaoConfig.clearIdentityScope();
        lastTimeSelectRoomDatabaseDaoConfig.clearIdentityScope();
        lockPasswordDatabaseDaoConfig.clearIdentityScope();
        openLockDatabaseDaoConfig.clearIdentityScope();
        wifiInfoDatabaseDaoConfig.clearIdentityScope();
        deviceDaoConfig.clearIdentityScope();
        dPBeanDaoConfig.clearIdentityScope();
        floorDaoConfig.clearIdentityScope();
        functionDaoConfig.clearIdentityScope();
        partBeanDaoConfig.clearIdentityScope();
        projectDaoConfig.clearIdentityScope();
        roomDaoConfig.clearIdentityScope();
        cameraVerifyCodeDatabaseDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor, never a new one, so it shares this
     * session's cache; a DAO taken from another session does not see objects cached here.
     */
    public DatapointBeanDao getDatapointBeanDao() {
        return datapointBeanDao;
    }

    public DpDatabaseDao getDpDatabaseDao() {
        return dpDatabaseDao;
    }

    public HistoryEquipmentDatabaseDao getHistoryEquipmentDatabaseDao() {
        return historyEquipmentDatabaseDao;
    }

    public LastTimeSelectReportTypeDatabaseDao getLastTimeSelectReportTypeDatabaseDao() {
        return lastTimeSelectReportTypeDatabaseDao;
    }

    public LastTimeSelectRoomDatabaseDao getLastTimeSelectRoomDatabaseDao() {
        return lastTimeSelectRoomDatabaseDao;
    }

    public LockPasswordDatabaseDao getLockPasswordDatabaseDao() {
        return lockPasswordDatabaseDao;
    }

    public OpenLockDatabaseDao getOpenLockDatabaseDao() {
        return openLockDatabaseDao;
    }

    public WifiInfoDatabaseDao getWifiInfoDatabaseDao() {
        return wifiInfoDatabaseDao;
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public DPBeanDao getDPBeanDao() {
        return dPBeanDao;
    }

    public FloorDao getFloorDao() {
        return floorDao;
    }

    public FunctionDao getFunctionDao() {
        return functionDao;
    }

    public PartBeanDao getPartBeanDao() {
        return partBeanDao;
    }

    public ProjectDao getProjectDao() {
        return projectDao;
    }

    public RoomDao getRoomDao() {
        return roomDao;
    }

    public CameraVerifyCodeDatabaseDao getCameraVerifyCodeDatabaseDao() {
        return cameraVerifyCodeDatabaseDao;
    }

}
