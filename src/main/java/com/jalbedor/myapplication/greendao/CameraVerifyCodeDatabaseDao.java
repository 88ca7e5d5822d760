/*
 * Maps CameraVerifyCodeDatabase objects to rows of a three-column SQLite table for greenDAO.
 * createTable and dropTable manage the schema, the two bindValues overloads copy an object's
 * fields into an insert or update statement, and readKey and the two readEntity methods turn a
 * cursor row back into an object. The id column is an autoincrement key, so an object inserted
 * with a null id receives its row id through updateKeyAfterInsert, and getKey and hasKey then
 * report it. The Properties ordinals, the bind indices and the cursor offsets all name the same
 * columns and must change together.
 */
package com.jalbedor.myapplication.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.video.bean.CameraVerifyCodeDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CAMERA_VERIFY_CODE_DATABASE".
 */
public class CameraVerifyCodeDatabaseDao extends AbstractDao<CameraVerifyCodeDatabase, Long> {

    public static final String TABLENAME = "CAMERA_VERIFY_CODE_DATABASE";

    /**
     * Properties of entity CameraVerifyCodeDatabase.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is one less than its bind index and equals its cursor offset delta; for
         * example, EZAlarmInfoVerifyCode has ordinal 2, is bound at index 3 and is read at offset
         * + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EZAlarmInfoDeviceSerial = new Property(1, String.class, "EZAlarmInfoDeviceSerial", false, "EZALARM_INFO_DEVICE_SERIAL");
        public final static Property EZAlarmInfoVerifyCode = new Property(2, String.class, "EZAlarmInfoVerifyCode", false, "EZALARM_INFO_VERIFY_CODE");
    }


    public CameraVerifyCodeDatabaseDao(DaoConfig config) {
        super(config);
    }

    public CameraVerifyCodeDatabaseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so it
        // can run on every open; with false, an existing table makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CAMERA_VERIFY_CODE_DATABASE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EZALARM_INFO_DEVICE_SERIAL\" TEXT," + // 1: EZAlarmInfoDeviceSerial
                "\"EZALARM_INFO_VERIFY_CODE\" TEXT);"); // 2: EZAlarmInfoVerifyCode
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAMERA_VERIFY_CODE_DATABASE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CameraVerifyCodeDatabase entity) {
        // Clearing first resets every parameter to NULL, so a field skipped below because it is
        // null is stored as NULL rather than keeping the value bound for the previous entity when
        // the statement is reused.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, so on insert SQLite assigns the next autoincrement
        // value.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String EZAlarmInfoDeviceSerial = entity.getEZAlarmInfoDeviceSerial();
        if (EZAlarmInfoDeviceSerial != null) {
            stmt.bindString(2, EZAlarmInfoDeviceSerial);
        }

        String EZAlarmInfoVerifyCode = entity.getEZAlarmInfoVerifyCode();
        if (EZAlarmInfoVerifyCode != null) {
            stmt.bindString(3, EZAlarmInfoVerifyCode);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload but on the platform statement type; both
     * must bind identical indices, or rows written through the two paths would hold different
     * columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CameraVerifyCodeDatabase entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String EZAlarmInfoDeviceSerial = entity.getEZAlarmInfoDeviceSerial();
        if (EZAlarmInfoDeviceSerial != null) {
            stmt.bindString(2, EZAlarmInfoDeviceSerial);
        }

        String EZAlarmInfoVerifyCode = entity.getEZAlarmInfoVerifyCode();
        if (EZAlarmInfoVerifyCode != null) {
            stmt.bindString(3, EZAlarmInfoVerifyCode);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 4 the key is
        // read from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public CameraVerifyCodeDatabase readEntity(Cursor cursor, int offset) {
        CameraVerifyCodeDatabase entity = new CameraVerifyCodeDatabase( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // EZAlarmInfoDeviceSerial
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // EZAlarmInfoVerifyCode
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, CameraVerifyCodeDatabase entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEZAlarmInfoDeviceSerial(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEZAlarmInfoVerifyCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(CameraVerifyCodeDatabase entity, long rowId) {
        // Writes the row id SQLite assigned back into the object, so a later update or delete of
        // that object targets the same row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(CameraVerifyCodeDatabase entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(CameraVerifyCodeDatabase entity) {
        // Unlike getKey, this dereferences entity, so it must not be called with null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
