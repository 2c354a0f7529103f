/*
 * Support-library FileProvider subclass that adds no behavior of its own.
 */
package com.iot.alarm.application.utils;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
