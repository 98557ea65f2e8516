/*
 * Creates one DAO for each table from the shared configuration map and records which entity class
 * each DAO serves. Each DAO gets its own copy of its configuration with an identity scope of the
 * requested type, and clear empties those caches. Callers reach the DAOs only through the two
 * getters.
 */
package com.peldetec.goldpalace.db;

import com.peldetec.goldpalace.utils.BeaconTrigger;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import tools.BeaconKey;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig oNCPAccessKeyVODaoConfig;

    private final ONCPAccessKeyVODao oNCPAccessKeyVODao;

    
    	private final DaoConfig beaconTriggerDaoConfig;

    private final BeaconTriggerDao beaconTriggerDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope separate from the shared configuration. The
        // map must contain this DAO class, otherwise get returns null and clone throws.
        oNCPAccessKeyVODaoConfig = daoConfigMap.get(ONCPAccessKeyVODao.class).clone();
        oNCPAccessKeyVODaoConfig.initIdentityScope(type);

        
        	// The same clone-then-scope steps apply to the beacon trigger configuration. Its scope
        	// has to exist before the DAO below is built from it.
        	beaconTriggerDaoConfig = daoConfigMap.get(BeaconTriggerDao.class).clone();
            beaconTriggerDaoConfig.initIdentityScope(type);

        oNCPAccessKeyVODao = new ONCPAccessKeyVODao(oNCPAccessKeyVODaoConfig, this);

        
        	beaconTriggerDao = new BeaconTriggerDao(beaconTriggerDaoConfig, this);

        // The access-key DAO is registered under BeaconKey, so lookups by that entity class
        // resolve to this DAO.
        registerDao(BeaconKey.class, oNCPAccessKeyVODao);

        
        	registerDao(BeaconTrigger.class,  beaconTriggerDao);
    }
    
    public void clear() {
        // Dropping both caches means entities loaded earlier are no longer returned by key
        // lookups, and later reads build fresh objects.
        oNCPAccessKeyVODaoConfig.getIdentityScope().clear();
        
        	beaconTriggerDaoConfig.getIdentityScope().clear();
    }

    public ONCPAccessKeyVODao getONCPAccessKeyVODao() {
        return oNCPAccessKeyVODao;
    }

    
    	public BeaconTriggerDao getBeaconTriggerDao() {
        	return beaconTriggerDao;
    	}

}
