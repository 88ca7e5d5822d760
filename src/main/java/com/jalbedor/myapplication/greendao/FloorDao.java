/*
 * Maps Floor entities to rows of the FLOOR SQLite table for greenDAO's AbstractDao. createTable
 * and dropTable manage the schema, the bindValues overloads fill insert and update statements, the
 * readEntity methods build or refresh entities from cursors, and updateKeyAfterInsert stores the
 * key SQLite assigns. All of them follow the 8-column order set by the Properties ordinals, with
 * the nullable Long key in the _id column at position 0. Floorid and device_open_number are
 * primitive and stored NOT NULL, while sort and isdefault are nullable Integer columns.
 */
package com.jalbedor.myapplication.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalranix.second.menred.entity.response.test.Floor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FLOOR".
 */
public class FloorDao extends AbstractDao<Floor, Long> {

    public static final String TABLENAME = "FLOOR";

    /**
     * Properties of entity Floor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key's column is named _id, not ID, so raw SQL must use that name even though the
         * Java field is id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Projectinnerid = new Property(1, String.class, "projectinnerid", false, "PROJECTINNERID");
        public final static Property Innerid = new Property(2, String.class, "innerid", false, "INNERID");
        public final static Property Floorid = new Property(3, int.class, "floorid", false, "FLOORID");
        public final static Property Floorname = new Property(4, String.class, "floorname", false, "FLOORNAME");
        /**
         * Integer rather than int, so SORT may be NULL and both the bind and read paths check for
         * null; ISDEFAULT at ordinal 6 works the same way.
         */
        public final static Property Sort = new Property(5, Integer.class, "sort", false, "SORT");
        public final static Property Isdefault = new Property(6, Integer.class, "isdefault", false, "ISDEFAULT");
        /**
         * Primitive int, so its column is NOT NULL and it is bound and read without a null check.
         */
        public final static Property Device_open_number = new Property(7, int.class, "device_open_number", false, "DEVICE_OPEN_NUMBER");
    }

    public FloorDao(DaoConfig config) {
        super(config);
    }

    public FloorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A column's position in this list equals its property ordinal and cursor offset, and is
        // one less than its bind index.
        db.execSQL("CREATE TABLE " + constraint + "\"FLOOR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROJECTINNERID\" TEXT," + // 1: projectinnerid
                "\"INNERID\" TEXT," + // 2: innerid
                "\"FLOORID\" INTEGER NOT NULL," + // 3: floorid
                "\"FLOORNAME\" TEXT," + // 4: floorname
                "\"SORT\" INTEGER," + // 5: sort
                "\"ISDEFAULT\" INTEGER," + // 6: isdefault
                "\"DEVICE_OPEN_NUMBER\" INTEGER NOT NULL);"); // 7: device_open_number
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS the statement fails when FLOOR is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FLOOR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Floor entity) {
        // The statement is reused, so clearing it keeps a previous entity's value from being
        // written when a nullable field here is null and skipped.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound key stays NULL, and SQLite then assigns the next AUTOINCREMENT id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String projectinnerid = entity.getProjectinnerid();
        if (projectinnerid != null) {
            stmt.bindString(2, projectinnerid);
        }

        String innerid = entity.getInnerid();
        if (innerid != null) {
            stmt.bindString(3, innerid);
        }
        // floorid (ordinal 3) is always bound at index 4 because it is primitive, matching its NOT
        // NULL column.
        stmt.bindLong(4, entity.getFloorid());

        String floorname = entity.getFloorname();
        if (floorname != null) {
            stmt.bindString(5, floorname);
        }

        Integer sort = entity.getSort();
        if (sort != null) {
            // The Integer is widened to long for binding; a null sort leaves parameter 6 NULL.
            stmt.bindLong(6, sort);
        }

        Integer isdefault = entity.getIsdefault();
        if (isdefault != null) {
            stmt.bindLong(7, isdefault);
        }
        stmt.bindLong(8, entity.getDevice_open_number());
    }

    /**
     * Must bind the same indices as the DatabaseStatement overload above, or rows written through
     * the two paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Floor entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String projectinnerid = entity.getProjectinnerid();
        if (projectinnerid != null) {
            stmt.bindString(2, projectinnerid);
        }

        String innerid = entity.getInnerid();
        if (innerid != null) {
            stmt.bindString(3, innerid);
        }
        stmt.bindLong(4, entity.getFloorid());

        String floorname = entity.getFloorname();
        if (floorname != null) {
            stmt.bindString(5, floorname);
        }

        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(6, sort);
        }

        Integer isdefault = entity.getIsdefault();
        if (isdefault != null) {
            stmt.bindLong(7, isdefault);
        }
        stmt.bindLong(8, entity.getDevice_open_number());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0; a NULL column gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Floor readEntity(Cursor cursor, int offset) {
        // Reads column offset + ordinal, so with offset 0 floorname comes from column 4. Sort and
        // isdefault use isNull so NULL stays null, while floorid and device_open_number use getInt
        // directly because their columns are NOT NULL.
        Floor entity = new Floor( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectinnerid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // innerid
                cursor.getInt(offset + 3), // floorid
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // floorname
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sort
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // isdefault
                cursor.getInt(offset + 7) // device_open_number
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Floor entity, int offset) {
        // Refreshes an existing entity using the same offsets and null handling as the constructor
        // call above; the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectinnerid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInnerid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFloorid(cursor.getInt(offset + 3));
        entity.setFloorname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSort(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIsdefault(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDevice_open_number(cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(Floor entity, long rowId) {
        // The SQLite row id equals the INTEGER PRIMARY KEY value, so after this the entity holds
        // its stored key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Floor entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Floor entity) {
        // Requires a non-null entity, unlike getKey; a null id means no key has been assigned yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao modify Floor objects in place, as updateKeyAfterInsert and the
        // refreshing readEntity do.
        return true;
    }

}
