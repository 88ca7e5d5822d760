/*
 * Maps Project objects to rows of the PROJECT SQLite table through greenDAO's AbstractDao, which
 * calls these overrides when it inserts, loads or refreshes entities. createTable and dropTable
 * manage the schema. The two bindValues overloads copy an entity into the parameters of a prepared
 * statement, and the readEntity methods copy a cursor row back into an entity. These paths share
 * one column order, from _id at position 0 to IPADDRESS at position 19, which the Properties
 * ordinals, the CREATE TABLE text, the bind indices and the cursor offsets must all follow. After
 * an insert, updateKeyAfterInsert stores the row id SQLite assigned back into the entity.
 */
package com.jalbedor.myapplication.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalranix.second.menred.entity.response.test.Project;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PROJECT".
 */
public class ProjectDao extends AbstractDao<Project, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable spell out themselves, since
     * neither of them reads this constant.
     */
    public static final String TABLENAME = "PROJECT";

    /**
     * Properties of entity Project.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, whether it is the primary key,
         * and its column name. The ordinal equals the cursor offset used by readEntity and is one
         * less than the 1-based bind index, so Innerid at ordinal 1 is read at offset+1 and bound
         * at parameter 2. Only Id is marked as the key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Innerid = new Property(1, String.class, "innerid", false, "INNERID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Srcaddress = new Property(3, String.class, "srcaddress", false, "SRCADDRESS");
        public final static Property Mibeejson = new Property(4, String.class, "mibeejson", false, "MIBEEJSON");
        /**
         * Primitive types (int, long, boolean) mark the columns declared NOT NULL in createTable,
         * while wrapper types such as the Integer fields just below may hold null and map to
         * nullable columns.
         */
        public final static Property Customer_level = new Property(5, int.class, "customer_level", false, "CUSTOMER_LEVEL");
        public final static Property Customer_permission = new Property(6, String.class, "customer_permission", false, "CUSTOMER_PERMISSION");
        public final static Property Customer_notdisturb = new Property(7, Integer.class, "customer_notdisturb", false, "CUSTOMER_NOTDISTURB");
        public final static Property Customer_messagetype = new Property(8, Integer.class, "customer_messagetype", false, "CUSTOMER_MESSAGETYPE");
        public final static Property Customer_timestamp = new Property(9, long.class, "customer_timestamp", false, "CUSTOMER_TIMESTAMP");
        public final static Property Nh_account_id = new Property(10, String.class, "nh_account_id", false, "NH_ACCOUNT_ID");
        public final static Property Nh_projectCode = new Property(11, String.class, "nh_projectCode", false, "NH_PROJECT_CODE");
        public final static Property Main_mobile = new Property(12, String.class, "main_mobile", false, "MAIN_MOBILE");
        public final static Property Rokidurl = new Property(13, String.class, "rokidurl", false, "ROKIDURL");
        public final static Property Address = new Property(14, String.class, "address", false, "ADDRESS");
        public final static Property Pic = new Property(15, String.class, "pic", false, "PIC");
        /**
         * SQLite has no boolean type, so this flag lives in an INTEGER column as 1 or 0.
         */
        public final static Property IsSelected = new Property(16, boolean.class, "isSelected", false, "IS_SELECTED");
        public final static Property Scenetext = new Property(17, String.class, "scenetext", false, "SCENETEXT");
        public final static Property Scheduletext = new Property(18, String.class, "scheduletext", false, "SCHEDULETEXT");
        public final static Property Ipaddress = new Property(19, String.class, "ipaddress", false, "IPADDRESS");
    }

    /**
     * Both constructors pass their arguments straight to AbstractDao; the second also links the
     * DAO to a DaoSession.
     */
    public ProjectDao(DaoConfig config) {
        super(config);
    }

    public ProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the option apart from the quoted name, giving CREATE TABLE IF
        // NOT EXISTS "PROJECT" when ifNotExists is true and CREATE TABLE "PROJECT" otherwise;
        // without the option the statement fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must stay in step with the Properties ordinals. _id is INTEGER PRIMARY
        // KEY AUTOINCREMENT, so SQLite picks the value whenever an insert leaves it NULL and does
        // not reuse an id handed out before.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"INNERID\" TEXT," + // 1: innerid
                "\"NAME\" TEXT," + // 2: name
                "\"SRCADDRESS\" TEXT," + // 3: srcaddress
                "\"MIBEEJSON\" TEXT," + // 4: mibeejson
                "\"CUSTOMER_LEVEL\" INTEGER NOT NULL," + // 5: customer_level
                "\"CUSTOMER_PERMISSION\" TEXT," + // 6: customer_permission
                "\"CUSTOMER_NOTDISTURB\" INTEGER," + // 7: customer_notdisturb
                "\"CUSTOMER_MESSAGETYPE\" INTEGER," + // 8: customer_messagetype
                "\"CUSTOMER_TIMESTAMP\" INTEGER NOT NULL," + // 9: customer_timestamp
                "\"NH_ACCOUNT_ID\" TEXT," + // 10: nh_account_id
                "\"NH_PROJECT_CODE\" TEXT," + // 11: nh_projectCode
                "\"MAIN_MOBILE\" TEXT," + // 12: main_mobile
                "\"ROKIDURL\" TEXT," + // 13: rokidurl
                "\"ADDRESS\" TEXT," + // 14: address
                "\"PIC\" TEXT," + // 15: pic
                "\"IS_SELECTED\" INTEGER NOT NULL," + // 16: isSelected
                "\"SCENETEXT\" TEXT," + // 17: scenetext
                "\"SCHEDULETEXT\" TEXT," + // 18: scheduletext
                "\"IPADDRESS\" TEXT);"); // 19: ipaddress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement fails when the table is absent; with true it does
        // nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Project entity) {
        // Clearing first resets every parameter to NULL, so a value bound for an earlier entity on
        // a reused statement cannot survive into a column whose field is null now. Each null check
        // below relies on this rather than binding NULL explicitly.
        stmt.clearBindings();

        // A null id is left unbound and so stays NULL, which lets AUTOINCREMENT choose the row id
        // on insert; a set id is written as given and targets that exact row.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String innerid = entity.getInnerid();
        if (innerid != null) {
            stmt.bindString(2, innerid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String srcaddress = entity.getSrcaddress();
        if (srcaddress != null) {
            stmt.bindString(4, srcaddress);
        }

        String mibeejson = entity.getMibeejson();
        if (mibeejson != null) {
            stmt.bindString(5, mibeejson);
        }
        // customer_level is a primitive int, so it is always bound with no null check, matching
        // its NOT NULL column.
        stmt.bindLong(6, entity.getCustomer_level());

        String customer_permission = entity.getCustomer_permission();
        if (customer_permission != null) {
            stmt.bindString(7, customer_permission);
        }

        // Nullable Integer fields are unboxed and widened to long only after the null check,
        // because unboxing null would throw a NullPointerException.
        Integer customer_notdisturb = entity.getCustomer_notdisturb();
        if (customer_notdisturb != null) {
            stmt.bindLong(8, customer_notdisturb);
        }

        Integer customer_messagetype = entity.getCustomer_messagetype();
        if (customer_messagetype != null) {
            stmt.bindLong(9, customer_messagetype);
        }
        // The primitive long timestamp is bound directly into its NOT NULL column.
        stmt.bindLong(10, entity.getCustomer_timestamp());

        String nh_account_id = entity.getNh_account_id();
        if (nh_account_id != null) {
            stmt.bindString(11, nh_account_id);
        }

        String nh_projectCode = entity.getNh_projectCode();
        if (nh_projectCode != null) {
            stmt.bindString(12, nh_projectCode);
        }

        String main_mobile = entity.getMain_mobile();
        if (main_mobile != null) {
            stmt.bindString(13, main_mobile);
        }

        String rokidurl = entity.getRokidurl();
        if (rokidurl != null) {
            stmt.bindString(14, rokidurl);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(15, address);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(16, pic);
        }
        // true is stored as 1 and false as 0.
        stmt.bindLong(17, entity.getIsSelected() ? 1L : 0L);

        String scenetext = entity.getScenetext();
        if (scenetext != null) {
            stmt.bindString(18, scenetext);
        }

        String scheduletext = entity.getScheduletext();
        if (scheduletext != null) {
            stmt.bindString(19, scheduletext);
        }

        String ipaddress = entity.getIpaddress();
        if (ipaddress != null) {
            // ipaddress is the last of 20 parameters, matching the 20 columns in createTable.
            stmt.bindString(20, ipaddress);
        }
    }

    /**
     * Same binding for a raw Android SQLiteStatement. It repeats the overload above step for step,
     * so any column change must be made in both with identical indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Project entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String innerid = entity.getInnerid();
        if (innerid != null) {
            stmt.bindString(2, innerid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String srcaddress = entity.getSrcaddress();
        if (srcaddress != null) {
            stmt.bindString(4, srcaddress);
        }

        String mibeejson = entity.getMibeejson();
        if (mibeejson != null) {
            stmt.bindString(5, mibeejson);
        }
        stmt.bindLong(6, entity.getCustomer_level());

        String customer_permission = entity.getCustomer_permission();
        if (customer_permission != null) {
            stmt.bindString(7, customer_permission);
        }

        Integer customer_notdisturb = entity.getCustomer_notdisturb();
        if (customer_notdisturb != null) {
            stmt.bindLong(8, customer_notdisturb);
        }

        Integer customer_messagetype = entity.getCustomer_messagetype();
        if (customer_messagetype != null) {
            stmt.bindLong(9, customer_messagetype);
        }
        stmt.bindLong(10, entity.getCustomer_timestamp());

        String nh_account_id = entity.getNh_account_id();
        if (nh_account_id != null) {
            stmt.bindString(11, nh_account_id);
        }

        String nh_projectCode = entity.getNh_projectCode();
        if (nh_projectCode != null) {
            stmt.bindString(12, nh_projectCode);
        }

        String main_mobile = entity.getMain_mobile();
        if (main_mobile != null) {
            stmt.bindString(13, main_mobile);
        }

        String rokidurl = entity.getRokidurl();
        if (rokidurl != null) {
            stmt.bindString(14, rokidurl);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(15, address);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(16, pic);
        }
        stmt.bindLong(17, entity.getIsSelected() ? 1L : 0L);

        String scenetext = entity.getScenetext();
        if (scenetext != null) {
            stmt.bindString(18, scenetext);
        }

        String scheduletext = entity.getScheduletext();
        if (scheduletext != null) {
            stmt.bindString(19, scheduletext);
        }

        String ipaddress = entity.getIpaddress();
        if (ipaddress != null) {
            stmt.bindString(20, ipaddress);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the cursor row, which lets the
        // entity start partway through a wider row; a NULL _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Project readEntity(Cursor cursor, int offset) {
        // Arguments must follow the Project constructor's parameter order, which mirrors the
        // column order. The NOT NULL columns at offsets 5, 9 and 16 are read without an isNull
        // check. isSelected treats any nonzero stored value as true, so 1 gives true and 0 gives
        // false.
        Project entity = new Project( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // innerid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // srcaddress
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mibeejson
                cursor.getInt(offset + 5), // customer_level
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // customer_permission
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // customer_notdisturb
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // customer_messagetype
                cursor.getLong(offset + 9), // customer_timestamp
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // nh_account_id
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // nh_projectCode
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // main_mobile
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // rokidurl
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // address
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // pic
                cursor.getShort(offset + 16) != 0, // isSelected
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // scenetext
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // scheduletext
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // ipaddress
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Project entity, int offset) {
        // Refreshes an existing entity in place from the same column layout. Every setter is
        // called, so each field, including one whose column is now NULL, is overwritten instead of
        // keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInnerid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSrcaddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMibeejson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCustomer_level(cursor.getInt(offset + 5));
        entity.setCustomer_permission(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCustomer_notdisturb(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCustomer_messagetype(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCustomer_timestamp(cursor.getLong(offset + 9));
        entity.setNh_account_id(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNh_projectCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMain_mobile(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRokidurl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAddress(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPic(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsSelected(cursor.getShort(offset + 16) != 0);
        entity.setScenetext(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setScheduletext(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIpaddress(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
    }

    @Override
    protected final Long updateKeyAfterInsert(Project entity, long rowId) {
        // rowId is the id SQLite returned for the insert; because _id is an INTEGER PRIMARY KEY it
        // equals the new row's key. Storing it lets later updates and deletes of this entity
        // address the right row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Project entity) {
        // Returns null both for a null entity and for one that has no id yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Project entity) {
        // Unlike getKey this reads entity without a null check, so it needs a non-null argument;
        // false means the entity has no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that a Project can take its key after construction through setId, which
        // updateKeyAfterInsert relies on.
        return true;
    }

}
