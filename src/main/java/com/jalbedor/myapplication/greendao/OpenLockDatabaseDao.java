/*
 * Keeps OpenLockDatabase records in the SQLite table OPEN_LOCK_DATABASE through greenDAO's
 * AbstractDao; each record has a Long id, two text identifiers and an int state. bindValues writes
 * the fields in column order, readKey and readEntity read them back from a cursor offset, and
 * updateKeyAfterInsert stores the new row id after an insert. The state column is NOT NULL and is
 * handled without null checks on both the write side and the read side.
 */
package com.jalbedor.myapplication.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalranix.second.menred.database.OpenLockDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "OPEN_LOCK_DATABASE".
 */
public class OpenLockDatabaseDao extends AbstractDao<OpenLockDatabase, Long> {

    /**
     * Kept equal to the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "OPEN_LOCK_DATABASE";

    /**
     * Properties of entity OpenLockDatabase.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset and one less than the bind index, so OpenState is read
         * at offset + 3 and bound at 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountInnerID = new Property(1, String.class, "accountInnerID", false, "ACCOUNT_INNER_ID");
        public final static Property ProjectID = new Property(2, String.class, "projectID", false, "PROJECT_ID");
        /**
         * Declared as a primitive int with no null state, which is why OPEN_STATE is NOT NULL.
         */
        public final static Property OpenState = new Property(3, int.class, "openState", false, "OPEN_STATE");
    }

    public OpenLockDatabaseDao(DaoConfig config) {
        super(config);
    }

    public OpenLockDatabaseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false, SQLite raises an error if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT has SQLite fill _id when NULL is inserted, without reusing the ids of
        // deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"OPEN_LOCK_DATABASE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_INNER_ID\" TEXT," + // 1: accountInnerID
                "\"PROJECT_ID\" TEXT," + // 2: projectID
                "\"OPEN_STATE\" INTEGER NOT NULL);"); // 3: openState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OPEN_LOCK_DATABASE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OpenLockDatabase entity) {
        // The text fields are skipped when null, so clearing first ensures that they become NULL
        // rather than values left over from a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so on insert SQLite assigns one.
            stmt.bindLong(1, id);
        }

        String accountInnerID = entity.getAccountInnerID();
        if (accountInnerID != null) {
            stmt.bindString(2, accountInnerID);
        }

        String projectID = entity.getProjectID();
        if (projectID != null) {
            stmt.bindString(3, projectID);
        }
        // Always bound, since the state is a primitive and the column rejects NULL.
        stmt.bindLong(4, entity.getOpenState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OpenLockDatabase entity) {
        // Mirrors the DatabaseStatement overload; the indexes and null handling must stay the same
        // in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String accountInnerID = entity.getAccountInnerID();
        if (accountInnerID != null) {
            stmt.bindString(2, accountInnerID);
        }

        String projectID = entity.getProjectID();
        if (projectID != null) {
            stmt.bindString(3, projectID);
        }
        stmt.bindLong(4, entity.getOpenState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OpenLockDatabase readEntity(Cursor cursor, int offset) {
        // With offset 0, id, account, project and state come from columns 0 to 3; only the state
        // is read without an isNull check.
        OpenLockDatabase entity = new OpenLockDatabase( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountInnerID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // projectID
                cursor.getInt(offset + 3) // openState
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OpenLockDatabase entity, int offset) {
        // Refills an existing object, putting null in text fields whose columns are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountInnerID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProjectID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOpenState(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(OpenLockDatabase entity, long rowId) {
        // Stores the assigned row id on the object so that later updates and deletes target its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OpenLockDatabase entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OpenLockDatabase entity) {
        // Dereferences the entity, so the argument has to be non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to write generated keys into these objects after inserts.
        return true;
    }

}
