/*
 * Gives the SDK's overlay windows a helper that reads the full screen size from an activity's
 * default display.
 */
package com.selvidor.androidsdk.hcsdk.android.window;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

/**
 * Base of the SDK's WindowManager overlays; gives the real screen size.
 */
public class BaseWindow {

    public BaseWindow() {
    }

    /**
     * Full display size in pixels, including system bars: {width, height}.
     */
    public int[] getRealScreenSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // The width and height follow the current rotation, so they swap when the device turns.
        display.getRealSize(size);
        return new int[]{size.x, size.y};
    }
}
