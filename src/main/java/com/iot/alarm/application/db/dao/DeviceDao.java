/*
 * Reads and writes the tables of devicesInfo.db through DevicesDBOpenHelper, mostly newCamera,
 * returning single column values or Camera objects built from its rows. Each method opens the
 * database, runs one query, insert, update or delete, then closes it, so no connection is held
 * between calls. Every write to newCamera, and the generic updateValue, sends a change
 * notification on one fixed content URI through the application's ContentResolver so observers can
 * reload. Inserts into gatway, subDevices and subDevices02 send no notification.
 */
package com.iot.alarm.application.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.iot.alarm.application.MyApp;
import com.iot.alarm.application.bean.Camera;
import com.iot.alarm.application.db.DevicesDBOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DeviceDao {
    public static final String SCHEME = "devicesInfo";
    private DevicesDBOpenHelper helper;
    public static final String AUTHORITY = "com.iot.alarm.application.fileProvider";
    /**
     * Fixed URI passed to notifyChange after camera writes; it is built from AUTHORITY and a
     * constant path, so it never names a single row.
     */
    Uri uri = Uri.parse("content://" + AUTHORITY + "/com.device.db/camera");

    public DeviceDao(Context context) {
        this.helper = new DevicesDBOpenHelper(context);
    }

    /**
     * Inserts one newCamera row with every column given as text and returns the new row id, or -1
     * if SQLiteDatabase.insert fails; a null argument is stored as NULL.
     */
    public long add(String contactId, String name, String pwd, String status, String ip, String gatewayDID, String isBind) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("contactId", contactId);
        values.put("name", name);
        values.put("pwd", pwd);
        values.put("status", status);
        values.put("ip", ip);
        values.put("gatewayDID", gatewayDID);
        values.put("isBind", isBind);
        long rowId = db.insert("newCamera", null, values);
        // The notification is sent even when rowId is -1, since the result is not checked first.
        MyApp.app.getContentResolver().notifyChange(uri, null);
        db.close();
        return rowId;
    }

    /**
     * Inserts a deviceId/offSize pair into gatway and returns the row id or -1, with no change
     * notification.
     */
    public long addGatway(String deviceId, String offSize) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("deviceId", deviceId);
        values.put("offSize", offSize);
        long rowId = db.insert("gatway", null, values);
        db.close();
        return rowId;
    }

    /**
     * Inserts an ieee/name pair into subDevices and returns the row id or -1, with no change
     * notification.
     */
    public long addSubDevices(String ieee, String name) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ieee", ieee);
        values.put("name", name);
        long rowId = db.insert("subDevices", null, values);
        db.close();
        return rowId;
    }

    /**
     * Inserts a did/inform pair into subDevices02 and returns the row id or -1, with no change
     * notification.
     */
    public long addSubDevices02(String did, String inform) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("did", did);
        values.put("inform", inform);
        long rowId = db.insert("subDevices02", null, values);
        db.close();
        return rowId;
    }

    /**
     * Deletes camera rows only where both contactId and gatewayDID match, so the same contactId
     * under another gateway is kept. Returns the number of rows removed, 0 if none matched, and
     * notifies observers either way.
     */
    public int delete(String ID, String gatewayDID) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        int result = db.delete("newCamera", "contactId=? and gatewayDID=?", new String[]{ID, gatewayDID});
        MyApp.app.getContentResolver().notifyChange(uri, null);
        db.close();
        return result;
    }

    /**
     * Removes the newCamera rows whose gatewayDID matches and returns the count. The query over
     * the whole table only sets how many times the same delete runs; its columns are never read.
     */
    public int deleteAllBind(String gatewayDID) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        int result = 0;
        Cursor cursor = db.query("newCamera", new String[]{"contactId", "name", "pwd", "status", "ip", "gatewayDID", "isBind"}, null, null, null, null, null);
        // The first pass removes all matches, so later passes find nothing and add 0. If the
        // cursor yields three rows, two of which matched, the sum is 2 + 0 + 0 = 2. A cursor with
        // no rows skips the loop and 0 is returned.
        while (cursor.moveToNext()) {
            result += db.delete("newCamera", "gatewayDID=?", new String[]{gatewayDID});
        }
        MyApp.app.getContentResolver().notifyChange(uri, null);
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Sets upField to upData on rows of tableName where byField equals byValue, and returns the
     * number of changed rows. Only byValue is bound as an argument; tableName, byField and upField
     * are pasted into the SQL text, so they must be real table and column names. The camera URI is
     * notified whichever table was changed.
     */
    public int updateValue(String byValue, String byField, String upData, String upField, String tableName) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(upField, upData);
        int result = db.update(tableName, values, byField + "=?", new String[]{byValue});
        MyApp.app.getContentResolver().notifyChange(uri, null);
        db.close();
        return result;
    }

    /**
     * Writes the status argument into the status column of rows whose contactId equals the first
     * argument.
     */
    public int updatestatus(String contactId, String status) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("status", status);
        int result = db.update("newCamera", values, "contactId=?", new String[]{contactId});
        MyApp.app.getContentResolver().notifyChange(uri, null);
        db.close();
        return result;
    }

    /**
     * Overwrites name, pwd, status and ip on every row with this contactId across all gateways,
     * leaving gatewayDID and isBind as they are; a null argument writes NULL.
     */
    public int updateAll(String contactId, String name, String pwd, String status, String ip) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("pwd", pwd);
        values.put("status", status);
        values.put("ip", ip);
        int result = db.update("newCamera", values, "contactId=?", new String[]{contactId});
        MyApp.app.getContentResolver().notifyChange(uri, null);
        db.close();
        return result;
    }


    /**
     * Returns getField from the first row of tableName where byField equals byData, or null if no
     * row matches or the stored value is NULL. With no ORDER BY, which row comes first is not
     * fixed. Table and column names go into the SQL text unbound, as in updateValue.
     */
    public String findValue(String byData, String byField, String getField, String tableName) {
        SQLiteDatabase db = this.helper.getReadableDatabase();
        String value = null;
        Cursor cursor = db.query(tableName, new String[]{getField}, byField + "=?", new String[]{byData}, null, null, null);
        if (cursor.moveToNext()) {
            value = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return value;
    }

    /**
     * Same lookup as findValue, but gathers getField from every matching row; when nothing matches
     * it returns an empty list, never null.
     */
    public List<String> findValue02(String byData, String byField, String getField, String tableName) {
        List<String> strings = new ArrayList<>();
        SQLiteDatabase db = this.helper.getReadableDatabase();
        Cursor cursor = db.query(tableName, new String[]{getField}, byField + "=?", new String[]{byData}, null, null, null);
        while (cursor.moveToNext()) {
            String value = cursor.getString(0);
            strings.add(value);
        }
        cursor.close();
        db.close();
        return strings;
    }

    public int updateName(String contactId, String name) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        int result = db.update("newCamera", values, "contactId=?", new String[]{contactId});
        MyApp.app.getContentResolver().notifyChange(uri, null);
        db.close();
        return result;
    }

    /**
     * Returns the ip of the first row the query yields for this contactId; when several gateways
     * hold the same contactId, any one of them may be picked. Null means no row or a NULL ip.
     */
    public String findIP(String deviceID) {
        SQLiteDatabase db = this.helper.getReadableDatabase();
        String IP = null;
        Cursor cursor = db.query("newCamera", new String[]{"ip"}, "contactId=?", new String[]{deviceID}, null, null, null);
        if (cursor.moveToNext()) {
            IP = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return IP;
    }

    /**
     * Returns the ip of one camera under the given gateway DID (the first row the query yields),
     * or null if that gateway has none.
     */
    public String findIP02(String did) {
        SQLiteDatabase db = this.helper.getReadableDatabase();
        String IP = null;
        Cursor cursor = db.query("newCamera", new String[]{"ip"}, "gatewayDID=?", new String[]{did}, null, null, null);
        if (cursor.moveToNext()) {
            IP = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return IP;
    }

    /**
     * Returns the stored name from the first row with this contactId, or null.
     */
    public String findName(String contactId) {
        SQLiteDatabase db = this.helper.getReadableDatabase();
        String Name = null;
        Cursor cursor = db.query("newCamera", new String[]{"name"}, "contactId=?", new String[]{contactId}, null, null, null);
        if (cursor.moveToNext()) {
            Name = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return Name;
    }

    /**
     * Builds one Camera per newCamera row under gatewayDID. Columns are read by their position in
     * the projection, so indexes 0 to 5 must change together with that list.
     */
    public List<Camera> findAllCamera(String gatewayDID) {
        SQLiteDatabase db = this.helper.getReadableDatabase();
        List<Camera> cameras = new ArrayList<>();
        Cursor cursor = db.query("newCamera", new String[]{"contactId", "name", "pwd", "status", "ip", "isBind"}, "gatewayDID=?", new String[]{gatewayDID}, null, null, null);
        while (cursor.moveToNext()) {
            String contactId = cursor.getString(0);
            String name = cursor.getString(1);
            String pwd = cursor.getString(2);
            String status = cursor.getString(3);
            String ip = cursor.getString(4);
            String isBind = cursor.getString(5);
            Camera camera = new Camera();
            camera.setID(contactId);
            camera.setName(name);
            camera.setPwd(pwd);
            camera.setStatus(status);
            camera.setIP(ip);
            // gatewayDID is not in the projection, so the query argument is reused; it equals the
            // stored value for every row the where clause returned.
            camera.setDid(gatewayDID);
            camera.setIsBind(isBind);
            cameras.add(camera);
        }
        cursor.close();
        db.close();
        return cameras;
    }

    /**
     * Returns the contactId of every newCamera row from all gateways as a raw List of strings; a
     * contactId stored under several gateways appears once per row.
     */
    public List findAllContactId() {
        SQLiteDatabase db = this.helper.getReadableDatabase();
        List<String> contactId = new ArrayList<>();
        Cursor cursor = db.query("newCamera", new String[]{"contactId"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            contactId.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return contactId;
    }
}
