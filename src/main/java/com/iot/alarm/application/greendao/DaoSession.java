/*
 * Builds the greenDAO session for one database and registers its single DAO, DetectorSqlDao, which
 * handles DetectorSql entities.
 */
package com.iot.alarm.application.greendao;

import com.iot.alarm.application.greendao.bean.DetectorSql;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DetectorSqlDao detectorSqlDao;

    private final DaoConfig detectorSqlDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Works on a clone, so the identity scope set up here belongs to this session alone and
        // the shared config in the map is left unchanged. The map must hold an entry for
        // DetectorSqlDao, or get returns null and clone throws.
        detectorSqlDaoConfig = daoConfigMap.get(DetectorSqlDao.class).clone();
        detectorSqlDaoConfig.initIdentityScope(type);

        detectorSqlDao = new DetectorSqlDao(detectorSqlDaoConfig, this);

        registerDao(DetectorSql.class, detectorSqlDao);
    }
    
    /**
     * Empties the identity scope's cached entities, so later loads read from the database again.
     */
    public void clear() {
        detectorSqlDaoConfig.clearIdentityScope();
    }

    public DetectorSqlDao getDetectorSqlDao() {
        return detectorSqlDao;
    }

}
