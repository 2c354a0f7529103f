package com.jwkj.device.entity;

/**
 * Stand-in for the camera configuration SDK's Wi-Fi security type (NONE: not known).
 */
public enum SSIDType {
    NONE, PSK
}
