/*
 * Distinct integer codes that tell event or message receivers what happened; NetworkReceiver posts
 * SDK_SET_LISTENER when a network reconnects.
 */
package com.iot.alarm.application.utils;

public class Constant {
    public static final int DISCOVER_DEVICE = 1;
    public static final int REFRESH_OFF_LINE_RV = 2;
    public static final int DELETE_SUCCESS = 3;
    public static final int RENAME_SUCCESS = 4;
    public static final int DEVICE_FAULT = 5;
    public static final int DEVICE_START_BIND = 6;
    public static final int DEVICE_LIST_REFRESH = 7;
    public static final int LOGIN_OUT = 8;//退出登录
    public static final int SDK_SET_LISTENER = 9;//网络变化，重新设置sdk回调
}
