/*
 * Maps Room objects to rows of the ROOM SQLite table for greenDAO's AbstractDao, which calls these
 * methods when it saves, loads and refreshes rooms. createTable defines 14 columns in a fixed
 * order. The Properties ordinals, the bind indices in both bindValues overloads (ordinal plus one)
 * and the cursor offsets in both readEntity methods all depend on that order. SQLite assigns _id
 * when an entity has none, and updateKeyAfterInsert copies it back into the entity.
 */
package com.jalbedor.myapplication.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalranix.second.menred.entity.response.test.Room;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ROOM".
 */
public class RoomDao extends AbstractDao<Room, Long> {

    /**
     * Must match the quoted name written out in createTable and dropTable, since neither of them
     * reads this constant.
     */
    public static final String TABLENAME = "ROOM";

    /**
     * Properties of entity Room.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal, Java type, field name, key flag and column name for each field. The ordinal is
         * the cursor offset and one less than the bind index, so Roomid at ordinal 5 is read at
         * offset+5 and bound at parameter 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Projectinnerid = new Property(1, String.class, "projectinnerid", false, "PROJECTINNERID");
        public final static Property Floorinnerid = new Property(2, String.class, "floorinnerid", false, "FLOORINNERID");
        public final static Property Floorname = new Property(3, String.class, "floorname", false, "FLOORNAME");
        public final static Property Innerid = new Property(4, String.class, "innerid", false, "INNERID");
        /**
         * roomid, sort and icon are primitive ints on NOT NULL columns, whereas isdefault below is
         * an Integer and may be null.
         */
        public final static Property Roomid = new Property(5, int.class, "roomid", false, "ROOMID");
        public final static Property Roomname = new Property(6, String.class, "roomname", false, "ROOMNAME");
        public final static Property Sort = new Property(7, int.class, "sort", false, "SORT");
        public final static Property Isdefault = new Property(8, Integer.class, "isdefault", false, "ISDEFAULT");
        public final static Property Pic = new Property(9, String.class, "pic", false, "PIC");
        /**
         * These three booleans are stored as INTEGER 1 or 0 in NOT NULL columns.
         */
        public final static Property Isselect = new Property(10, boolean.class, "isselect", false, "ISSELECT");
        public final static Property Isfirstroomoffloor = new Property(11, boolean.class, "isfirstroomoffloor", false, "ISFIRSTROOMOFFLOOR");
        public final static Property Islastroomoffloor = new Property(12, boolean.class, "islastroomoffloor", false, "ISLASTROOMOFFLOOR");
        public final static Property Icon = new Property(13, int.class, "icon", false, "ICON");
    }

    /**
     * Both constructors pass their arguments on to AbstractDao; the second also links the DAO to a
     * DaoSession.
     */
    public RoomDao(DaoConfig config) {
        super(config);
    }

    public RoomDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space separates the option from the quoted name, giving CREATE TABLE IF NOT
        // EXISTS "ROOM" when ifNotExists is true.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order must follow the Properties ordinals. An AUTOINCREMENT _id is filled in by
        // SQLite whenever an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ROOM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROJECTINNERID\" TEXT," + // 1: projectinnerid
                "\"FLOORINNERID\" TEXT," + // 2: floorinnerid
                "\"FLOORNAME\" TEXT," + // 3: floorname
                "\"INNERID\" TEXT," + // 4: innerid
                "\"ROOMID\" INTEGER NOT NULL," + // 5: roomid
                "\"ROOMNAME\" TEXT," + // 6: roomname
                "\"SORT\" INTEGER NOT NULL," + // 7: sort
                "\"ISDEFAULT\" INTEGER," + // 8: isdefault
                "\"PIC\" TEXT," + // 9: pic
                "\"ISSELECT\" INTEGER NOT NULL," + // 10: isselect
                "\"ISFIRSTROOMOFFLOOR\" INTEGER NOT NULL," + // 11: isfirstroomoffloor
                "\"ISLASTROOMOFFLOOR\" INTEGER NOT NULL," + // 12: islastroomoffloor
                "\"ICON\" INTEGER NOT NULL);"); // 13: icon
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS the drop fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROOM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Room entity) {
        // Resets every parameter to NULL first, so a nullable field that is skipped below cannot
        // inherit a value bound for a previous entity on the same statement.
        stmt.clearBindings();

        // A null id stays unbound, and therefore NULL, so SQLite assigns the key on insert.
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

        String floorname = entity.getFloorname();
        if (floorname != null) {
            stmt.bindString(4, floorname);
        }

        String innerid = entity.getInnerid();
        if (innerid != null) {
            stmt.bindString(5, innerid);
        }
        // Primitive fields are bound without a null check, matching their NOT NULL columns.
        stmt.bindLong(6, entity.getRoomid());

        String roomname = entity.getRoomname();
        if (roomname != null) {
            stmt.bindString(7, roomname);
        }
        stmt.bindLong(8, entity.getSort());

        // Unboxed to long only after the null check, since unboxing a null Integer would throw.
        Integer isdefault = entity.getIsdefault();
        if (isdefault != null) {
            stmt.bindLong(9, isdefault);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(10, pic);
        }
        // Each flag becomes 1 for true and 0 for false in parameters 11 to 13; icon fills the last
        // of the 14 parameters.
        stmt.bindLong(11, entity.getIsselect() ? 1L : 0L);
        stmt.bindLong(12, entity.getIsfirstroomoffloor() ? 1L : 0L);
        stmt.bindLong(13, entity.getIslastroomoffloor() ? 1L : 0L);
        stmt.bindLong(14, entity.getIcon());
    }

    /**
     * Raw Android SQLiteStatement version of the method above. The two must bind identical values
     * at identical indices, so a column change has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Room entity) {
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

        String floorname = entity.getFloorname();
        if (floorname != null) {
            stmt.bindString(4, floorname);
        }

        String innerid = entity.getInnerid();
        if (innerid != null) {
            stmt.bindString(5, innerid);
        }
        stmt.bindLong(6, entity.getRoomid());

        String roomname = entity.getRoomname();
        if (roomname != null) {
            stmt.bindString(7, roomname);
        }
        stmt.bindLong(8, entity.getSort());

        Integer isdefault = entity.getIsdefault();
        if (isdefault != null) {
            stmt.bindLong(9, isdefault);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(10, pic);
        }
        stmt.bindLong(11, entity.getIsselect() ? 1L : 0L);
        stmt.bindLong(12, entity.getIsfirstroomoffloor() ? 1L : 0L);
        stmt.bindLong(13, entity.getIslastroomoffloor() ? 1L : 0L);
        stmt.bindLong(14, entity.getIcon());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the row, at offset plus 0; a NULL
        // _id gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Room readEntity(Cursor cursor, int offset) {
        // Arguments must follow the Room constructor's parameter order, which mirrors the column
        // order. NOT NULL columns are read without isNull checks, and each flag is true for any
        // nonzero stored value, so 1 gives true and 0 gives false.
        Room entity = new Room( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectinnerid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // floorinnerid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // floorname
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // innerid
                cursor.getInt(offset + 5), // roomid
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // roomname
                cursor.getInt(offset + 7), // sort
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // isdefault
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pic
                cursor.getShort(offset + 10) != 0, // isselect
                cursor.getShort(offset + 11) != 0, // isfirstroomoffloor
                cursor.getShort(offset + 12) != 0, // islastroomoffloor
                cursor.getInt(offset + 13) // icon
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Room entity, int offset) {
        // Refreshes an existing Room in place, calling every setter so that fields whose columns
        // are now NULL are cleared rather than left stale.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectinnerid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFloorinnerid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFloorname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInnerid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRoomid(cursor.getInt(offset + 5));
        entity.setRoomname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSort(cursor.getInt(offset + 7));
        entity.setIsdefault(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setPic(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsselect(cursor.getShort(offset + 10) != 0);
        entity.setIsfirstroomoffloor(cursor.getShort(offset + 11) != 0);
        entity.setIslastroomoffloor(cursor.getShort(offset + 12) != 0);
        entity.setIcon(cursor.getInt(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(Room entity, long rowId) {
        // The row id SQLite returned equals the new _id, so the entity can be updated or deleted
        // by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Room entity) {
        // null for both a null entity and one that has not been inserted yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Room entity) {
        // Reads entity without a null check, unlike getKey, so callers must pass a non-null Room.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that a Room accepts its key after construction, which updateKeyAfterInsert
        // needs.
        return true;
    }

}
