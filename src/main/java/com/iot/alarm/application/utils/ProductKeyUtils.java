/*
 * Maps device product keys to behavior: which keys show offline alerts, which key is the detector
 * product, and which secret goes with each key.
 */
package com.iot.alarm.application.utils;

import android.text.TextUtils;

public class ProductKeyUtils {
    //是否要显示离线提醒
    public static boolean shouldOffLineShow(String productkey) {
        // TextUtils.isEmpty already treats null as empty, so a null or empty key returns false
        // here.
        if (productkey != null && !TextUtils.isEmpty(productkey)) {
            if (productkey.equals("YOUR_SMOKE_PRODUCT_KEY") || productkey.equals("YOUR_CO_PRODUCT_KEY")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean detectorShow(String productkey) {
        // True only for the detector key; a null or empty key gives false.
        if (productkey != null && !TextUtils.isEmpty(productkey) && productkey.equals("YOUR_DETECTOR_PRODUCT_KEY")) {
            return true;
        } else {
            return false;
        }
    }

    public static String getProductSecret(String productKey) {
        String secret = "";
        // A switch on a String throws NullPointerException for null, so callers must pass a
        // non-null key; an unknown key returns the empty string.
        switch (productKey) {
            case "YOUR_DETECTOR_PRODUCT_KEY":
                secret = "YOUR_DETECTOR_PRODUCT_SECRET";
                break;
            case "YOUR_SMOKE_PRODUCT_KEY":
                secret = "YOUR_SMOKE_PRODUCT_SECRET";
                break;
            case "YOUR_CO_PRODUCT_KEY":
                secret = "YOUR_CO_PRODUCT_SECRET";
                break;
            case "YOUR_PRODUCT_KEY_4":
                secret = "YOUR_PRODUCT_SECRET_4";
                break;
            case "YOUR_PRODUCT_KEY_5":
                secret = "YOUR_PRODUCT_SECRET_5";
                break;
            case "YOUR_PRODUCT_KEY_6":
                secret = "YOUR_PRODUCT_SECRET_6";
                break;
            default:
                break;
        }
        return secret;
    }

}
