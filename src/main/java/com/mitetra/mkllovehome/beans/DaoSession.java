/*
 * Binds one database and identity-scope type to the three DAOs. Each DAO gets its own clone of the
 * master's config with a fresh identity scope of the given type. Each is then registered under its
 * entity class, so the generic session methods can find the right DAO for an entity. clear empties
 * all three scopes, so later loads read from the database instead of reusing cached objects.
 */
package com.mitetra.mkllovehome.beans;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig eMUserInfoBeanDaoConfig;
    private final DaoConfig emGroupInfoBeanDaoConfig;
    private final DaoConfig searchHistoryBeanDaoConfig;

    private final EMUserInfoBeanDao eMUserInfoBeanDao;
    private final EmGroupInfoBeanDao emGroupInfoBeanDao;
    private final SearchHistoryBeanDao searchHistoryBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the config held by DaoMaster and
        // from other sessions. get returns null, and clone then throws, if the class was not
        // registered in DaoMaster.
        eMUserInfoBeanDaoConfig = daoConfigMap.get(EMUserInfoBeanDao.class).clone();
        eMUserInfoBeanDaoConfig.initIdentityScope(type);

        emGroupInfoBeanDaoConfig = daoConfigMap.get(EmGroupInfoBeanDao.class).clone();
        emGroupInfoBeanDaoConfig.initIdentityScope(type);

        searchHistoryBeanDaoConfig = daoConfigMap.get(SearchHistoryBeanDao.class).clone();
        searchHistoryBeanDaoConfig.initIdentityScope(type);

        eMUserInfoBeanDao = new EMUserInfoBeanDao(eMUserInfoBeanDaoConfig, this);
        emGroupInfoBeanDao = new EmGroupInfoBeanDao(emGroupInfoBeanDaoConfig, this);
        searchHistoryBeanDao = new SearchHistoryBeanDao(searchHistoryBeanDaoConfig, this);

        registerDao(EMUserInfoBean.class, eMUserInfoBeanDao);
        registerDao(EmGroupInfoBean.class, emGroupInfoBeanDao);
        registerDao(SearchHistoryBean.class, searchHistoryBeanDao);
    }
    
    public void clear() {
        eMUserInfoBeanDaoConfig.clearIdentityScope();
        emGroupInfoBeanDaoConfig.clearIdentityScope();
        searchHistoryBeanDaoConfig.clearIdentityScope();
    }

    public EMUserInfoBeanDao getEMUserInfoBeanDao() {
        return eMUserInfoBeanDao;
    }

    public EmGroupInfoBeanDao getEmGroupInfoBeanDao() {
        return emGroupInfoBeanDao;
    }

    public SearchHistoryBeanDao getSearchHistoryBeanDao() {
        return searchHistoryBeanDao;
    }

}
