/*
 * Text reaches logcat at debug priority under the tag myLogs, so one filter catches every line.
 */
package com.valmerio.ultils;

import android.util.Log;

/**
 * One debug log line under a single tag.
 */
public class Mylog {
    public static void a(String text) {
        Log.d("myLogs", text);
    }
}
