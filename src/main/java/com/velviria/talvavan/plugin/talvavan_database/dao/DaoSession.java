/*
 * Holds one DAO instance for each of the four entity types, all sharing one database and one
 * identity-scope type. The constructor clones each `DaoConfig` from the master's map, gives it its
 * own identity scope, builds the DAO on it, and registers the DAO under its entity class. Because
 * of this, sessions do not share cached entities, and `clear` empties only this session's caches.
 */
package com.velviria.talvavan.plugin.talvavan_database.dao;

import com.velviria.talvavan.plugin.talvavan_database.entity.ContactEntity;
import com.velviria.talvavan.plugin.talvavan_database.entity.HehunEntity;
import com.velviria.talvavan.plugin.talvavan_database.entity.HehunOrderEntity;
import com.velviria.talvavan.plugin.talvavan_database.entity.OrderEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each one carries this session's identity-scope
     * cache.
     */
    private final DaoConfig hehunEntityDaoConfig;
    private final DaoConfig contactEntityDaoConfig;
    private final DaoConfig hehunOrderEntityDaoConfig;
    private final DaoConfig orderEntityDaoConfig;

    private final HehunEntityDao hehunEntityDao;
    private final ContactEntityDao contactEntityDao;
    private final HehunOrderEntityDao hehunOrderEntityDao;
    private final OrderEntityDao orderEntityDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, org.greenrobot.greendao.identityscope.IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope off the master's shared config, so separate sessions
        // hold separate entity caches; `initIdentityScope` then creates the cache for `type`.
        hehunEntityDaoConfig = daoConfigMap.get(HehunEntityDao.class).clone();
        hehunEntityDaoConfig.initIdentityScope(type);

        contactEntityDaoConfig = daoConfigMap.get(ContactEntityDao.class).clone();
        contactEntityDaoConfig.initIdentityScope(type);

        hehunOrderEntityDaoConfig = daoConfigMap.get(HehunOrderEntityDao.class).clone();
        hehunOrderEntityDaoConfig.initIdentityScope(type);

        orderEntityDaoConfig = daoConfigMap.get(OrderEntityDao.class).clone();
        orderEntityDaoConfig.initIdentityScope(type);

        // The configs must be initialised before the DAOs are built on them, and `this` is passed
        // so each DAO is tied to this session.
        hehunEntityDao = new HehunEntityDao(hehunEntityDaoConfig, this);
        contactEntityDao = new ContactEntityDao(contactEntityDaoConfig, this);
        hehunOrderEntityDao = new HehunOrderEntityDao(hehunOrderEntityDaoConfig, this);
        orderEntityDao = new OrderEntityDao(orderEntityDaoConfig, this);

        // Maps each entity class to its DAO so that generic session calls given an entity or class
        // reach the matching DAO.
        registerDao(HehunEntity.class, hehunEntityDao);
        registerDao(ContactEntity.class, contactEntityDao);
        registerDao(HehunOrderEntity.class, hehunOrderEntityDao);
        registerDao(OrderEntity.class, orderEntityDao);
    }
    
    public void clear() {
        // Only the in-memory identity caches are emptied; database rows are untouched, and later
        // loads create fresh objects from the database.
        hehunEntityDaoConfig.clearIdentityScope();
        contactEntityDaoConfig.clearIdentityScope();
        hehunOrderEntityDaoConfig.clearIdentityScope();
        orderEntityDaoConfig.clearIdentityScope();
    }

    public HehunEntityDao getHehunEntityDao() {
        return hehunEntityDao;
    }

    /**
     * Returns the same DAO instance for the life of this session.
     */
    public ContactEntityDao getContactEntityDao() {
        return contactEntityDao;
    }

    public HehunOrderEntityDao getHehunOrderEntityDao() {
        return hehunOrderEntityDao;
    }

    public OrderEntityDao getOrderEntityDao() {
        return orderEntityDao;
    }

}
