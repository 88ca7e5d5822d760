/*
 * Opens or wraps the app's SQLite database for the greenDAO schema at version 13 and hands out
 * DaoSession objects. The constructor builds a DaoConfig for each of the sixteen entity DAOs, and
 * sessions copy those configs. The OpenHelper subclasses create all sixteen tables through each
 * DAO's static helpers when Android first creates the database file. DevOpenHelper handles a
 * version change by dropping every table and recreating them, so stored rows are lost. The usual
 * order of calls is: open helper, then getWritableDb, then new DaoMaster(db), then newSession.
 */
package com.jalbedor.myapplication.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 13): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helper and to AbstractDaoMaster, so raising it makes Android call
     * onUpgrade on existing installs; for example, a file stored at version 12 and opened with 13
     * triggers onUpgrade(db, 12, 13).
     */
    public static final int SCHEMA_VERSION = 13;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true each statement becomes CREATE TABLE IF NOT EXISTS, so repeating
        // the call on a populated database leaves existing tables alone; with false, creation
        // fails on any table that is already there. A new entity DAO has to be added here, in
        // dropAllTables and in the constructor, or its table or its session config will be
        // missing.
        DatapointBeanDao.createTable(db, ifNotExists);
        DpDatabaseDao.createTable(db, ifNotExists);
        HistoryEquipmentDatabaseDao.createTable(db, ifNotExists);
        LastTimeSelectReportTypeDatabaseDao.createTable(db, ifNotExists);
        LastTimeSelectRoomDatabaseDao.createTable(db, ifNotExists);
        LockPasswordDatabaseDao.createTable(db, ifNotExists);
        OpenLockDatabaseDao.createTable(db, ifNotExists);
        WifiInfoDatabaseDao.createTable(db, ifNotExists);
        DeviceDao.createTable(db, ifNotExists);
        DPBeanDao.createTable(db, ifNotExists);
        FloorDao.createTable(db, ifNotExists);
        FunctionDao.createTable(db, ifNotExists);
        PartBeanDao.createTable(db, ifNotExists);
        ProjectDao.createTable(db, ifNotExists);
        RoomDao.createTable(db, ifNotExists);
        CameraVerifyCodeDatabaseDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that was never created does not throw, which the
        // upgrade path in DevOpenHelper depends on.
        DatapointBeanDao.dropTable(db, ifExists);
        DpDatabaseDao.dropTable(db, ifExists);
        HistoryEquipmentDatabaseDao.dropTable(db, ifExists);
        LastTimeSelectReportTypeDatabaseDao.dropTable(db, ifExists);
        LastTimeSelectRoomDatabaseDao.dropTable(db, ifExists);
        LockPasswordDatabaseDao.dropTable(db, ifExists);
        OpenLockDatabaseDao.dropTable(db, ifExists);
        WifiInfoDatabaseDao.dropTable(db, ifExists);
        DeviceDao.dropTable(db, ifExists);
        DPBeanDao.dropTable(db, ifExists);
        FloorDao.dropTable(db, ifExists);
        FunctionDao.dropTable(db, ifExists);
        PartBeanDao.dropTable(db, ifExists);
        ProjectDao.dropTable(db, ifExists);
        RoomDao.dropTable(db, ifExists);
        CameraVerifyCodeDatabaseDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, and that is when onCreate or onUpgrade runs,
        // before this DaoMaster ever sees the database.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface so both constructors go
        // through one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass call builds a DaoConfig from that DAO's table and property
        // metadata and stores it in daoConfigMap keyed by DAO class, which is the map DaoSession
        // later reads.
        super(db, SCHEMA_VERSION);
        registerDaoClass(DatapointBeanDao.class);
        registerDaoClass(DpDatabaseDao.class);
        registerDaoClass(HistoryEquipmentDatabaseDao.class);
        registerDaoClass(LastTimeSelectReportTypeDatabaseDao.class);
        registerDaoClass(LastTimeSelectRoomDatabaseDao.class);
        registerDaoClass(LockPasswordDatabaseDao.class);
        registerDaoClass(OpenLockDatabaseDao.class);
        registerDaoClass(WifiInfoDatabaseDao.class);
        registerDaoClass(DeviceDao.class);
        registerDaoClass(DPBeanDao.class);
        registerDaoClass(FloorDao.class);
        registerDaoClass(FunctionDao.class);
        registerDaoClass(PartBeanDao.class);
        registerDaoClass(ProjectDao.class);
        registerDaoClass(RoomDao.class);
        registerDaoClass(CameraVerifyCodeDatabaseDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The Session scope makes each new session cache loaded entities by key, so loading the
        // same row twice within one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Passing IdentityScopeType.None gives a session that does no entity caching.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false is fine here because onCreate runs only for a freshly created database
            // that has no tables yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table is dropped and then recreated empty by onCreate, whatever the old and
            // new versions are; those numbers are only logged.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
