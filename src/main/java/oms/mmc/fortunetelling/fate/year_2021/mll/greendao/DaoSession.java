/*
 * Builds the per-session CollectZeRiBeanDao from a copy of the master's config. Each session thus
 * gets its own identity scope, and the DAO is registered under ZeRiRecordBean so the session's
 * entity-level calls can find it.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import oms.mmc.fortunetelling.fate.year_2021.mll.bean.ZeRiRecordBean;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig collectZeRiBeanDaoConfig;

    private final CollectZeRiBeanDao collectZeRiBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned before initIdentityScope so that this session's cache never touches
        // the master's config or other sessions. A DaoMaster that had not registered the DAO class
        // would make get return null here.
        collectZeRiBeanDaoConfig = daoConfigMap.get(CollectZeRiBeanDao.class).clone();
        collectZeRiBeanDaoConfig.initIdentityScope(type);

        collectZeRiBeanDao = new CollectZeRiBeanDao(collectZeRiBeanDaoConfig, this);

        // Links the entity class to its DAO for AbstractDaoSession's generic insert, load and
        // delete methods.
        registerDao(ZeRiRecordBean.class, collectZeRiBeanDao);
    }

    public CollectZeRiBeanDao getCollectZeRiBeanDao() {
        return collectZeRiBeanDao;
    }

}
