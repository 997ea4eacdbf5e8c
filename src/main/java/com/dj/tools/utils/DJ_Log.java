/*
 * Writes warnings to Android's log under the fixed tag DJ_Log.
 */
package com.dj.tools.utils;

import android.util.Log;

public class DJ_Log {
    public static void w(String msg) {
        Log.w("DJ_Log", msg);
    }
}
