/*
 * Maps BeaconTrigger objects to the three-column BEACON_TRIGGER table: a nullable long id as the
 * primary key, a unique text lock id, and an active flag stored as an integer. greenDAO calls the
 * bind methods to write an entity into a prepared statement and the read methods to build or
 * refill an entity from a cursor row. Both directions depend on the same column order, id then
 * lockId then isActive, and the Properties ordinals 0 to 2 encode that order. After an insert, the
 * framework passes the new row id back so the entity keeps its key.
 */
package com.peldetec.goldpalace.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.peldetec.goldpalace.utils.BeaconTrigger;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BeaconTriggerDao extends AbstractDao<BeaconTrigger, Long> {

    public static final String TABLENAME = "BEACON_TRIGGER";

    /**
     * Properties of entity BeaconTrigger.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column position. It must match the statement
         * slot (position + 1) and the cursor offset used in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LockId = new Property(1, String.class, "lockId", false, "LOCK_ID");
        public final static Property IsActive = new Property(2, boolean.class, "isActive", false, "IS_ACTIVE");
    }


    public BeaconTriggerDao(DaoConfig config) {
        super(config);
    }
    
    public BeaconTriggerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LOCK_ID is UNIQUE, so SQLite rejects a second row with the same non-null lock id.
        // IS_ACTIVE is NOT NULL, which is always met because bindValues always binds it.
        db.execSQL("CREATE TABLE " + constraint + "\"BEACON_TRIGGER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LOCK_ID\" TEXT UNIQUE ," + // 1: lockId
                "\"IS_ACTIVE\" INTEGER NOT NULL );"); // 2: isActive
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BEACON_TRIGGER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BeaconTrigger entity) {
        // Clears leftovers from a previously bound entity. Slots skipped below for a null id or
        // lockId then bind as NULL, and a NULL INTEGER PRIMARY KEY makes SQLite assign a new row
        // id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lockId = entity.getLockId();
        if (lockId != null) {
            stmt.bindString(2, lockId);
        }
        // The boolean is stored as 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(3, entity.getIsActive() ? 1L: 0L);
    }

    /**
     * Same binding as above, for the platform SQLiteStatement type that greenDAO may use instead
     * of its own wrapper.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BeaconTrigger entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lockId = entity.getLockId();
        if (lockId != null) {
            stmt.bindString(2, lockId);
        }
        stmt.bindLong(3, entity.getIsActive() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BeaconTrigger readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus their position. For example, with offset 3, id comes
        // from column 3, lockId from 4 and isActive from 5.
        BeaconTrigger entity = new BeaconTrigger( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lockId
            cursor.getShort(offset + 2) != 0 // isActive
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BeaconTrigger entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLockId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsActive(cursor.getShort(offset + 2) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BeaconTrigger entity, long rowId) {
        // Writes the row id that SQLite assigned back onto the entity, so later updates find the
        // right row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BeaconTrigger entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean hasKey(BeaconTrigger entity) {
        // True when the entity has an id, so the framework updates the existing row rather than
        // inserting it again.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update and the key-based calls work on existing rows.
        return true;
    }
    
}
