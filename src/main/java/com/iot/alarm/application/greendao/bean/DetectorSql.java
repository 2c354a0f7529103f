/*
 * Maps a Detector to a greenDAO row and keeps one row per did through static helpers. Lookups and
 * deletes go by did through the DAO taken from MyApp.daoSession. insertOrReplace copies the
 * existing row's id onto the new object, so the replace overwrites that row instead of adding
 * another.
 */
package com.iot.alarm.application.greendao.bean;

import com.iot.alarm.application.MyApp;
import com.iot.alarm.application.bean.Detector;
import com.iot.alarm.application.greendao.DetectorSqlDao;

/**
 * The stored state of a detector, one row per did, kept by DetectorSqlDao.
 */
public class DetectorSql {
    /**
     * Null until stored. insertOrReplace sets it from the row with the same did; null lets the
     * insert add a new row.
     */
    private Long id;
    private String name;
    private String did;
    private boolean trig;
    private boolean antiTamper;
    private boolean lowBat;
    private boolean alarm;
    private int devType;
    private int rssi;
    private boolean arm;
    private boolean fault;
    private String placeHold;

    public DetectorSql(Long id, String name, String did, boolean trig, boolean antiTamper, boolean lowBat, boolean alarm, int devType, int rssi, boolean arm, boolean fault, String placeHold) {
        this.id = id;
        this.name = name;
        this.did = did;
        this.trig = trig;
        this.antiTamper = antiTamper;
        this.lowBat = lowBat;
        this.alarm = alarm;
        this.devType = devType;
        this.rssi = rssi;
        this.arm = arm;
        this.fault = fault;
        this.placeHold = placeHold;
    }

    /**
     * Leaves id null, so insertOrReplace matches the row by did alone. The Detector's isX getters
     * map onto the getX getters here.
     */
    public DetectorSql(Detector detector) {
        this(null, detector.getName(), detector.getDid(), detector.isTrig(), detector.isAntiTamper(),
                detector.isLowBat(), detector.isAlarm(), detector.getDevType(), detector.getRssi(),
                detector.isArm(), detector.isFault(), detector.getPlaceHold());
    }

    /**
     * Reads the DAO from MyApp.daoSession on each call, so that session must exist before any
     * static helper runs.
     */
    private static DetectorSqlDao dao() {
        return MyApp.daoSession.getDetectorSqlDao();
    }

    /** The stored row of the did, or null. */
    public static DetectorSql getDetectorSql(String did) {
        // unique() returns null when no row matches and throws when more than one row has this
        // did.
        return dao().queryBuilder().where(DetectorSqlDao.Properties.Did.eq(did)).unique();
    }

    /** Stores the detector, replacing the row that has the same did. */
    public static void insertOrReplace(DetectorSql detectorSql) {
        DetectorSql old = getDetectorSql(detectorSql.getDid());
        // Any id the caller set is overwritten. Example: a row with id 7 and did A exists, so
        // storing a new object for did A sets its id to 7 and the write replaces row 7. With no
        // such row, the id stays null and a new row is added.
        detectorSql.setId(old == null ? null : old.getId());
        dao().insertOrReplace(detectorSql);
    }

    public static void delete(String did) {
        // Deletes in the database without detaching entities, so objects already loaded for that
        // did stay in the session's identity scope.
        dao().queryBuilder().where(DetectorSqlDao.Properties.Did.eq(did)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDid() {
        return this.did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public boolean getTrig() {
        return this.trig;
    }

    public void setTrig(boolean trig) {
        this.trig = trig;
    }

    public boolean getAntiTamper() {
        return this.antiTamper;
    }

    public void setAntiTamper(boolean antiTamper) {
        this.antiTamper = antiTamper;
    }

    public boolean getLowBat() {
        return this.lowBat;
    }

    public void setLowBat(boolean lowBat) {
        this.lowBat = lowBat;
    }

    public boolean getAlarm() {
        return this.alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public int getDevType() {
        return this.devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public int getRssi() {
        return this.rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public boolean getArm() {
        return this.arm;
    }

    public void setArm(boolean arm) {
        this.arm = arm;
    }

    public boolean getFault() {
        return this.fault;
    }

    public void setFault(boolean fault) {
        this.fault = fault;
    }

    public String getPlaceHold() {
        return this.placeHold;
    }

    public void setPlaceHold(String placeHold) {
        this.placeHold = placeHold;
    }
}
