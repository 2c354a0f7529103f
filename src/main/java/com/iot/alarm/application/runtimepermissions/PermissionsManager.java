package com.iot.alarm.application.runtimepermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks at runtime for the permissions the manifest requests that are not granted yet.
 */
public class PermissionsManager {
    private static PermissionsManager instance;

    public static PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    /**
     * Calls onGranted when all are granted; otherwise onDenied for each one not granted now, and
     * asks for those. The user's answer is not waited for.
     */
    public void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        String[] permissions;
        try {
            permissions = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always there.
            return;
        }
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
                action.onDenied(permission);
            }
        }
        if (denied.isEmpty()) {
            action.onGranted();
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), 1);
        }
    }
}
