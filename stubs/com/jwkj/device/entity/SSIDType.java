// Stand-in for the camera configuration SDK's Wi-Fi security type (NONE: an open network).
package com.jwkj.device.entity;

public enum SSIDType {
    NONE, PSK
}
