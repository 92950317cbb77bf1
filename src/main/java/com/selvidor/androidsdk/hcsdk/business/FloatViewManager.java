package com.selvidor.androidsdk.hcsdk.business;

import android.app.Activity;

import com.selvidor.androidsdk.hcsdk.android.view.FloatViewImpl;
import com.selvidor.androidsdk.hcsdk.android.view.port.IFloatView;

/**
 * Hands out the float ball, which FloatViewImpl keeps as a single instance.
 */
public class FloatViewManager {

    private FloatViewManager() {
    }

    public static IFloatView getInstance(Activity activity) {
        return FloatViewImpl.getInstance(activity);
    }
}
