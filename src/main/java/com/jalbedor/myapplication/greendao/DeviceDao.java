/*
 * Maps Device objects to rows of the SQLite table DEVICE through greenDAO's AbstractDao, which
 * calls these methods to create and drop the table, bind an entity into insert or update
 * statements, and read cursor rows back into entities. One fixed column order ties everything
 * together: the Properties ordinals, the column list in createTable, the 1-based parameter indexes
 * in both bindValues methods, and the 0-based cursor indexes in both readEntity methods. Adding,
 * removing or reordering a column therefore has to be done in all of these places at once, and
 * also in the argument order of the Device constructor. The primary key is a nullable Long id that
 * SQLite assigns on insert and that updateKeyAfterInsert then writes back into the entity.
 */
package com.jalbedor.myapplication.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalranix.second.menred.entity.response.test.Device;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "DEVICE".
*/
public class DeviceDao extends AbstractDao<Device, Long> {

    /**
     * Table name exposed to callers; createTable and dropTable write the quoted name "DEVICE"
     * literally instead of using this constant, so renaming the table means editing all three.
     */
    public static final String TABLENAME = "DEVICE";

    /**
     * Properties of entity Device.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds its ordinal (the column's position), Java type, field name,
         * primary-key flag and SQL column name. Ordinal 0 is the only one flagged as primary key,
         * and it maps to the column "_id", not "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Projectinnerid = new Property(1, String.class, "projectinnerid", false, "PROJECTINNERID");
        public final static Property Floorinnerid = new Property(2, String.class, "floorinnerid", false, "FLOORINNERID");
        public final static Property Roominnerid = new Property(3, String.class, "roominnerid", false, "ROOMINNERID");
        public final static Property Innerid = new Property(4, String.class, "innerid", false, "INNERID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        /**
         * A primitive Java type such as int here matches a NOT NULL column in createTable, so it
         * is always bound and always read without a null check; String and wrapper types are
         * nullable.
         */
        public final static Property Deviceid = new Property(6, int.class, "deviceid", false, "DEVICEID");
        public final static Property Protocolid = new Property(7, int.class, "protocolid", false, "PROTOCOLID");
        public final static Property Buildid = new Property(8, int.class, "buildid", false, "BUILDID");
        public final static Property Buildname = new Property(9, String.class, "buildname", false, "BUILDNAME");
        public final static Property Floorid = new Property(10, int.class, "floorid", false, "FLOORID");
        public final static Property Newfloorid = new Property(11, String.class, "newfloorid", false, "NEWFLOORID");
        public final static Property Floorname = new Property(12, String.class, "floorname", false, "FLOORNAME");
        public final static Property Roomid = new Property(13, int.class, "roomid", false, "ROOMID");
        public final static Property Newroomid = new Property(14, String.class, "newroomid", false, "NEWROOMID");
        public final static Property Roomname = new Property(15, String.class, "roomname", false, "ROOMNAME");
        public final static Property Type = new Property(16, String.class, "type", false, "TYPE");
        public final static Property Jsontext = new Property(17, String.class, "jsontext", false, "JSONTEXT");
        public final static Property Brand = new Property(18, String.class, "brand", false, "BRAND");
        public final static Property Model1 = new Property(19, String.class, "model1", false, "MODEL1");
        public final static Property Model2 = new Property(20, String.class, "model2", false, "MODEL2");
        public final static Property Delay = new Property(21, int.class, "delay", false, "DELAY");
        /**
         * Integer rather than int, so unlike the other whole-number columns ELECTRICITY is
         * nullable: createTable gives it no NOT NULL, bindValues skips it when null, and
         * readEntity checks isNull before reading it.
         */
        public final static Property Electricity = new Property(22, Integer.class, "electricity", false, "ELECTRICITY");
        public final static Property Issecuritydev = new Property(23, String.class, "issecuritydev", false, "ISSECURITYDEV");
        /**
         * Booleans are stored as INTEGER NOT NULL holding 1 or 0, because SQLite has no boolean
         * column type.
         */
        public final static Property Isdimming = new Property(24, boolean.class, "isdimming", false, "ISDIMMING");
        public final static Property Isselect = new Property(25, boolean.class, "isselect", false, "ISSELECT");
        public final static Property Song_name = new Property(26, String.class, "song_name", false, "SONG_NAME");
        public final static Property Air_switch_exception_state = new Property(27, int.class, "air_switch_exception_state", false, "AIR_SWITCH_EXCEPTION_STATE");
        public final static Property Sn = new Property(28, String.class, "sn", false, "SN");
        public final static Property Parentid = new Property(29, int.class, "parentid", false, "PARENTID");
        public final static Property Floor_innerid = new Property(30, String.class, "floor_innerid", false, "FLOOR_INNERID");
        public final static Property Room_innerid = new Property(31, String.class, "room_innerid", false, "ROOM_INNERID");
        /**
         * The field name is camelCase but the column is upper snake case; queries must use this
         * Property, or the name LAST_UPDATE_SETTEMP_TIME, rather than the field name.
         */
        public final static Property LastUpdateSettempTime = new Property(32, long.class, "lastUpdateSettempTime", false, "LAST_UPDATE_SETTEMP_TIME");
        public final static Property Extend = new Property(33, String.class, "extend", false, "EXTEND");
    }


    public DeviceDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session form is the one AbstractDao uses to reach the DaoSession the DAO belongs to; the
     * single-argument form above passes only the configuration.
     */
    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS "DEVICE" (",
        // which makes a repeated call harmless; with false a second call fails because the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in Property ordinal order, and the trailing comment on each line
        // gives that ordinal. AUTOINCREMENT on "_id" means SQLite picks the key whenever an insert
        // leaves it NULL, and NOT NULL appears only on columns whose Java type is primitive.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROJECTINNERID\" TEXT," + // 1: projectinnerid
                "\"FLOORINNERID\" TEXT," + // 2: floorinnerid
                "\"ROOMINNERID\" TEXT," + // 3: roominnerid
                "\"INNERID\" TEXT," + // 4: innerid
                "\"NAME\" TEXT," + // 5: name
                "\"DEVICEID\" INTEGER NOT NULL ," + // 6: deviceid
                "\"PROTOCOLID\" INTEGER NOT NULL ," + // 7: protocolid
                "\"BUILDID\" INTEGER NOT NULL ," + // 8: buildid
                "\"BUILDNAME\" TEXT," + // 9: buildname
                "\"FLOORID\" INTEGER NOT NULL ," + // 10: floorid
                "\"NEWFLOORID\" TEXT," + // 11: newfloorid
                "\"FLOORNAME\" TEXT," + // 12: floorname
                "\"ROOMID\" INTEGER NOT NULL ," + // 13: roomid
                "\"NEWROOMID\" TEXT," + // 14: newroomid
                "\"ROOMNAME\" TEXT," + // 15: roomname
                "\"TYPE\" TEXT," + // 16: type
                "\"JSONTEXT\" TEXT," + // 17: jsontext
                "\"BRAND\" TEXT," + // 18: brand
                "\"MODEL1\" TEXT," + // 19: model1
                "\"MODEL2\" TEXT," + // 20: model2
                "\"DELAY\" INTEGER NOT NULL ," + // 21: delay
                "\"ELECTRICITY\" INTEGER," + // 22: electricity
                "\"ISSECURITYDEV\" TEXT," + // 23: issecuritydev
                "\"ISDIMMING\" INTEGER NOT NULL ," + // 24: isdimming
                "\"ISSELECT\" INTEGER NOT NULL ," + // 25: isselect
                "\"SONG_NAME\" TEXT," + // 26: song_name
                "\"AIR_SWITCH_EXCEPTION_STATE\" INTEGER NOT NULL ," + // 27: air_switch_exception_state
                "\"SN\" TEXT," + // 28: sn
                "\"PARENTID\" INTEGER NOT NULL ," + // 29: parentid
                "\"FLOOR_INNERID\" TEXT," + // 30: floor_innerid
                "\"ROOM_INNERID\" TEXT," + // 31: room_innerid
                "\"LAST_UPDATE_SETTEMP_TIME\" INTEGER NOT NULL ," + // 32: lastUpdateSettempTime
                "\"EXTEND\" TEXT);"); // 33: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement is DROP TABLE IF EXISTS "DEVICE", which does nothing
        // when the table is absent; without it, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Device entity) {
        // Prepared statements are reused across entities, and the null checks below leave
        // parameters unbound when a value is null. Clearing first makes every skipped parameter
        // NULL; without it, a null field would silently keep the value bound for the previous
        // entity.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns a new row id through
        // AUTOINCREMENT; a non-null id is written as given.
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based, so each column's index is its ordinal plus one:
            // id, ordinal 0, binds at 1, and extend, ordinal 33, binds at 34.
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
 
        String innerid = entity.getInnerid();
        if (innerid != null) {
            stmt.bindString(5, innerid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        // Primitive fields cannot be null, so deviceid, protocolid and buildid are bound at 7, 8
        // and 9 without a check, matching their NOT NULL columns.
        stmt.bindLong(7, entity.getDeviceid());
        stmt.bindLong(8, entity.getProtocolid());
        stmt.bindLong(9, entity.getBuildid());
 
        String buildname = entity.getBuildname();
        if (buildname != null) {
            stmt.bindString(10, buildname);
        }
        stmt.bindLong(11, entity.getFloorid());
 
        String newfloorid = entity.getNewfloorid();
        if (newfloorid != null) {
            stmt.bindString(12, newfloorid);
        }
 
        String floorname = entity.getFloorname();
        if (floorname != null) {
            stmt.bindString(13, floorname);
        }
        stmt.bindLong(14, entity.getRoomid());
 
        String newroomid = entity.getNewroomid();
        if (newroomid != null) {
            stmt.bindString(15, newroomid);
        }
 
        String roomname = entity.getRoomname();
        if (roomname != null) {
            stmt.bindString(16, roomname);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(17, type);
        }
 
        String jsontext = entity.getJsontext();
        if (jsontext != null) {
            stmt.bindString(18, jsontext);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(19, brand);
        }
 
        String model1 = entity.getModel1();
        if (model1 != null) {
            stmt.bindString(20, model1);
        }
 
        String model2 = entity.getModel2();
        if (model2 != null) {
            stmt.bindString(21, model2);
        }
        stmt.bindLong(22, entity.getDelay());
 
        // The Integer is auto-unboxed and widened to long for bindLong only after the null check,
        // since unboxing a null would throw a NullPointerException.
        Integer electricity = entity.getElectricity();
        if (electricity != null) {
            stmt.bindLong(23, electricity);
        }
 
        String issecuritydev = entity.getIssecuritydev();
        if (issecuritydev != null) {
            stmt.bindString(24, issecuritydev);
        }
        // true binds 1 and false binds 0, the same encoding readEntity decodes with a nonzero
        // test.
        stmt.bindLong(25, entity.getIsdimming() ? 1L: 0L);
        stmt.bindLong(26, entity.getIsselect() ? 1L: 0L);
 
        String song_name = entity.getSong_name();
        if (song_name != null) {
            stmt.bindString(27, song_name);
        }
        stmt.bindLong(28, entity.getAir_switch_exception_state());
 
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(29, sn);
        }
        stmt.bindLong(30, entity.getParentid());
 
        String floor_innerid = entity.getFloor_innerid();
        if (floor_innerid != null) {
            stmt.bindString(31, floor_innerid);
        }
 
        String room_innerid = entity.getRoom_innerid();
        if (room_innerid != null) {
            stmt.bindString(32, room_innerid);
        }
        // The long is bound as is, with no narrowing, into the INTEGER NOT NULL column at ordinal
        // 32.
        stmt.bindLong(33, entity.getLastUpdateSettempTime());
 
        String extend = entity.getExtend();
        if (extend != null) {
            // extend, ordinal 33, is the last column, so parameter 34 is the highest index bound;
            // the statement AbstractDao prepares must therefore have exactly 34 parameters.
            stmt.bindString(34, extend);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Device entity) {
        // Same steps as the DatabaseStatement version above, but for Android's SQLiteStatement.
        // Both bodies must keep identical indexes and null handling, or rows written through one
        // path would differ from rows written through the other.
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
 
        String innerid = entity.getInnerid();
        if (innerid != null) {
            stmt.bindString(5, innerid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getDeviceid());
        stmt.bindLong(8, entity.getProtocolid());
        stmt.bindLong(9, entity.getBuildid());
 
        String buildname = entity.getBuildname();
        if (buildname != null) {
            stmt.bindString(10, buildname);
        }
        stmt.bindLong(11, entity.getFloorid());
 
        String newfloorid = entity.getNewfloorid();
        if (newfloorid != null) {
            stmt.bindString(12, newfloorid);
        }
 
        String floorname = entity.getFloorname();
        if (floorname != null) {
            stmt.bindString(13, floorname);
        }
        stmt.bindLong(14, entity.getRoomid());
 
        String newroomid = entity.getNewroomid();
        if (newroomid != null) {
            stmt.bindString(15, newroomid);
        }
 
        String roomname = entity.getRoomname();
        if (roomname != null) {
            stmt.bindString(16, roomname);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(17, type);
        }
 
        String jsontext = entity.getJsontext();
        if (jsontext != null) {
            stmt.bindString(18, jsontext);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(19, brand);
        }
 
        String model1 = entity.getModel1();
        if (model1 != null) {
            stmt.bindString(20, model1);
        }
 
        String model2 = entity.getModel2();
        if (model2 != null) {
            stmt.bindString(21, model2);
        }
        stmt.bindLong(22, entity.getDelay());
 
        Integer electricity = entity.getElectricity();
        if (electricity != null) {
            stmt.bindLong(23, electricity);
        }
 
        String issecuritydev = entity.getIssecuritydev();
        if (issecuritydev != null) {
            stmt.bindString(24, issecuritydev);
        }
        stmt.bindLong(25, entity.getIsdimming() ? 1L: 0L);
        stmt.bindLong(26, entity.getIsselect() ? 1L: 0L);
 
        String song_name = entity.getSong_name();
        if (song_name != null) {
            stmt.bindString(27, song_name);
        }
        stmt.bindLong(28, entity.getAir_switch_exception_state());
 
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(29, sn);
        }
        stmt.bindLong(30, entity.getParentid());
 
        String floor_innerid = entity.getFloor_innerid();
        if (floor_innerid != null) {
            stmt.bindString(31, floor_innerid);
        }
 
        String room_innerid = entity.getRoom_innerid();
        if (room_innerid != null) {
            stmt.bindString(32, room_innerid);
        }
        stmt.bindLong(33, entity.getLastUpdateSettempTime());
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(34, extend);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. The key sits at offset +
        // 0 and is returned as null when the column is NULL rather than read as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    protected final Long updateKeyAfterInsert(Device entity, long rowId) {
        // After an insert SQLite's row id becomes the entity's id, so a Device inserted with a
        // null id leaves holding, for example, 42, and can then be updated or deleted by that key.
        // The same value is returned to AbstractDao.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Device entity) {
        // A null entity yields a null key instead of an exception, and so does a Device that has
        // not been given an id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Device entity) {
        // Unlike getKey this dereferences the entity directly, so the caller must pass a non-null
        // Device; it returns false when the id is still null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Device readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinal order, and each index is offset + ordinal. With
        // offset 0, deviceid comes from column 6; if this entity's columns started at cursor
        // column 5, the same value would come from column 11. Nullable columns are tested with
        // isNull first so SQL NULL becomes Java null, while primitive columns are read straight
        // through getInt or getLong.
        Device entity = new Device( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectinnerid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // floorinnerid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // roominnerid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // innerid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.getInt(offset + 6), // deviceid
            cursor.getInt(offset + 7), // protocolid
            cursor.getInt(offset + 8), // buildid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // buildname
            cursor.getInt(offset + 10), // floorid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // newfloorid
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // floorname
            cursor.getInt(offset + 13), // roomid
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // newroomid
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // roomname
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // type
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // jsontext
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // brand
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // model1
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // model2
            cursor.getInt(offset + 21), // delay
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // electricity
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // issecuritydev
            cursor.getShort(offset + 24) != 0, // isdimming
            cursor.getShort(offset + 25) != 0, // isselect
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // song_name
            cursor.getInt(offset + 27), // air_switch_exception_state
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // sn
            cursor.getInt(offset + 29), // parentid
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // floor_innerid
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // room_innerid
            cursor.getLong(offset + 32), // lastUpdateSettempTime
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33) // extend
        );
        // A new Device is built for every call; nothing is cached at this level.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        // Fills an existing Device from the cursor instead of constructing one, using the same
        // offset + ordinal indexes and null handling as the constructor-based readEntity above.
        // Every field is overwritten, so a NULL column clears a nullable field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectinnerid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFloorinnerid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRoominnerid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInnerid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceid(cursor.getInt(offset + 6));
        entity.setProtocolid(cursor.getInt(offset + 7));
        entity.setBuildid(cursor.getInt(offset + 8));
        entity.setBuildname(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFloorid(cursor.getInt(offset + 10));
        entity.setNewfloorid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFloorname(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRoomid(cursor.getInt(offset + 13));
        entity.setNewroomid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRoomname(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setType(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setJsontext(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBrand(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setModel1(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setModel2(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setDelay(cursor.getInt(offset + 21));
        entity.setElectricity(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setIssecuritydev(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false, mirroring the
        // 1L/0L written by bindValues.
        entity.setIsdimming(cursor.getShort(offset + 24) != 0);
        entity.setIsselect(cursor.getShort(offset + 25) != 0);
        entity.setSong_name(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setAir_switch_exception_state(cursor.getInt(offset + 27));
        entity.setSn(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setParentid(cursor.getInt(offset + 29));
        entity.setFloor_innerid(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setRoom_innerid(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        // Read as a long over the full range, matching the bindLong in bindValues, so values
        // outside the int range survive a round trip unchanged.
        entity.setLastUpdateSettempTime(cursor.getLong(offset + 32));
        entity.setExtend(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
     }
    
}
