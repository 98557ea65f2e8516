package com.peldetec.goldpalace.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import tools.BeaconKey;

/**
 * Maps BeaconKey (a door key, as the server sends it) to table ONCPACCESS_KEY_VO. The table has no
 * key of its own: the local copy of the keys is replaced as a whole.
 */
public class ONCPAccessKeyVODao extends AbstractDao<BeaconKey, Void> {

    public static final String TABLENAME = "ONCPACCESS_KEY_VO";

    /**
     * Properties of entity BeaconKey; ordinals match the column order of createTable.
     */
    public static class Properties {
        public final static Property KeyId = new Property(0, long.class, "keyId", false, "KEY_ID");
        public final static Property LockId = new Property(1, String.class, "lockId", false, "LOCK_ID");
        public final static Property LockName = new Property(2, String.class, "lockName", false, "LOCK_NAME");
        public final static Property LockMac = new Property(3, String.class, "lockMac", false, "LOCK_MAC");
        public final static Property LockType = new Property(4, Integer.class, "lockType", false, "LOCK_TYPE");
        public final static Property Model = new Property(5, String.class, "model", false, "MODEL");
        public final static Property Uuid = new Property(6, String.class, "uuid", false, "UUID");
        public final static Property Major = new Property(7, String.class, "major", false, "MAJOR");
        public final static Property Minor = new Property(8, String.class, "minor", false, "MINOR");
        public final static Property GeoName = new Property(9, String.class, "geoName", false, "GEO_NAME");
        public final static Property ProjectId = new Property(10, String.class, "projectId", false, "PROJECT_ID");
        public final static Property ProjectName = new Property(11, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property BuildingName = new Property(12, String.class, "buildingName", false, "BUILDING_NAME");
        public final static Property RoomId = new Property(13, String.class, "roomId", false, "ROOM_ID");
        public final static Property RoomName = new Property(14, String.class, "roomName", false, "ROOM_NAME");
        public final static Property Active = new Property(15, boolean.class, "active", false, "ACTIVE");
        public final static Property SenderUserCode = new Property(16, String.class, "senderUserCode", false, "SENDER_USER_CODE");
        public final static Property ReceiverUserCode = new Property(17, String.class, "receiverUserCode", false, "RECEIVER_USER_CODE");
        public final static Property ReceiverUserName = new Property(18, String.class, "receiverUserName", false, "RECEIVER_USER_NAME");
        public final static Property ReceiverUserMobile = new Property(19, String.class, "receiverUserMobile", false, "RECEIVER_USER_MOBILE");
        public final static Property ReceiverUserType = new Property(20, Integer.class, "receiverUserType", false, "RECEIVER_USER_TYPE");
        public final static Property AuthorizedType = new Property(21, int.class, "authorizedType", false, "AUTHORIZED_TYPE");
        public final static Property StartDate = new Property(22, String.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(23, String.class, "endDate", false, "END_DATE");
        public final static Property UseNum = new Property(24, int.class, "useNum", false, "USE_NUM");
        public final static Property AuthorizedDate = new Property(25, String.class, "authorizedDate", false, "AUTHORIZED_DATE");
        public final static Property AssignedType = new Property(26, int.class, "assignedType", false, "ASSIGNED_TYPE");
        public final static Property AuthorizedCode = new Property(27, String.class, "authorizedCode", false, "AUTHORIZED_CODE");
        public final static Property LAccessKeyVOs = new Property(28, String.class, "lAccessKeyVOs", false, "L_ACCESS_KEY_VOS");
    }

    public ONCPAccessKeyVODao(DaoConfig config) {
        super(config);
    }

    public ONCPAccessKeyVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ONCPACCESS_KEY_VO\" (" +
                "\"KEY_ID\" INTEGER NOT NULL," +
                "\"LOCK_ID\" TEXT," +
                "\"LOCK_NAME\" TEXT," +
                "\"LOCK_MAC\" TEXT," +
                "\"LOCK_TYPE\" INTEGER," +
                "\"MODEL\" TEXT," +
                "\"UUID\" TEXT," +
                "\"MAJOR\" TEXT," +
                "\"MINOR\" TEXT," +
                "\"GEO_NAME\" TEXT," +
                "\"PROJECT_ID\" TEXT," +
                "\"PROJECT_NAME\" TEXT," +
                "\"BUILDING_NAME\" TEXT," +
                "\"ROOM_ID\" TEXT," +
                "\"ROOM_NAME\" TEXT," +
                "\"ACTIVE\" INTEGER NOT NULL," +
                "\"SENDER_USER_CODE\" TEXT," +
                "\"RECEIVER_USER_CODE\" TEXT," +
                "\"RECEIVER_USER_NAME\" TEXT," +
                "\"RECEIVER_USER_MOBILE\" TEXT," +
                "\"RECEIVER_USER_TYPE\" INTEGER," +
                "\"AUTHORIZED_TYPE\" INTEGER NOT NULL," +
                "\"START_DATE\" TEXT," +
                "\"END_DATE\" TEXT," +
                "\"USE_NUM\" INTEGER NOT NULL," +
                "\"AUTHORIZED_DATE\" TEXT," +
                "\"ASSIGNED_TYPE\" INTEGER NOT NULL," +
                "\"AUTHORIZED_CODE\" TEXT," +
                "\"L_ACCESS_KEY_VOS\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ONCPACCESS_KEY_VO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BeaconKey entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getKeyId());
        String lockId = entity.getLockId();
        if (lockId != null) {
            stmt.bindString(2, lockId);
        }
        String lockName = entity.getLockName();
        if (lockName != null) {
            stmt.bindString(3, lockName);
        }
        String lockMac = entity.getLockMac();
        if (lockMac != null) {
            stmt.bindString(4, lockMac);
        }
        Integer lockType = entity.getLockType();
        if (lockType != null) {
            stmt.bindLong(5, lockType);
        }
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(6, model);
        }
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(7, uuid);
        }
        String major = entity.getMajor();
        if (major != null) {
            stmt.bindString(8, major);
        }
        String minor = entity.getMinor();
        if (minor != null) {
            stmt.bindString(9, minor);
        }
        String geoName = entity.getGeoName();
        if (geoName != null) {
            stmt.bindString(10, geoName);
        }
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(11, projectId);
        }
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(12, projectName);
        }
        String buildingName = entity.getBuildingName();
        if (buildingName != null) {
            stmt.bindString(13, buildingName);
        }
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(14, roomId);
        }
        String roomName = entity.getRoomName();
        if (roomName != null) {
            stmt.bindString(15, roomName);
        }
        stmt.bindLong(16, entity.isActive() ? 1L : 0L);
        String senderUserCode = entity.getSenderUserCode();
        if (senderUserCode != null) {
            stmt.bindString(17, senderUserCode);
        }
        String receiverUserCode = entity.getReceiverUserCode();
        if (receiverUserCode != null) {
            stmt.bindString(18, receiverUserCode);
        }
        String receiverUserName = entity.getReceiverUserName();
        if (receiverUserName != null) {
            stmt.bindString(19, receiverUserName);
        }
        String receiverUserMobile = entity.getReceiverUserMobile();
        if (receiverUserMobile != null) {
            stmt.bindString(20, receiverUserMobile);
        }
        Integer receiverUserType = entity.getReceiverUserType();
        if (receiverUserType != null) {
            stmt.bindLong(21, receiverUserType);
        }
        stmt.bindLong(22, entity.getAuthorizedType());
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(23, startDate);
        }
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(24, endDate);
        }
        stmt.bindLong(25, entity.getUseNum());
        String authorizedDate = entity.getAuthorizedDate();
        if (authorizedDate != null) {
            stmt.bindString(26, authorizedDate);
        }
        stmt.bindLong(27, entity.getAssignedType());
        String authorizedCode = entity.getAuthorizedCode();
        if (authorizedCode != null) {
            stmt.bindString(28, authorizedCode);
        }
        String lAccessKeyVOs = entity.getLAccessKeyVOs();
        if (lAccessKeyVOs != null) {
            stmt.bindString(29, lAccessKeyVOs);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BeaconKey entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getKeyId());
        String lockId = entity.getLockId();
        if (lockId != null) {
            stmt.bindString(2, lockId);
        }
        String lockName = entity.getLockName();
        if (lockName != null) {
            stmt.bindString(3, lockName);
        }
        String lockMac = entity.getLockMac();
        if (lockMac != null) {
            stmt.bindString(4, lockMac);
        }
        Integer lockType = entity.getLockType();
        if (lockType != null) {
            stmt.bindLong(5, lockType);
        }
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(6, model);
        }
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(7, uuid);
        }
        String major = entity.getMajor();
        if (major != null) {
            stmt.bindString(8, major);
        }
        String minor = entity.getMinor();
        if (minor != null) {
            stmt.bindString(9, minor);
        }
        String geoName = entity.getGeoName();
        if (geoName != null) {
            stmt.bindString(10, geoName);
        }
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(11, projectId);
        }
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(12, projectName);
        }
        String buildingName = entity.getBuildingName();
        if (buildingName != null) {
            stmt.bindString(13, buildingName);
        }
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(14, roomId);
        }
        String roomName = entity.getRoomName();
        if (roomName != null) {
            stmt.bindString(15, roomName);
        }
        stmt.bindLong(16, entity.isActive() ? 1L : 0L);
        String senderUserCode = entity.getSenderUserCode();
        if (senderUserCode != null) {
            stmt.bindString(17, senderUserCode);
        }
        String receiverUserCode = entity.getReceiverUserCode();
        if (receiverUserCode != null) {
            stmt.bindString(18, receiverUserCode);
        }
        String receiverUserName = entity.getReceiverUserName();
        if (receiverUserName != null) {
            stmt.bindString(19, receiverUserName);
        }
        String receiverUserMobile = entity.getReceiverUserMobile();
        if (receiverUserMobile != null) {
            stmt.bindString(20, receiverUserMobile);
        }
        Integer receiverUserType = entity.getReceiverUserType();
        if (receiverUserType != null) {
            stmt.bindLong(21, receiverUserType);
        }
        stmt.bindLong(22, entity.getAuthorizedType());
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(23, startDate);
        }
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(24, endDate);
        }
        stmt.bindLong(25, entity.getUseNum());
        String authorizedDate = entity.getAuthorizedDate();
        if (authorizedDate != null) {
            stmt.bindString(26, authorizedDate);
        }
        stmt.bindLong(27, entity.getAssignedType());
        String authorizedCode = entity.getAuthorizedCode();
        if (authorizedCode != null) {
            stmt.bindString(28, authorizedCode);
        }
        String lAccessKeyVOs = entity.getLAccessKeyVOs();
        if (lAccessKeyVOs != null) {
            stmt.bindString(29, lAccessKeyVOs);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public BeaconKey readEntity(Cursor cursor, int offset) {
        BeaconKey entity = new BeaconKey();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BeaconKey entity, int offset) {
        entity.setKeyId(cursor.getLong(offset + 0));
        entity.setLockId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLockName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLockMac(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLockType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setModel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUuid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMajor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMinor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGeoName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProjectId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setProjectName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBuildingName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRoomId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRoomName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setActive(cursor.getShort(offset + 15) != 0);
        entity.setSenderUserCode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setReceiverUserCode(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setReceiverUserName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setReceiverUserMobile(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setReceiverUserType(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setAuthorizedType(cursor.getInt(offset + 21));
        entity.setStartDate(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setEndDate(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setUseNum(cursor.getInt(offset + 24));
        entity.setAuthorizedDate(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setAssignedType(cursor.getInt(offset + 26));
        entity.setAuthorizedCode(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setLAccessKeyVOs(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
    }

    @Override
    protected final Void updateKeyAfterInsert(BeaconKey entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(BeaconKey entity) {
        return null;
    }

    @Override
    protected boolean hasKey(BeaconKey entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
