/*
 * Stores LockPasswordDatabase records, each a Long id with user-name and password text, in the
 * SQLite table LOCK_PASSWORD_DATABASE via greenDAO's AbstractDao. Writes go through bindValues and
 * reads through readKey or readEntity. After an insert, updateKeyAfterInsert copies the new row id
 * onto the object. The column order id, USER_NAME, PASSWORD is shared by the Properties ordinals,
 * the schema, the bind indexes and the cursor offsets.
 */
package com.jalbedor.myapplication.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalranix.second.menred.database.LockPasswordDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOCK_PASSWORD_DATABASE".
 */
public class LockPasswordDatabaseDao extends AbstractDao<LockPasswordDatabase, Long> {

    /**
     * Must equal the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "LOCK_PASSWORD_DATABASE";

    /**
     * Properties of entity LockPasswordDatabase.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are both the cursor offsets used in readEntity and one less than the
         * bind indexes.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Password = new Property(2, String.class, "password", false, "PASSWORD");
    }

    public LockPasswordDatabaseDao(DaoConfig config) {
        super(config);
    }

    public LockPasswordDatabaseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false, SQLite reports an error if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Both text columns accept NULL, so a record may lack either value.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCK_PASSWORD_DATABASE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"PASSWORD\" TEXT);"); // 2: password
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCK_PASSWORD_DATABASE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LockPasswordDatabase entity) {
        // Null fields are skipped rather than bound, so clearing first ensures that they become
        // NULL and not leftovers from an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving index 1 NULL on insert makes SQLite assign the id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LockPasswordDatabase entity) {
        // Same bindings as the DatabaseStatement overload; any change must be made to both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LockPasswordDatabase readEntity(Cursor cursor, int offset) {
        // Reads three columns starting at offset, mapping NULL to null; with offset 4, password
        // comes from column 6.
        LockPasswordDatabase entity = new LockPasswordDatabase( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // password
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LockPasswordDatabase entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(LockPasswordDatabase entity, long rowId) {
        // Puts the assigned row id on the object so later updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LockPasswordDatabase entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LockPasswordDatabase entity) {
        // Needs a non-null entity; true only once an id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class set keys on these objects after inserts.
        return true;
    }

}
