/*
 * Persists PartBean objects in the SQLite table PART_BEAN through greenDAO's AbstractDao, with a
 * Long row id and nine nullable text columns. The project, floor, room and device identifiers come
 * first, then name, model, pic, shopurl and desc. bindValues writes an entity's fields into insert
 * or update statements, readKey and the two readEntity methods read a row back from a cursor
 * offset, and updateKeyAfterInsert records the id SQLite assigned. The Properties ordinals,
 * schema, bind indexes and cursor offsets share one column order.
 */
package com.jalbedor.myapplication.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalranix.second.menred.entity.response.test.PartBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PART_BEAN".
 */
public class PartBeanDao extends AbstractDao<PartBean, Long> {

    /**
     * Has to equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "PART_BEAN";

    /**
     * Properties of entity PartBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, key flag and column name. The
         * ordinal is the cursor offset and one less than the bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Projectinnerid = new Property(1, String.class, "projectinnerid", false, "PROJECTINNERID");
        public final static Property Floorinnerid = new Property(2, String.class, "floorinnerid", false, "FLOORINNERID");
        public final static Property Roominnerid = new Property(3, String.class, "roominnerid", false, "ROOMINNERID");
        public final static Property Deviceinnerid = new Property(4, String.class, "deviceinnerid", false, "DEVICEINNERID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Model = new Property(6, String.class, "model", false, "MODEL");
        public final static Property Pic = new Property(7, String.class, "pic", false, "PIC");
        public final static Property Shopurl = new Property(8, String.class, "shopurl", false, "SHOPURL");
        /**
         * DESC is also an SQL keyword, so this column name works in statements only when quoted,
         * as createTable does.
         */
        public final static Property Desc = new Property(9, String.class, "desc", false, "DESC");
    }

    /**
     * Only the configuration reaches the base class here; the other constructor also passes the
     * session.
     */
    public PartBeanDao(DaoConfig config) {
        super(config);
    }

    public PartBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false, running this against an existing table makes SQLite raise an
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column is quoted, which lets DESC serve as a column name despite being a keyword.
        // Only _id is constrained, as INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite fills it when
        // NULL is inserted and does not reuse the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"PART_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROJECTINNERID\" TEXT," + // 1: projectinnerid
                "\"FLOORINNERID\" TEXT," + // 2: floorinnerid
                "\"ROOMINNERID\" TEXT," + // 3: roominnerid
                "\"DEVICEINNERID\" TEXT," + // 4: deviceinnerid
                "\"NAME\" TEXT," + // 5: name
                "\"MODEL\" TEXT," + // 6: model
                "\"PIC\" TEXT," + // 7: pic
                "\"SHOPURL\" TEXT," + // 8: shopurl
                "\"DESC\" TEXT);"); // 9: desc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an error; every stored part row is
        // discarded either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PART_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PartBean entity) {
        // Each null field below is skipped rather than bound, so every parameter is reset to NULL
        // first; otherwise a reused statement would keep the previous entity's strings in those
        // slots.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next row id; a set id
        // writes that exact key.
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

        String deviceinnerid = entity.getDeviceinnerid();
        if (deviceinnerid != null) {
            stmt.bindString(5, deviceinnerid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(7, model);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(8, pic);
        }

        String shopurl = entity.getShopurl();
        if (shopurl != null) {
            stmt.bindString(9, shopurl);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            // The highest index is 10, for ordinal 9; a new field would take index 11 and offset
            // 10.
            stmt.bindString(10, desc);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PartBean entity) {
        // Same ten bindings on Android's SQLiteStatement; both overloads must change together, or
        // the two write paths would store different rows.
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

        String deviceinnerid = entity.getDeviceinnerid();
        if (deviceinnerid != null) {
            stmt.bindString(5, deviceinnerid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(7, model);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(8, pic);
        }

        String shopurl = entity.getShopurl();
        if (shopurl != null) {
            stmt.bindString(9, shopurl);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(10, desc);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull first, so a NULL key is returned as null and not as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PartBean readEntity(Cursor cursor, int offset) {
        // Reads ten consecutive columns starting at offset, mapping NULL to null. With offset 2,
        // id comes from column 2, name from column 7 and desc from column 11.
        PartBean entity = new PartBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectinnerid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // floorinnerid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // roominnerid
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceinnerid
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // model
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pic
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // shopurl
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // desc
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PartBean entity, int offset) {
        // Overwrites every field of an existing object, including clearing to null any fields
        // whose columns are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectinnerid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFloorinnerid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRoominnerid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceinnerid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setModel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPic(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setShopurl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDesc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(PartBean entity, long rowId) {
        // Without storing the assigned id, the object would keep a null key and could not be
        // updated or deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PartBean entity) {
        // A null entity produces a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PartBean entity) {
        // Unlike getKey, this needs a non-null entity; a false result means no id has been
        // assigned yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class write generated keys back into these objects after inserts.
        return true;
    }

}
