/*
 * Maps HistoryEquipmentDatabase entities to rows of the HISTORY_EQUIPMENT_DATABASE SQLite table
 * for greenDAO's AbstractDao. The overrides create and drop the table, bind entity fields into
 * insert and update statements, rebuild or refresh entities from cursors, and store the key SQLite
 * assigns. All of them follow the 10-column order of the Properties ordinals, with the nullable
 * Long key in _id at position 0. Device_id, protocol_id, icon and device_state are primitive ints
 * and operation_time is a primitive long, so all five are NOT NULL and always bound.
 * Project_inner_id, device_name, device_type and sos are nullable text.
 */
package com.jalbedor.myapplication.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalranix.second.menred.database.HistoryEquipmentDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HISTORY_EQUIPMENT_DATABASE".
 */
public class HistoryEquipmentDatabaseDao extends AbstractDao<HistoryEquipmentDatabase, Long> {

    /**
     * The CREATE and DROP statements repeat this name as a literal, so a rename must change all
     * three places.
     */
    public static final String TABLENAME = "HISTORY_EQUIPMENT_DATABASE";

    /**
     * Properties of entity HistoryEquipmentDatabase.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key, held in the _id column and read at offset + 0 by readKey.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Project_inner_id = new Property(1, String.class, "project_inner_id", false, "PROJECT_INNER_ID");
        /**
         * Primitive int, so its column is NOT NULL and it is bound and read with no null check.
         */
        public final static Property Device_id = new Property(2, int.class, "device_id", false, "DEVICE_ID");
        public final static Property Protocol_id = new Property(3, int.class, "protocol_id", false, "PROTOCOL_ID");
        public final static Property Device_name = new Property(4, String.class, "device_name", false, "DEVICE_NAME");
        public final static Property Device_type = new Property(5, String.class, "device_type", false, "DEVICE_TYPE");
        public final static Property Icon = new Property(6, int.class, "icon", false, "ICON");
        /**
         * The only long value column; values beyond int range, such as 3000000000, are kept
         * because it is bound with bindLong and read with getLong.
         */
        public final static Property Operation_time = new Property(7, long.class, "operation_time", false, "OPERATION_TIME");
        public final static Property Device_state = new Property(8, int.class, "device_state", false, "DEVICE_STATE");
        public final static Property Sos = new Property(9, String.class, "sos", false, "SOS");
    }

    public HistoryEquipmentDatabaseDao(DaoConfig config) {
        super(config);
    }

    public HistoryEquipmentDatabaseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A column's position in this list is its property ordinal and cursor offset, and one less
        // than its bind index; for example SOS at position 9 binds to parameter 10.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_EQUIPMENT_DATABASE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROJECT_INNER_ID\" TEXT," + // 1: project_inner_id
                "\"DEVICE_ID\" INTEGER NOT NULL," + // 2: device_id
                "\"PROTOCOL_ID\" INTEGER NOT NULL," + // 3: protocol_id
                "\"DEVICE_NAME\" TEXT," + // 4: device_name
                "\"DEVICE_TYPE\" TEXT," + // 5: device_type
                "\"ICON\" INTEGER NOT NULL," + // 6: icon
                "\"OPERATION_TIME\" INTEGER NOT NULL," + // 7: operation_time
                "\"DEVICE_STATE\" INTEGER NOT NULL," + // 8: device_state
                "\"SOS\" TEXT);"); // 9: sos
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS the statement fails when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_EQUIPMENT_DATABASE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryEquipmentDatabase entity) {
        // The statement is reused, so clearing it keeps values from an earlier entity out of any
        // nullable text parameter skipped below.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Leaving the key unbound makes it NULL, so SQLite assigns a new AUTOINCREMENT id on
            // insert.
            stmt.bindLong(1, id);
        }

        String project_inner_id = entity.getProject_inner_id();
        if (project_inner_id != null) {
            stmt.bindString(2, project_inner_id);
        }
        // device_id and protocol_id are ints widened to long and always bound, at indices 3 and 4
        // (ordinals 2 and 3 plus one).
        stmt.bindLong(3, entity.getDevice_id());
        stmt.bindLong(4, entity.getProtocol_id());

        String device_name = entity.getDevice_name();
        if (device_name != null) {
            stmt.bindString(5, device_name);
        }

        String device_type = entity.getDevice_type();
        if (device_type != null) {
            stmt.bindString(6, device_type);
        }
        stmt.bindLong(7, entity.getIcon());
        // operation_time (ordinal 7) binds to parameter 8 as a full long with no truncation.
        stmt.bindLong(8, entity.getOperation_time());
        stmt.bindLong(9, entity.getDevice_state());

        String sos = entity.getSos();
        if (sos != null) {
            stmt.bindString(10, sos);
        }
    }

    /**
     * Must bind the same indices as the DatabaseStatement overload above so both statement types
     * write identical rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryEquipmentDatabase entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String project_inner_id = entity.getProject_inner_id();
        if (project_inner_id != null) {
            stmt.bindString(2, project_inner_id);
        }
        stmt.bindLong(3, entity.getDevice_id());
        stmt.bindLong(4, entity.getProtocol_id());

        String device_name = entity.getDevice_name();
        if (device_name != null) {
            stmt.bindString(5, device_name);
        }

        String device_type = entity.getDevice_type();
        if (device_type != null) {
            stmt.bindString(6, device_type);
        }
        stmt.bindLong(7, entity.getIcon());
        stmt.bindLong(8, entity.getOperation_time());
        stmt.bindLong(9, entity.getDevice_state());

        String sos = entity.getSos();
        if (sos != null) {
            stmt.bindString(10, sos);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column instead of the 0 getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HistoryEquipmentDatabase readEntity(Cursor cursor, int offset) {
        // Each column is read at offset + ordinal, using getLong for operation_time at offset + 7
        // and getInt for the other primitive columns. Reading operation_time with getInt would cut
        // off values beyond int range. Only the four text columns are tested with isNull.
        HistoryEquipmentDatabase entity = new HistoryEquipmentDatabase( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // project_inner_id
                cursor.getInt(offset + 2), // device_id
                cursor.getInt(offset + 3), // protocol_id
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // device_name
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // device_type
                cursor.getInt(offset + 6), // icon
                cursor.getLong(offset + 7), // operation_time
                cursor.getInt(offset + 8), // device_state
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // sos
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HistoryEquipmentDatabase entity, int offset) {
        // Refreshes an existing entity using the same offsets and getters as the constructor call
        // above; the two lists must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProject_inner_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDevice_id(cursor.getInt(offset + 2));
        entity.setProtocol_id(cursor.getInt(offset + 3));
        entity.setDevice_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDevice_type(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIcon(cursor.getInt(offset + 6));
        entity.setOperation_time(cursor.getLong(offset + 7));
        entity.setDevice_state(cursor.getInt(offset + 8));
        entity.setSos(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(HistoryEquipmentDatabase entity, long rowId) {
        // The SQLite row id equals the INTEGER PRIMARY KEY value, so storing it gives the entity
        // its new key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HistoryEquipmentDatabase entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HistoryEquipmentDatabase entity) {
        // Requires a non-null entity; a null id marks an entity that has no stored key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao change these entities in place, as updateKeyAfterInsert and the
        // refreshing readEntity do.
        return true;
    }

}
