// Stand-in for the device-cloud SDK: the result codes of its calls and callbacks.
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiErrorCode {
    GIZ_SDK_SUCCESS,
    GIZ_SDK_DEVICE_CONFIG_IS_RUNNING,
    GIZ_SDK_DEVICE_CONFIG_TIMEOUT,
    GIZ_SDK_WRONG_PASSWORD,
    GIZ_SDK_TOKEN_INVALID,
    GIZ_SDK_WRONG_CODE,
    GIZ_SDK_DEVICE_NOT_BOUND,
    GIZ_SDK_DEVICE_NOT_SUBSCRIBED
}
