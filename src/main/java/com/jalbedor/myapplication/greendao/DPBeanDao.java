/*
 * Persists DPBean records in a 22-column SQLite table through greenDAO. createTable builds the
 * schema, the two bindValues overloads copy an entity into a prepared statement, and readKey and
 * the readEntity pair rebuild one from a cursor row. Reference fields are nullable TEXT, the six
 * int fields are NOT NULL INTEGER, and the Float step is a nullable REAL, and each kind is written
 * and read differently. A Properties ordinal, its bind index minus one and its cursor offset delta
 * name the same column, so adding or moving a field means changing both bindValues methods, both
 * readEntity methods and the schema together.
 */
package com.jalbedor.myapplication.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalranix.second.menred.entity.response.test.DPBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DPBEAN".
 */
public class DPBeanDao extends AbstractDao<DPBean, Long> {

    public static final String TABLENAME = "DPBEAN";

    /**
     * Properties of entity DPBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 21 with no gaps; for example, Dpid is ordinal 9, is read at
         * offset + 9 and is bound at index 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Projectinnerid = new Property(1, String.class, "projectinnerid", false, "PROJECTINNERID");
        public final static Property Floorinnerid = new Property(2, String.class, "floorinnerid", false, "FLOORINNERID");
        public final static Property Roominnerid = new Property(3, String.class, "roominnerid", false, "ROOMINNERID");
        public final static Property Functiontype = new Property(4, String.class, "functiontype", false, "FUNCTIONTYPE");
        /**
         * int-typed properties map to NOT NULL columns because a primitive field has no null to
         * store.
         */
        public final static Property Deviceid = new Property(5, int.class, "deviceid", false, "DEVICEID");
        public final static Property Deviceinnerid = new Property(6, String.class, "deviceinnerid", false, "DEVICEINNERID");
        public final static Property Innerid = new Property(7, String.class, "innerid", false, "INNERID");
        public final static Property Protocolid = new Property(8, int.class, "protocolid", false, "PROTOCOLID");
        public final static Property Dpid = new Property(9, int.class, "dpid", false, "DPID");
        public final static Property Name = new Property(10, String.class, "name", false, "NAME");
        public final static Property Desc = new Property(11, String.class, "desc", false, "DESC");
        public final static Property Text = new Property(12, String.class, "text", false, "TEXT");
        public final static Property Values = new Property(13, String.class, "values", false, "VALUES");
        public final static Property Type = new Property(14, int.class, "type", false, "TYPE");
        public final static Property Subjection = new Property(15, String.class, "subjection", false, "SUBJECTION");
        public final static Property Linkagetype = new Property(16, String.class, "linkagetype", false, "LINKAGETYPE");
        public final static Property Max = new Property(17, int.class, "max", false, "MAX");
        public final static Property Min = new Property(18, int.class, "min", false, "MIN");
        public final static Property Unit = new Property(19, String.class, "unit", false, "UNIT");
        /**
         * Float rather than float, so step can be absent and is kept in a nullable REAL column.
         */
        public final static Property Step = new Property(20, Float.class, "step", false, "STEP");
        public final static Property Cfgmap = new Property(21, String.class, "cfgmap", false, "CFGMAP");
    }


    public DPBeanDao(DaoConfig config) {
        super(config);
    }

    public DPBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; with false, an existing table
        // makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every identifier is double-quoted, which lets names that are also SQL keywords, such as
        // DESC, TEXT, VALUES, MAX and MIN, serve as column names.
        db.execSQL("CREATE TABLE " + constraint + "\"DPBEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROJECTINNERID\" TEXT," + // 1: projectinnerid
                "\"FLOORINNERID\" TEXT," + // 2: floorinnerid
                "\"ROOMINNERID\" TEXT," + // 3: roominnerid
                "\"FUNCTIONTYPE\" TEXT," + // 4: functiontype
                "\"DEVICEID\" INTEGER NOT NULL ," + // 5: deviceid
                "\"DEVICEINNERID\" TEXT," + // 6: deviceinnerid
                "\"INNERID\" TEXT," + // 7: innerid
                "\"PROTOCOLID\" INTEGER NOT NULL ," + // 8: protocolid
                "\"DPID\" INTEGER NOT NULL ," + // 9: dpid
                "\"NAME\" TEXT," + // 10: name
                "\"DESC\" TEXT," + // 11: desc
                "\"TEXT\" TEXT," + // 12: text
                "\"VALUES\" TEXT," + // 13: values
                "\"TYPE\" INTEGER NOT NULL ," + // 14: type
                "\"SUBJECTION\" TEXT," + // 15: subjection
                "\"LINKAGETYPE\" TEXT," + // 16: linkagetype
                "\"MAX\" INTEGER NOT NULL ," + // 17: max
                "\"MIN\" INTEGER NOT NULL ," + // 18: min
                "\"UNIT\" TEXT," + // 19: unit
                "\"STEP\" REAL," + // 20: step
                "\"CFGMAP\" TEXT);"); // 21: cfgmap
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping an absent table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DPBEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DPBean entity) {
        // Resets every parameter to NULL so each nullable field skipped below is stored as NULL,
        // not left over from the entity previously bound to a reused statement.
        stmt.clearBindings();

        // A null id leaves index 1 unbound, so on insert the autoincrement key is assigned by
        // SQLite.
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

        String functiontype = entity.getFunctiontype();
        if (functiontype != null) {
            stmt.bindString(5, functiontype);
        }
        // Primitive getters are bound with no null check: a value of 0 is stored as 0, never NULL,
        // which keeps the NOT NULL column satisfied.
        stmt.bindLong(6, entity.getDeviceid());

        String deviceinnerid = entity.getDeviceinnerid();
        if (deviceinnerid != null) {
            stmt.bindString(7, deviceinnerid);
        }

        String innerid = entity.getInnerid();
        if (innerid != null) {
            stmt.bindString(8, innerid);
        }
        // protocolid and dpid take adjacent indices 9 and 10, matching ordinals 8 and 9.
        stmt.bindLong(9, entity.getProtocolid());
        stmt.bindLong(10, entity.getDpid());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(11, name);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(12, desc);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(13, text);
        }

        String values = entity.getValues();
        if (values != null) {
            stmt.bindString(14, values);
        }
        // type has ordinal 14 and goes to index 15; the bind index stays one ahead of the ordinal
        // all the way to cfgmap at 22.
        stmt.bindLong(15, entity.getType());

        String subjection = entity.getSubjection();
        if (subjection != null) {
            stmt.bindString(16, subjection);
        }

        String linkagetype = entity.getLinkagetype();
        if (linkagetype != null) {
            stmt.bindString(17, linkagetype);
        }
        stmt.bindLong(18, entity.getMax());
        stmt.bindLong(19, entity.getMin());

        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(20, unit);
        }

        // bindDouble widens the Float to double, so 0.1f is stored as 0.10000000149011612;
        // readEntity narrows it back with getFloat to 0.1f, so only float precision is kept.
        Float step = entity.getStep();
        if (step != null) {
            stmt.bindDouble(21, step);
        }

        String cfgmap = entity.getCfgmap();
        if (cfgmap != null) {
            stmt.bindString(22, cfgmap);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for the platform statement type; any change to
     * indices or null handling must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DPBean entity) {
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

        String functiontype = entity.getFunctiontype();
        if (functiontype != null) {
            stmt.bindString(5, functiontype);
        }
        stmt.bindLong(6, entity.getDeviceid());

        String deviceinnerid = entity.getDeviceinnerid();
        if (deviceinnerid != null) {
            stmt.bindString(7, deviceinnerid);
        }

        String innerid = entity.getInnerid();
        if (innerid != null) {
            stmt.bindString(8, innerid);
        }
        stmt.bindLong(9, entity.getProtocolid());
        stmt.bindLong(10, entity.getDpid());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(11, name);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(12, desc);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(13, text);
        }

        String values = entity.getValues();
        if (values != null) {
            stmt.bindString(14, values);
        }
        stmt.bindLong(15, entity.getType());

        String subjection = entity.getSubjection();
        if (subjection != null) {
            stmt.bindString(16, subjection);
        }

        String linkagetype = entity.getLinkagetype();
        if (linkagetype != null) {
            stmt.bindString(17, linkagetype);
        }
        stmt.bindLong(18, entity.getMax());
        stmt.bindLong(19, entity.getMin());

        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(20, unit);
        }

        Float step = entity.getStep();
        if (step != null) {
            stmt.bindDouble(21, step);
        }

        String cfgmap = entity.getCfgmap();
        if (cfgmap != null) {
            stmt.bindString(22, cfgmap);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity start at any column of a wider cursor; with offset 3, the key is
        // column 3 and cfgmap is column 24.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DPBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the DPBean constructor's parameter order, which matches column order.
        // String and Float columns are null-checked before reading, while int columns are read
        // directly with getInt because the schema forbids NULL there.
        DPBean entity = new DPBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectinnerid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // floorinnerid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // roominnerid
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // functiontype
                cursor.getInt(offset + 5), // deviceid
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deviceinnerid
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // innerid
                cursor.getInt(offset + 8), // protocolid
                cursor.getInt(offset + 9), // dpid
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // name
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // desc
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // text
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // values
                cursor.getInt(offset + 14), // type
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // subjection
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // linkagetype
                cursor.getInt(offset + 17), // max
                cursor.getInt(offset + 18), // min
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // unit
                cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20), // step
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // cfgmap
        );
        // A fresh object on every call; the overload below fills an existing instance instead.
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DPBean entity, int offset) {
        // Overwrites every field of the given instance from the row, including id, so a reused
        // object takes on the identity of the row it was loaded from.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectinnerid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFloorinnerid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRoominnerid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFunctiontype(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceid(cursor.getInt(offset + 5));
        entity.setDeviceinnerid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInnerid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProtocolid(cursor.getInt(offset + 8));
        entity.setDpid(cursor.getInt(offset + 9));
        entity.setName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDesc(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setText(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setValues(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setType(cursor.getInt(offset + 14));
        entity.setSubjection(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLinkagetype(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMax(cursor.getInt(offset + 17));
        entity.setMin(cursor.getInt(offset + 18));
        entity.setUnit(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // The isNull check keeps a missing step as null instead of turning it into a number.
        entity.setStep(cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20));
        entity.setCfgmap(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(DPBean entity, long rowId) {
        // Stores the row id SQLite assigned, so later updates and deletes of this object address
        // that row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DPBean entity) {
        // A null entity yields a null key instead of an exception.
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
    public boolean hasKey(DPBean entity) {
        // Dereferences entity directly, so callers must pass a non-null object.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
