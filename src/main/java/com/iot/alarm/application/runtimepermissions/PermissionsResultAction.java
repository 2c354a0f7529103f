package com.iot.alarm.application.runtimepermissions;

/**
 * What to do with the result of PermissionsManager's check of the manifest's permissions.
 */
public abstract class PermissionsResultAction {

    /** Every permission the manifest asks for is granted. */
    public abstract void onGranted();

    /** The permission is not granted at the time of the check. */
    public abstract void onDenied(String permission);
}
