/*
 * Maps DpDatabase entities to rows of the DP_DATABASE SQLite table for greenDAO's AbstractDao.
 * AbstractDao calls these overrides to create and drop the table, fill insert and update
 * statements, build or refresh entities from query cursors, and write the SQLite-assigned key back
 * into the entity. The Properties ordinals, the column order in createTable, the 1-based bind
 * indices and the cursor offsets in both readEntity methods all describe the same 18-column
 * layout. A column can therefore only be added, removed or moved by changing all four places
 * together. The key is the nullable Long DP_DATABASE_ID, protocolid is the one primitive value,
 * and every other column is nullable text.
 */
package com.jalbedor.myapplication.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalranix.second.menred.database.DpDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DP_DATABASE".
 */
public class DpDatabaseDao extends AbstractDao<DpDatabase, Long> {

    /**
     * The CREATE and DROP statements below spell this name out on their own, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "DP_DATABASE";

    /**
     * Properties of entity DpDatabase.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property with the primary-key flag set. Its column DP_DATABASE_ID
         * is the value that readKey, getKey and updateKeyAfterInsert work with.
         */
        public final static Property DpDatabaseID = new Property(0, Long.class, "dpDatabaseID", true, "DP_DATABASE_ID");
        /**
         * Primitive int, so it maps to an INTEGER NOT NULL column and is bound and read with no
         * null check, unlike every other value column here.
         */
        public final static Property Protocolid = new Property(1, int.class, "protocolid", false, "PROTOCOLID");
        public final static Property Linkage = new Property(2, String.class, "linkage", false, "LINKAGE");
        public final static Property Dplevel = new Property(3, String.class, "dplevel", false, "DPLEVEL");
        /**
         * An ordinary nullable TEXT column named ID, not the table key. Key lookups go through
         * DpDatabaseID, and a query on this property compares strings.
         */
        public final static Property Id = new Property(4, String.class, "id", false, "ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        public final static Property Xrw = new Property(7, String.class, "xrw", false, "XRW");
        public final static Property Tag = new Property(8, String.class, "tag", false, "TAG");
        public final static Property Desc = new Property(9, String.class, "desc", false, "DESC");
        public final static Property Names = new Property(10, String.class, "names", false, "NAMES");
        /**
         * VALUES, like DESC at ordinal 9, is an SQL keyword, which is why createTable quotes every
         * column name so SQLite reads them as identifiers.
         */
        public final static Property Values = new Property(11, String.class, "values", false, "VALUES");
        public final static Property Max = new Property(12, String.class, "max", false, "MAX");
        public final static Property Min = new Property(13, String.class, "min", false, "MIN");
        public final static Property Step = new Property(14, String.class, "step", false, "STEP");
        public final static Property Decimal = new Property(15, String.class, "decimal", false, "DECIMAL");
        public final static Property Groupapp = new Property(16, String.class, "groupapp", false, "GROUPAPP");
        public final static Property Subjection = new Property(17, String.class, "subjection", false, "SUBJECTION");
    }

    public DpDatabaseDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session on to the base class together with the config; the one-argument form
     * above passes only the config.
     */
    public DpDatabaseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails when DP_DATABASE already exists, so a caller
        // that may run against an existing database passes true.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Position n in this column list is cursor offset n in readEntity and bind index n + 1 in
        // bindValues; for example DECIMAL at position 15 is read at offset + 15 and bound to
        // parameter 16.
        db.execSQL("CREATE TABLE " + constraint + "\"DP_DATABASE\" (" + //
                "\"DP_DATABASE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dpDatabaseID
                "\"PROTOCOLID\" INTEGER NOT NULL," + // 1: protocolid
                "\"LINKAGE\" TEXT," + // 2: linkage
                "\"DPLEVEL\" TEXT," + // 3: dplevel
                "\"ID\" TEXT," + // 4: id
                "\"NAME\" TEXT," + // 5: name
                "\"TYPE\" TEXT," + // 6: type
                "\"XRW\" TEXT," + // 7: xrw
                "\"TAG\" TEXT," + // 8: tag
                "\"DESC\" TEXT," + // 9: desc
                "\"NAMES\" TEXT," + // 10: names
                "\"VALUES\" TEXT," + // 11: values
                "\"MAX\" TEXT," + // 12: max
                "\"MIN\" TEXT," + // 13: min
                "\"STEP\" TEXT," + // 14: step
                "\"DECIMAL\" TEXT," + // 15: decimal
                "\"GROUPAPP\" TEXT," + // 16: groupapp
                "\"SUBJECTION\" TEXT);"); // 17: subjection
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite reports an error when the table is absent; with it, dropping a
        // missing table does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DP_DATABASE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DpDatabase entity) {
        // The statement is reused across entities and each nullable field below is bound only when
        // non-null. Clearing first leaves every skipped parameter NULL instead of holding the
        // previous entity's value.
        stmt.clearBindings();

        // A null key leaves parameter 1 NULL, and inserting NULL into the INTEGER PRIMARY KEY
        // AUTOINCREMENT column makes SQLite assign a new id.
        Long dpDatabaseID = entity.getDpDatabaseID();
        if (dpDatabaseID != null) {
            stmt.bindLong(1, dpDatabaseID);
        }
        // The bind index is the ordinal plus one: protocolid has ordinal 1 and binds to parameter
        // 2. Because it is primitive it is always bound, matching its NOT NULL column.
        stmt.bindLong(2, entity.getProtocolid());

        String linkage = entity.getLinkage();
        if (linkage != null) {
            stmt.bindString(3, linkage);
        }

        String dplevel = entity.getDplevel();
        if (dplevel != null) {
            stmt.bindString(4, dplevel);
        }

        // This is the text column ID at parameter 5, separate from the numeric key bound at
        // parameter 1.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(5, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }

        String xrw = entity.getXrw();
        if (xrw != null) {
            stmt.bindString(8, xrw);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(9, tag);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(10, desc);
        }

        String names = entity.getNames();
        if (names != null) {
            stmt.bindString(11, names);
        }

        String values = entity.getValues();
        if (values != null) {
            stmt.bindString(12, values);
        }

        String max = entity.getMax();
        if (max != null) {
            stmt.bindString(13, max);
        }

        String min = entity.getMin();
        if (min != null) {
            stmt.bindString(14, min);
        }

        String step = entity.getStep();
        if (step != null) {
            stmt.bindString(15, step);
        }

        String decimal = entity.getDecimal();
        if (decimal != null) {
            stmt.bindString(16, decimal);
        }

        String groupapp = entity.getGroupapp();
        if (groupapp != null) {
            stmt.bindString(17, groupapp);
        }

        String subjection = entity.getSubjection();
        if (subjection != null) {
            // The last column, ordinal 17, binds to parameter 18, so the highest index equals the
            // column count.
            stmt.bindString(18, subjection);
        }
    }

    /**
     * Binds exactly what the DatabaseStatement overload above binds, but to the platform
     * SQLiteStatement. The two must stay identical or rows would differ depending on which
     * statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DpDatabase entity) {
        // Cleared for the same reason as in the first overload: the statement is reused and null
        // fields are skipped.
        stmt.clearBindings();

        Long dpDatabaseID = entity.getDpDatabaseID();
        if (dpDatabaseID != null) {
            stmt.bindLong(1, dpDatabaseID);
        }
        stmt.bindLong(2, entity.getProtocolid());

        String linkage = entity.getLinkage();
        if (linkage != null) {
            stmt.bindString(3, linkage);
        }

        String dplevel = entity.getDplevel();
        if (dplevel != null) {
            stmt.bindString(4, dplevel);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(5, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }

        String xrw = entity.getXrw();
        if (xrw != null) {
            stmt.bindString(8, xrw);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(9, tag);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(10, desc);
        }

        String names = entity.getNames();
        if (names != null) {
            stmt.bindString(11, names);
        }

        String values = entity.getValues();
        if (values != null) {
            stmt.bindString(12, values);
        }

        String max = entity.getMax();
        if (max != null) {
            stmt.bindString(13, max);
        }

        String min = entity.getMin();
        if (min != null) {
            stmt.bindString(14, min);
        }

        String step = entity.getStep();
        if (step != null) {
            stmt.bindString(15, step);
        }

        String decimal = entity.getDecimal();
        if (decimal != null) {
            stmt.bindString(16, decimal);
        }

        String groupapp = entity.getGroupapp();
        if (groupapp != null) {
            stmt.bindString(17, groupapp);
        }

        String subjection = entity.getSubjection();
        if (subjection != null) {
            stmt.bindString(18, subjection);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is property 0, so it is read at offset + 0. The isNull check turns a NULL column
        // into a null key instead of the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DpDatabase readEntity(Cursor cursor, int offset) {
        // Each column is read at offset + ordinal; the offset is nonzero when this entity's
        // columns start later in the row. For example, with offset 3, linkage (ordinal 2) comes
        // from column 5. Every nullable column is tested with isNull so NULL comes back as null,
        // while protocolid is read directly because its column is NOT NULL.
        DpDatabase entity = new DpDatabase( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dpDatabaseID
                cursor.getInt(offset + 1), // protocolid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // linkage
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dplevel
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // id
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // xrw
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // tag
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // desc
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // names
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // values
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // max
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // min
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // step
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // decimal
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // groupapp
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // subjection
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DpDatabase entity, int offset) {
        // Overwrites every field of an existing entity from the same column layout, which
        // AbstractDao uses when refreshing an already-loaded object. It must list the same offsets
        // and null handling as the constructor call above.
        entity.setDpDatabaseID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProtocolid(cursor.getInt(offset + 1));
        entity.setLinkage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDplevel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setXrw(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTag(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDesc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNames(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setValues(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMax(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMin(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStep(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDecimal(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setGroupapp(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSubjection(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(DpDatabase entity, long rowId) {
        // In SQLite the row id equals the value of an INTEGER PRIMARY KEY column, so storing rowId
        // makes the entity hold its new key. An insert with a null id that lands in row 42 leaves
        // getDpDatabaseID() returning 42.
        entity.setDpDatabaseID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DpDatabase entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getDpDatabaseID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DpDatabase entity) {
        // Requires a non-null entity, unlike getKey. A null key means the entity has no stored id
        // yet, and AbstractDao uses this test to tell new entities from stored ones.
        return entity.getDpDatabaseID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities may be changed in place, which
        // updateKeyAfterInsert and the three-argument readEntity both do.
        return true;
    }

}
