/*
 * Three possible results of looking up a permission's state.
 */
package com.iot.alarm.application.runtimepermissions;

enum Permissions {
    GRANTED,
    DENIED,
    NOT_FOUND
}
