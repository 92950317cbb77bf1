/*
 * Both methods forward to android.util.Log only after the static DEBUG flag, off until something
 * sets it, is turned on; String.valueOf turns a null tag or message into "null".
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.util.Log;

/**
 * android.util.Log wrapper that prints only while DEBUG is on and accepts null text.
 */
public class LOG {
    public static boolean DEBUG = false;

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(String.valueOf(tag), String.valueOf(msg));
        }
    }
}
