/*
 * Maps LastTimeSelectReportTypeDatabase objects to and from the SQLite table
 * LAST_TIME_SELECT_REPORT_TYPE_DATABASE through greenDAO's AbstractDao, keyed by a Long row id.
 * createTable and dropTable manage the schema. The two bindValues overloads copy an entity into
 * insert or update statements, and readKey and both readEntity methods rebuild data from a cursor.
 * One column order is shared by the Properties ordinals, the CREATE TABLE text, the bind indexes
 * and the cursor offsets, so a column that is added or moved must change in all four places.
 */
package com.jalbedor.myapplication.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalranix.second.menred.database.LastTimeSelectReportTypeDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LAST_TIME_SELECT_REPORT_TYPE_DATABASE".
 */
public class LastTimeSelectReportTypeDatabaseDao extends AbstractDao<LastTimeSelectReportTypeDatabase, Long> {

    /**
     * Kept equal to the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "LAST_TIME_SELECT_REPORT_TYPE_DATABASE";

    /**
     * Properties of entity LastTimeSelectReportTypeDatabase.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the cursor offset and one less than the bind index, so Report_type at
         * ordinal 7 is read at offset + 7 and bound at index 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Project_innerid = new Property(1, String.class, "project_innerid", false, "PROJECT_INNERID");
        public final static Property Floor_inner_id = new Property(2, String.class, "floor_inner_id", false, "FLOOR_INNER_ID");
        public final static Property Room_innerid = new Property(3, String.class, "room_innerid", false, "ROOM_INNERID");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Device_innerid = new Property(5, String.class, "device_innerid", false, "DEVICE_INNERID");
        /**
         * The only primitive field has no null state, which is why its column is NOT NULL and it
         * is bound and read without null checks.
         */
        public final static Property Device_id = new Property(6, int.class, "device_id", false, "DEVICE_ID");
        public final static Property Report_type = new Property(7, String.class, "report_type", false, "REPORT_TYPE");
    }

    /**
     * The base class receives only the table configuration here; the second constructor also
     * passes the session.
     */
    public LastTimeSelectReportTypeDatabaseDao(DaoConfig config) {
        super(config);
    }

    public LastTimeSelectReportTypeDatabaseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false, SQLite raises an error if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite fills it when NULL is inserted
        // and never reuses the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"LAST_TIME_SELECT_REPORT_TYPE_DATABASE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROJECT_INNERID\" TEXT," + // 1: project_innerid
                "\"FLOOR_INNER_ID\" TEXT," + // 2: floor_inner_id
                "\"ROOM_INNERID\" TEXT," + // 3: room_innerid
                "\"TYPE\" TEXT," + // 4: type
                "\"DEVICE_INNERID\" TEXT," + // 5: device_innerid
                "\"DEVICE_ID\" INTEGER NOT NULL," + // 6: device_id
                "\"REPORT_TYPE\" TEXT);"); // 7: report_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an error; either way all stored rows
        // are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LAST_TIME_SELECT_REPORT_TYPE_DATABASE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LastTimeSelectReportTypeDatabase entity) {
        // Nulls below are skipped, not bound, so resetting every parameter to NULL first keeps a
        // reused statement from carrying the previous entity's values into those slots.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves index 1 NULL, so on insert SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String project_innerid = entity.getProject_innerid();
        if (project_innerid != null) {
            stmt.bindString(2, project_innerid);
        }

        String floor_inner_id = entity.getFloor_inner_id();
        if (floor_inner_id != null) {
            stmt.bindString(3, floor_inner_id);
        }

        String room_innerid = entity.getRoom_innerid();
        if (room_innerid != null) {
            stmt.bindString(4, room_innerid);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String device_innerid = entity.getDevice_innerid();
        if (device_innerid != null) {
            stmt.bindString(6, device_innerid);
        }
        // Bound unconditionally because the value is a primitive int with no null case.
        stmt.bindLong(7, entity.getDevice_id());

        String report_type = entity.getReport_type();
        if (report_type != null) {
            stmt.bindString(8, report_type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LastTimeSelectReportTypeDatabase entity) {
        // Mirrors the DatabaseStatement overload on Android's SQLiteStatement; both must keep the
        // same indexes and null handling, or rows would differ by write path.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String project_innerid = entity.getProject_innerid();
        if (project_innerid != null) {
            stmt.bindString(2, project_innerid);
        }

        String floor_inner_id = entity.getFloor_inner_id();
        if (floor_inner_id != null) {
            stmt.bindString(3, floor_inner_id);
        }

        String room_innerid = entity.getRoom_innerid();
        if (room_innerid != null) {
            stmt.bindString(4, room_innerid);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String device_innerid = entity.getDevice_innerid();
        if (device_innerid != null) {
            stmt.bindString(6, device_innerid);
        }
        stmt.bindLong(7, entity.getDevice_id());

        String report_type = entity.getReport_type();
        if (report_type != null) {
            stmt.bindString(8, report_type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so that a missing key comes back as null rather than as a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LastTimeSelectReportTypeDatabase readEntity(Cursor cursor, int offset) {
        // Reads eight consecutive columns from offset; with offset 3, id comes from column 3,
        // device_id from column 9 and report_type from column 10.
        LastTimeSelectReportTypeDatabase entity = new LastTimeSelectReportTypeDatabase( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // project_innerid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // floor_inner_id
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // room_innerid
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // device_innerid
                cursor.getInt(offset + 6), // device_id
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // report_type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LastTimeSelectReportTypeDatabase entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProject_innerid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFloor_inner_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRoom_innerid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDevice_innerid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // No isNull check: the column is NOT NULL and the field is an int.
        entity.setDevice_id(cursor.getInt(offset + 6));
        entity.setReport_type(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(LastTimeSelectReportTypeDatabase entity, long rowId) {
        // Stores the row id SQLite assigned on the inserted object, so a later update or delete of
        // that object targets the new row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LastTimeSelectReportTypeDatabase entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LastTimeSelectReportTypeDatabase entity) {
        // Unlike getKey, this dereferences the entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class write generated keys back into entity objects after inserts.
        return true;
    }

}
