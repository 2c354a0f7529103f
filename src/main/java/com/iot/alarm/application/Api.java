package com.iot.alarm.application;

/**
 * The cloud products of the app. PRODUCT_KEY[i] and PRODUCT_SECRET[i] belong together.
 */
public class Api {
    public static final String[] PRODUCT_KEY = {"YOUR_DETECTOR_PRODUCT_KEY", "YOUR_SMOKE_PRODUCT_KEY",
            "YOUR_CO_PRODUCT_KEY", "YOUR_PRODUCT_KEY_4", "YOUR_PRODUCT_KEY_5", "YOUR_PRODUCT_KEY_6"};
    public static final String[] PRODUCT_SECRET = {"YOUR_DETECTOR_PRODUCT_SECRET", "YOUR_SMOKE_PRODUCT_SECRET",
            "YOUR_CO_PRODUCT_SECRET", "YOUR_PRODUCT_SECRET_4", "YOUR_PRODUCT_SECRET_5", "YOUR_PRODUCT_SECRET_6"};
}
