package com.peldetec.goldpalace.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peldetec.goldpalace.db.BeaconTriggerDao;
import com.peldetec.goldpalace.db.DaoSession;
import com.peldetec.goldpalace.db.ONCPAccessKeyVODao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tools.BeaconKey;

/**
 * The local copy of the user's door keys and of the beacon triggers of their locks, in the
 * database "keys.db".
 */
public class KeysDaoUtils {
    private static final String DB_NAME = "keys.db";
    private static DaoSession session;
    private static Context sessionContext;

    /** The session on the application's database, opened on first use. */
    private static synchronized DaoSession session(Context context) {
        Context app = context.getApplicationContext();
        if (session == null || sessionContext != app) {
            sessionContext = app;
            SQLiteOpenHelper helper = new SQLiteOpenHelper(app, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    Database d = new StandardDatabase(db);
                    ONCPAccessKeyVODao.createTable(d, true);
                    BeaconTriggerDao.createTable(d, true);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            Database db = new StandardDatabase(helper.getWritableDatabase());
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
            configs.put(ONCPAccessKeyVODao.class, new DaoConfig(db, ONCPAccessKeyVODao.class));
            configs.put(BeaconTriggerDao.class, new DaoConfig(db, BeaconTriggerDao.class));
            session = new DaoSession(db, IdentityScopeType.Session, configs);
        }
        return session;
    }

    /** All stored keys; empty, never null. */
    public static List<BeaconKey> getAllKeys(Context context) {
        return new ArrayList<>(session(context).getONCPAccessKeyVODao().loadAll());
    }

    /** Replaces the stored keys with the given ones (the server's list). */
    public static void insertOrUpdateKeys(Context context, List<BeaconKey> keys) {
        ONCPAccessKeyVODao dao = session(context).getONCPAccessKeyVODao();
        dao.deleteAll();
        if (keys != null && !keys.isEmpty()) {
            dao.insertInTx(keys);
        }
    }

    /** All stored beacon triggers; empty, never null. */
    public static List<BeaconTrigger> getBeaconTriggers(Context context) {
        return new ArrayList<>(session(context).getBeaconTriggerDao().loadAll());
    }

    /** Stores the trigger, replacing the one of the same lock. */
    public static void insertOrUpdateBeacon(Context context, BeaconTrigger trigger) {
        BeaconTriggerDao dao = session(context).getBeaconTriggerDao();
        BeaconTrigger old = dao.queryBuilder().where(BeaconTriggerDao.Properties.LockId.eq(trigger.getLockId())).unique();
        if (old != null) {
            trigger.setId(old.getId());
            dao.update(trigger);
        } else {
            dao.insert(trigger);
        }
    }

    /** Forgets all keys and triggers (on logout). */
    public static void clear(Context context) {
        DaoSession s = session(context);
        s.getONCPAccessKeyVODao().deleteAll();
        s.getBeaconTriggerDao().deleteAll();
        s.clear();
    }
}
