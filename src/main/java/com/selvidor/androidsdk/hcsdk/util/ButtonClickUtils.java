/*
 * isFastClick compares each tap with the last one seen, with state shared across all views through
 * static fields. It returns true for a second tap on the same view id less than 500 ms after the
 * previous one.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.os.SystemClock;

/**
 * Tells a repeated tap on the same view within a short window, so it can be ignored.
 */
public class ButtonClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static int lastId;
    /**
     * Starting at minus the interval means the very first tap reports false, even when
     * elapsedRealtime is still small just after boot.
     */
    private static long lastTime = -MIN_INTERVAL;

    public static boolean isFastClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = viewId == lastId && now - lastTime < MIN_INTERVAL;
        lastId = viewId;
        // The time is updated even for a fast tap. Taps every 300 ms on one view therefore all
        // report true after the first.
        lastTime = now;
        return fast;
    }
}
