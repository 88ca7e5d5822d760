/*
 * Maps DatapointBean objects to rows of the DATAPOINT_BEAN table for greenDAO's AbstractDao, which
 * calls these methods to insert, load, update and look up entities by their Long key. The
 * Properties list, createTable's column order, the bind indexes and the cursor offsets must all
 * agree: property ordinal n is column n, bound at statement index n+1 and read at cursor offset n.
 * DATAPOINT_BEAN_ID is the autoincrement primary key and protocolid a NOT NULL integer; every
 * other column is nullable text, so max, min and step are stored as strings.
 */
package com.jalbedor.myapplication.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalranix.second.menred.database.DatapointBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DATAPOINT_BEAN".
 */
public class DatapointBeanDao extends AbstractDao<DatapointBean, Long> {

    /**
     * greenDAO builds its own SQL from this name, while the create and drop statements below
     * repeat it literally, so a rename must change all three places.
     */
    public static final String TABLENAME = "DATAPOINT_BEAN";

    /**
     * Properties of entity DatapointBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; Long.class lets a new entity carry a null id so
         * SQLite assigns one.
         */
        public final static Property DatapointBeanId = new Property(0, Long.class, "DatapointBeanId", true, "DATAPOINT_BEAN_ID");
        /**
         * The only property with a primitive type, matching the NOT NULL column and the
         * unconditional bind and read below.
         */
        public final static Property Protocolid = new Property(1, int.class, "protocolid", false, "PROTOCOLID");
        public final static Property Linkage = new Property(2, String.class, "linkage", false, "LINKAGE");
        public final static Property Dplevel = new Property(3, String.class, "dplevel", false, "DPLEVEL");
        /**
         * The property name is spelled Opt, unlike the lowercase names of the others; anything
         * that looks it up by name must use that spelling.
         */
        public final static Property Opt = new Property(4, String.class, "Opt", false, "OPT");
        /**
         * A text column named ID, separate from the numeric primary key DATAPOINT_BEAN_ID.
         */
        public final static Property Id = new Property(5, String.class, "id", false, "ID");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
        public final static Property Xrw = new Property(8, String.class, "xrw", false, "XRW");
        public final static Property Tag = new Property(9, String.class, "tag", false, "TAG");
        public final static Property Desc = new Property(10, String.class, "desc", false, "DESC");
        public final static Property Names = new Property(11, String.class, "names", false, "NAMES");
        public final static Property Values = new Property(12, String.class, "values", false, "VALUES");
        public final static Property Groupapp = new Property(13, String.class, "groupapp", false, "GROUPAPP");
        public final static Property Subjection = new Property(14, String.class, "subjection", false, "SUBJECTION");
        /**
         * max, min and step are text columns, so any numeric use needs parsing by the caller.
         */
        public final static Property Max = new Property(15, String.class, "max", false, "MAX");
        public final static Property Min = new Property(16, String.class, "min", false, "MIN");
        public final static Property Step = new Property(17, String.class, "step", false, "STEP");
        public final static Property Decimal = new Property(18, String.class, "decimal", false, "DECIMAL");
        public final static Property Unit = new Property(19, String.class, "unit", false, "UNIT");
        /**
         * The last ordinal, 20; the table has 21 columns in all, which is also the number of
         * constructor arguments readEntity passes.
         */
        public final static Property Cfgmap = new Property(20, String.class, "cfgmap", false, "CFGMAP");
    }

    public DatapointBeanDao(DaoConfig config) {
        super(config);
    }

    public DatapointBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every name is double-quoted because VALUES, DESC and DECIMAL are SQL keywords and would
        // not parse bare; AUTOINCREMENT keeps SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"DATAPOINT_BEAN\" (" + //
                "\"DATAPOINT_BEAN_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: DatapointBeanId
                "\"PROTOCOLID\" INTEGER NOT NULL," + // 1: protocolid
                "\"LINKAGE\" TEXT," + // 2: linkage
                "\"DPLEVEL\" TEXT," + // 3: dplevel
                "\"OPT\" TEXT," + // 4: Opt
                "\"ID\" TEXT," + // 5: id
                "\"NAME\" TEXT," + // 6: name
                "\"TYPE\" TEXT," + // 7: type
                "\"XRW\" TEXT," + // 8: xrw
                "\"TAG\" TEXT," + // 9: tag
                "\"DESC\" TEXT," + // 10: desc
                "\"NAMES\" TEXT," + // 11: names
                "\"VALUES\" TEXT," + // 12: values
                "\"GROUPAPP\" TEXT," + // 13: groupapp
                "\"SUBJECTION\" TEXT," + // 14: subjection
                "\"MAX\" TEXT," + // 15: max
                "\"MIN\" TEXT," + // 16: min
                "\"STEP\" TEXT," + // 17: step
                "\"DECIMAL\" TEXT," + // 18: decimal
                "\"UNIT\" TEXT," + // 19: unit
                "\"CFGMAP\" TEXT);"); // 20: cfgmap
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there is an error from SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATAPOINT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DatapointBean entity) {
        // A statement can be reused across entities; clearing sets every parameter to NULL, so a
        // field skipped below is stored as NULL rather than as the previous entity's value.
        stmt.clearBindings();

        Long DatapointBeanId = entity.getDatapointBeanId();
        // A null id leaves parameter 1 NULL, which in an INSERT lets SQLite pick the next id.
        if (DatapointBeanId != null) {
            stmt.bindLong(1, DatapointBeanId);
        }
        // protocolid is a primitive int and is always bound.
        stmt.bindLong(2, entity.getProtocolid());

        // Each text field is bound at its property ordinal plus one: linkage has ordinal 2 and
        // goes to parameter 3.
        String linkage = entity.getLinkage();
        if (linkage != null) {
            stmt.bindString(3, linkage);
        }

        String dplevel = entity.getDplevel();
        if (dplevel != null) {
            stmt.bindString(4, dplevel);
        }

        String Opt = entity.getOpt();
        if (Opt != null) {
            stmt.bindString(5, Opt);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(6, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }

        String xrw = entity.getXrw();
        if (xrw != null) {
            stmt.bindString(9, xrw);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(10, tag);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(11, desc);
        }

        String names = entity.getNames();
        if (names != null) {
            stmt.bindString(12, names);
        }

        String values = entity.getValues();
        if (values != null) {
            stmt.bindString(13, values);
        }

        String groupapp = entity.getGroupapp();
        if (groupapp != null) {
            stmt.bindString(14, groupapp);
        }

        String subjection = entity.getSubjection();
        if (subjection != null) {
            stmt.bindString(15, subjection);
        }

        String max = entity.getMax();
        if (max != null) {
            stmt.bindString(16, max);
        }

        String min = entity.getMin();
        if (min != null) {
            stmt.bindString(17, min);
        }

        String step = entity.getStep();
        if (step != null) {
            stmt.bindString(18, step);
        }

        String decimal = entity.getDecimal();
        if (decimal != null) {
            stmt.bindString(19, decimal);
        }

        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(20, unit);
        }

        String cfgmap = entity.getCfgmap();
        if (cfgmap != null) {
            // cfgmap, ordinal 20, is the last parameter, 21.
            stmt.bindString(21, cfgmap);
        }
    }

    /**
     * The same binding as the DatabaseStatement version above, for the platform SQLiteStatement
     * type; the two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DatapointBean entity) {
        stmt.clearBindings();

        Long DatapointBeanId = entity.getDatapointBeanId();
        if (DatapointBeanId != null) {
            stmt.bindLong(1, DatapointBeanId);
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

        String Opt = entity.getOpt();
        if (Opt != null) {
            stmt.bindString(5, Opt);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(6, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }

        String xrw = entity.getXrw();
        if (xrw != null) {
            stmt.bindString(9, xrw);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(10, tag);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(11, desc);
        }

        String names = entity.getNames();
        if (names != null) {
            stmt.bindString(12, names);
        }

        String values = entity.getValues();
        if (values != null) {
            stmt.bindString(13, values);
        }

        String groupapp = entity.getGroupapp();
        if (groupapp != null) {
            stmt.bindString(14, groupapp);
        }

        String subjection = entity.getSubjection();
        if (subjection != null) {
            stmt.bindString(15, subjection);
        }

        String max = entity.getMax();
        if (max != null) {
            stmt.bindString(16, max);
        }

        String min = entity.getMin();
        if (min != null) {
            stmt.bindString(17, min);
        }

        String step = entity.getStep();
        if (step != null) {
            stmt.bindString(18, step);
        }

        String decimal = entity.getDecimal();
        if (decimal != null) {
            stmt.bindString(19, decimal);
        }

        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(20, unit);
        }

        String cfgmap = entity.getCfgmap();
        if (cfgmap != null) {
            stmt.bindString(21, cfgmap);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DatapointBean readEntity(Cursor cursor, int offset) {
        // Arguments follow column order and must match DatapointBean's constructor; the isNull
        // check keeps a NULL id as null rather than the 0 that getLong would return.
        DatapointBean entity = new DatapointBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // DatapointBeanId
                cursor.getInt(offset + 1), // protocolid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // linkage
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dplevel
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Opt
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // id
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // type
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // xrw
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // tag
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // desc
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // names
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // values
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // groupapp
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // subjection
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // max
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // min
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // step
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // decimal
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // unit
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // cfgmap
        );
        return entity;
    }

    /**
     * Refills an existing entity in place, field by field, with the same offsets as the
     * constructor version above.
     */
    @Override
    public void readEntity(Cursor cursor, DatapointBean entity, int offset) {
        entity.setDatapointBeanId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // protocolid has no isNull check; the column is NOT NULL, so a value is always present.
        entity.setProtocolid(cursor.getInt(offset + 1));
        entity.setLinkage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDplevel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOpt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setXrw(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTag(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDesc(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNames(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setValues(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGroupapp(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSubjection(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMax(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMin(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setStep(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDecimal(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUnit(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCfgmap(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
    }

    /**
     * After an insert, SQLite's row id is the new primary key because an INTEGER PRIMARY KEY
     * column is the rowid, so it is written back into the entity and returned.
     */
    @Override
    protected final Long updateKeyAfterInsert(DatapointBean entity, long rowId) {
        entity.setDatapointBeanId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DatapointBean entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getDatapointBeanId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DatapointBean entity) {
        // Unlike getKey, a null entity throws NullPointerException here; an entity not yet
        // inserted has a null id and so reports no key.
        return entity.getDatapointBeanId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that the entity may be changed, which lets it call
        // updateKeyAfterInsert to store the new id.
        return true;
    }

}
