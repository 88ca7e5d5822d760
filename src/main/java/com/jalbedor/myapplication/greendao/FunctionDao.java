/*
 * Maps Function entities to rows of the FUNCTION SQLite table for greenDAO's AbstractDao, which
 * calls these overrides for schema setup, statement binding, cursor reading and key write-back.
 * The Properties ordinals define a 7-column order that createTable, both bindValues overloads and
 * both readEntity methods must follow exactly. The nullable Long key lives in _id, and SQLite
 * assigns it on insert when it is null. The boolean isselect is stored as an integer, bound as 1
 * or 0 and read back as true for any nonzero value.
 */
package com.jalbedor.myapplication.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalranix.second.menred.entity.response.test.Function;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FUNCTION".
 */
public class FunctionDao extends AbstractDao<Function, Long> {

    public static final String TABLENAME = "FUNCTION";

    /**
     * Properties of entity Function.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Projectinnerid = new Property(1, String.class, "projectinnerid", false, "PROJECTINNERID");
        public final static Property Floorinnerid = new Property(2, String.class, "floorinnerid", false, "FLOORINNERID");
        public final static Property Roominnerid = new Property(3, String.class, "roominnerid", false, "ROOMINNERID");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Functionname = new Property(5, String.class, "functionname", false, "FUNCTIONNAME");
        /**
         * SQLite has no separate boolean type, so this maps to an INTEGER NOT NULL column holding
         * 1 or 0.
         */
        public final static Property Isselect = new Property(6, boolean.class, "isselect", false, "ISSELECT");
    }

    public FunctionDao(DaoConfig config) {
        super(config);
    }

    public FunctionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column position here equals the property ordinal and cursor offset and is one less than
        // the bind index, so ISSELECT at position 6 binds to parameter 7.
        db.execSQL("CREATE TABLE " + constraint + "\"FUNCTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROJECTINNERID\" TEXT," + // 1: projectinnerid
                "\"FLOORINNERID\" TEXT," + // 2: floorinnerid
                "\"ROOMINNERID\" TEXT," + // 3: roominnerid
                "\"TYPE\" TEXT," + // 4: type
                "\"FUNCTIONNAME\" TEXT," + // 5: functionname
                "\"ISSELECT\" INTEGER NOT NULL);"); // 6: isselect
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing FUNCTION table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FUNCTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Function entity) {
        // Clearing is needed because the statement is reused and null text fields are skipped
        // below; otherwise a previous entity's value could remain bound.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // With no key bound, parameter 1 is NULL and SQLite assigns a new AUTOINCREMENT id on
            // insert.
            stmt.bindLong(1, id);
        }

        String projectinnerid = entity.getProjectinnerid();
        if (projectinnerid != null) {
            stmt.bindString(2, projectinnerid);
        }

        String floorinnerid = entity.getFloorinnerid();
        if (floorinnerid != null) {
            stmt.bindString(3, floorinnerid);
        }

        String roominnerid = entity.getRoominnerid();
        if (roominnerid != null) {
            stmt.bindString(4, roominnerid);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String functionname = entity.getFunctionname();
        if (functionname != null) {
            stmt.bindString(6, functionname);
        }
        // The primitive boolean is always bound: true as 1 and false as 0.
        stmt.bindLong(7, entity.getIsselect() ? 1L : 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload above, but for the platform SQLiteStatement;
     * keep both identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Function entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String projectinnerid = entity.getProjectinnerid();
        if (projectinnerid != null) {
            stmt.bindString(2, projectinnerid);
        }

        String floorinnerid = entity.getFloorinnerid();
        if (floorinnerid != null) {
            stmt.bindString(3, floorinnerid);
        }

        String roominnerid = entity.getRoominnerid();
        if (roominnerid != null) {
            stmt.bindString(4, roominnerid);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String functionname = entity.getFunctionname();
        if (functionname != null) {
            stmt.bindString(6, functionname);
        }
        stmt.bindLong(7, entity.getIsselect() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is property 0 at offset + 0; NULL maps to a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Function readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + ordinal. Isselect is read as getShort != 0, so 1 gives
        // true, 0 gives false, and any other nonzero value, such as 2 written by other SQL, also
        // reads as true.
        Function entity = new Function( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectinnerid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // floorinnerid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // roominnerid
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // functionname
                cursor.getShort(offset + 6) != 0 // isselect
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Function entity, int offset) {
        // Refreshes an existing entity with the same offsets and conversions as the constructor
        // call above, including the nonzero test for isselect.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectinnerid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFloorinnerid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRoominnerid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFunctionname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsselect(cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Function entity, long rowId) {
        // The row id equals the INTEGER PRIMARY KEY value, so the entity now carries the key
        // SQLite chose.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Function entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Function entity) {
        // Requires a non-null entity; a null id means the entity has no stored key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao to write keys and refreshed values into existing Function objects.
        return true;
    }

}
