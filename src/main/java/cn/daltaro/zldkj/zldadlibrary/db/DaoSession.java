/*
 * Holds one DAO per table for a single open database, built from the configurations DaoMaster
 * registered.
 */
package cn.daltaro.zldkj.zldadlibrary.db;

import cn.daltaro.zldkj.zldadlibrary.db.bean.AdRecordBean;
import cn.daltaro.zldkj.zldadlibrary.db.bean.AdRuleConfigBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/** The DAOs of one open ad-library database. */
public class DaoSession extends AbstractDaoSession {
    private final AdRuleConfigBeanDao adRuleConfigBeanDao;
    private final AdRecordBeanDao adRecordBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Each config is cloned so that this session's identity scope, its cache of loaded
        // entities, belongs to this session alone. Both DAO classes must already be in the map, as
        // DaoMaster's constructor ensures.
        DaoConfig ruleConfig = daoConfigMap.get(AdRuleConfigBeanDao.class).clone();
        ruleConfig.initIdentityScope(type);
        DaoConfig recordConfig = daoConfigMap.get(AdRecordBeanDao.class).clone();
        recordConfig.initIdentityScope(type);
        adRuleConfigBeanDao = new AdRuleConfigBeanDao(ruleConfig, this);
        adRecordBeanDao = new AdRecordBeanDao(recordConfig, this);
        // Registering each DAO by its entity class lets the session's generic calls, such as
        // inserting an entity, find the matching DAO.
        registerDao(AdRuleConfigBean.class, adRuleConfigBeanDao);
        registerDao(AdRecordBean.class, adRecordBeanDao);
    }

    public AdRuleConfigBeanDao getAdRuleConfigBeanDao() {
        return adRuleConfigBeanDao;
    }

    public AdRecordBeanDao getAdRecordBeanDao() {
        return adRecordBeanDao;
    }
}
