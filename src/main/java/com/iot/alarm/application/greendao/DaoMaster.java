/*
 * Ties the greenDAO schema at version 1 to its one DAO. The constructor registers DetectorSqlDao's
 * config. Each newSession shares that config with a new DaoSession. OpenHelper creates the
 * DetectorSql table for a new database.
 */
package com.iot.alarm.application.greendao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the greenDAO schema: creates the tables and opens DaoSessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to the OpenHelper, so the two agree on the version.
     */
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DetectorSqlDao.class);
    }

    public DaoSession newSession() {
        // The Session scope caches entities per session, so loading the same key twice in one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables when the database is new. */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false means the table is created without IF NOT EXISTS, which is fine because
            // onCreate runs only for a new database.
            DetectorSqlDao.createTable(db, false);
        }
    }
}
