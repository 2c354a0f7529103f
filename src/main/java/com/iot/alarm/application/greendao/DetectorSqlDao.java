/*
 * Maps DetectorSql entities to rows of the DETECTOR_SQL table for greenDAO. createTable and
 * dropTable manage the schema, bindValues writes an entity's fields into an insert or update
 * statement, and readKey and readEntity build or refill entities from a cursor. The createTable
 * column order, the Property ordinals and the bind and read indexes all follow one sequence, id
 * first and placeHold last, so a new column must go in the same place in each. Booleans are stored
 * as 0 or 1, and after an insert the id is filled in from SQLite's row id.
 */
package com.iot.alarm.application.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.iot.alarm.application.greendao.bean.DetectorSql;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DETECTOR_SQL".
 */ 
public class DetectorSqlDao extends AbstractDao<DetectorSql, Long> {

    public static final String TABLENAME = "DETECTOR_SQL";

    /**
     * Properties of entity DetectorSql.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, equal to the read offset and to the bind
         * index minus one. true marks id as the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Did = new Property(2, String.class, "did", false, "DID");
        public final static Property Trig = new Property(3, boolean.class, "trig", false, "TRIG");
        public final static Property AntiTamper = new Property(4, boolean.class, "antiTamper", false, "ANTI_TAMPER");
        public final static Property LowBat = new Property(5, boolean.class, "lowBat", false, "LOW_BAT");
        public final static Property Alarm = new Property(6, boolean.class, "alarm", false, "ALARM");
        public final static Property DevType = new Property(7, int.class, "devType", false, "DEV_TYPE");
        public final static Property Rssi = new Property(8, int.class, "rssi", false, "RSSI");
        public final static Property Arm = new Property(9, boolean.class, "arm", false, "ARM");
        public final static Property Fault = new Property(10, boolean.class, "fault", false, "FAULT");
        public final static Property PlaceHold = new Property(11, String.class, "placeHold", false, "PLACE_HOLD");
    }


    public DetectorSqlDao(DaoConfig config) {
        super(config);
    }
    
    public DetectorSqlDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, running this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The boolean and int columns are NOT NULL because the entity holds them as primitives,
        // while _id and the three text columns may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DETECTOR_SQL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DID\" TEXT," + // 2: did
                "\"TRIG\" INTEGER NOT NULL ," + // 3: trig
                "\"ANTI_TAMPER\" INTEGER NOT NULL ," + // 4: antiTamper
                "\"LOW_BAT\" INTEGER NOT NULL ," + // 5: lowBat
                "\"ALARM\" INTEGER NOT NULL ," + // 6: alarm
                "\"DEV_TYPE\" INTEGER NOT NULL ," + // 7: devType
                "\"RSSI\" INTEGER NOT NULL ," + // 8: rssi
                "\"ARM\" INTEGER NOT NULL ," + // 9: arm
                "\"FAULT\" INTEGER NOT NULL ," + // 10: fault
                "\"PLACE_HOLD\" TEXT);"); // 11: placeHold
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DETECTOR_SQL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DetectorSql entity) {
        // Statements are reused between entities, so old bindings are cleared first. A null field
        // then leaves its slot unbound, and SQLite reads that as NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so AUTOINCREMENT picks the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String did = entity.getDid();
        if (did != null) {
            stmt.bindString(3, did);
        }
        // Booleans become 1 or 0: trig true binds 1 at index 4. Bind indexes are one-based, so
        // column position 3 is index 4.
        stmt.bindLong(4, entity.getTrig() ? 1L: 0L);
        stmt.bindLong(5, entity.getAntiTamper() ? 1L: 0L);
        stmt.bindLong(6, entity.getLowBat() ? 1L: 0L);
        stmt.bindLong(7, entity.getAlarm() ? 1L: 0L);
        stmt.bindLong(8, entity.getDevType());
        stmt.bindLong(9, entity.getRssi());
        stmt.bindLong(10, entity.getArm() ? 1L: 0L);
        stmt.bindLong(11, entity.getFault() ? 1L: 0L);
 
        String placeHold = entity.getPlaceHold();
        if (placeHold != null) {
            stmt.bindString(12, placeHold);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for Android's SQLiteStatement; the two must
     * be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DetectorSql entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String did = entity.getDid();
        if (did != null) {
            stmt.bindString(3, did);
        }
        stmt.bindLong(4, entity.getTrig() ? 1L: 0L);
        stmt.bindLong(5, entity.getAntiTamper() ? 1L: 0L);
        stmt.bindLong(6, entity.getLowBat() ? 1L: 0L);
        stmt.bindLong(7, entity.getAlarm() ? 1L: 0L);
        stmt.bindLong(8, entity.getDevType());
        stmt.bindLong(9, entity.getRssi());
        stmt.bindLong(10, entity.getArm() ? 1L: 0L);
        stmt.bindLong(11, entity.getFault() ? 1L: 0L);
 
        String placeHold = entity.getPlaceHold();
        if (placeHold != null) {
            stmt.bindString(12, placeHold);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset, which holds _id; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DetectorSql readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of _id, and each later column sits at offset plus its
        // position; with offset 0, placeHold is read from index 11. Any non-zero value in a
        // boolean column reads as true.
        DetectorSql entity = new DetectorSql( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // did
            cursor.getShort(offset + 3) != 0, // trig
            cursor.getShort(offset + 4) != 0, // antiTamper
            cursor.getShort(offset + 5) != 0, // lowBat
            cursor.getShort(offset + 6) != 0, // alarm
            cursor.getInt(offset + 7), // devType
            cursor.getInt(offset + 8), // rssi
            cursor.getShort(offset + 9) != 0, // arm
            cursor.getShort(offset + 10) != 0, // fault
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // placeHold
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DetectorSql entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the constructor
        // path and overwriting every field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTrig(cursor.getShort(offset + 3) != 0);
        entity.setAntiTamper(cursor.getShort(offset + 4) != 0);
        entity.setLowBat(cursor.getShort(offset + 5) != 0);
        entity.setAlarm(cursor.getShort(offset + 6) != 0);
        entity.setDevType(cursor.getInt(offset + 7));
        entity.setRssi(cursor.getInt(offset + 8));
        entity.setArm(cursor.getShort(offset + 9) != 0);
        entity.setFault(cursor.getShort(offset + 10) != 0);
        entity.setPlaceHold(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DetectorSql entity, long rowId) {
        // Copies the new row id into the entity so it holds its key after insert, and returns that
        // same value as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DetectorSql entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(DetectorSql entity) {
        // False until an id is set, for example by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on DetectorSql entities.
        return true;
    }
    
}
