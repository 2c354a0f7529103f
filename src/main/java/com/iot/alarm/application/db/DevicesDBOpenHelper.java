/*
 * Creates and versions the SQLite file devicesInfo.db, which has four tables: gatway, subDevices,
 * subDevices02 and newCamera, whose columns are all stored as text. A fresh install gets all four
 * tables in onCreate. A file at version 1 gets only newCamera and subDevices02, through onUpgrade.
 */
package com.iot.alarm.application.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DevicesDBOpenHelper extends SQLiteOpenHelper {

    public DevicesDBOpenHelper(Context context) {
        // Version 2 is what makes onUpgrade run on version-1 files; onUpgrade only handles
        // oldVersion below 2, so any later schema change needs its own branch there.
        super(context, "devicesInfo.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table gatway (_id integer primary key autoincrement,deviceId varchar(20),offSize varchar(20))");
        db.execSQL("create table subDevices (_id integer primary key autoincrement,ieee varchar(20),name varchar(20))");
        db.execSQL("create table newCamera (_id integer primary key autoincrement,contactId varchar(20),name varchar(20),pwd varchar(20),status varchar(5),ip varchar(20),gatewayDID varchar(20),isBind varchar(5))");
        db.execSQL("create table subDevices02 (_id integer primary key autoincrement,did varchar(20) , inform varchar(50))");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This branch creates only newCamera and subDevices02, so a version-1 file must already
        // hold gatway and subDevices for its schema to match onCreate's. The statements have no IF
        // NOT EXISTS, so a table that already exists makes execSQL throw.
        if (oldVersion < 2) {
            db.execSQL("create table newCamera (_id integer primary key autoincrement,contactId varchar(20),name varchar(20),pwd varchar(20),status varchar(5),ip varchar(20),gatewayDID varchar(20),isBind varchar(5))");
            db.execSQL("create table subDevices02 (_id integer primary key autoincrement,did varchar(20) , inform varchar(50))");
        }
    }
}
