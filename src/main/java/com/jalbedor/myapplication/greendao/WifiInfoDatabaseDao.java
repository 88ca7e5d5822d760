/*
 * Maps WifiInfoDatabase objects to the three-column WIFI_INFO_DATABASE table for greenDAO's
 * AbstractDao: an auto-assigned _id followed by ssid and wifiPassword as text. Both bindValues
 * overloads write an entity into statement parameters 1 to 3, and both readEntity methods read the
 * same columns back at offsets 0 to 2. A column change therefore has to touch Properties,
 * createTable, both binders and both readers together.
 */
package com.jalbedor.myapplication.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalranix.second.menred.database.WifiInfoDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WIFI_INFO_DATABASE".
 */
public class WifiInfoDatabaseDao extends AbstractDao<WifiInfoDatabase, Long> {

    public static final String TABLENAME = "WIFI_INFO_DATABASE";

    /**
     * Properties of entity WifiInfoDatabase.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Ssid = new Property(1, String.class, "ssid", false, "SSID");
        /**
         * Ordinal 2 means offset+2 in the cursor and parameter 3 in bindValues; the column name
         * comes from this property's column argument, WIFI_PASSWORD.
         */
        public final static Property WifiPassword = new Property(2, String.class, "wifiPassword", false, "WIFI_PASSWORD");
    }

    public WifiInfoDatabaseDao(DaoConfig config) {
        super(config);
    }

    public WifiInfoDatabaseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The _id column is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with no id gets a new,
        // never reused id; the two text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WIFI_INFO_DATABASE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SSID\" TEXT," + // 1: ssid
                "\"WIFI_PASSWORD\" TEXT);"); // 2: wifiPassword
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WIFI_INFO_DATABASE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WifiInfoDatabase entity) {
        // Clearing first leaves a skipped null field as NULL instead of a value bound for an
        // earlier entity on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(2, ssid);
        }

        String wifiPassword = entity.getWifiPassword();
        if (wifiPassword != null) {
            // wifiPassword is bound as plain text, exactly as held by the entity.
            stmt.bindString(3, wifiPassword);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WifiInfoDatabase entity) {
        // Must bind the same values at the same indices as the DatabaseStatement overload above.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(2, ssid);
        }

        String wifiPassword = entity.getWifiPassword();
        if (wifiPassword != null) {
            stmt.bindString(3, wifiPassword);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id is returned as null rather than 0, so an unsaved row is not taken for id 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WifiInfoDatabase readEntity(Cursor cursor, int offset) {
        // Argument order must match the WifiInfoDatabase constructor: id, ssid, then wifiPassword.
        WifiInfoDatabase entity = new WifiInfoDatabase( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ssid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // wifiPassword
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WifiInfoDatabase entity, int offset) {
        // Overwrites every field of an existing entity, so a column that is now NULL clears the
        // old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSsid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWifiPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(WifiInfoDatabase entity, long rowId) {
        // Stores the id SQLite assigned so later updates and deletes of this entity find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WifiInfoDatabase entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WifiInfoDatabase entity) {
        // Needs a non-null entity, unlike getKey, which returns null for a null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
