/*
 * Returns true when any build property carries an emulator marker: fingerprint prefixes, model or
 * manufacturer substrings, exact hardware names, product names, or brand and device together.
 * Brand and device must both start with "generic"; either one alone does not count. Every field
 * goes through String.valueOf, so a null property becomes "null" and fails its test instead of
 * throwing.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.content.Context;
import android.os.Build;

/**
 * Tells whether the app runs on an emulator, from the build properties.
 */
public class SimulatorUtil {

    public static boolean isSimulator(Context context) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        String product = String.valueOf(Build.PRODUCT);
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || model.contains("google_sdk") || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || hardware.equals("goldfish") || hardware.equals("ranchu")
                || product.equals("sdk") || product.startsWith("sdk_") || product.contains("emulator")
                || (String.valueOf(Build.BRAND).startsWith("generic")
                && String.valueOf(Build.DEVICE).startsWith("generic"));
    }
}
