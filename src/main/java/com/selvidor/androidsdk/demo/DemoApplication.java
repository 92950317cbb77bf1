/*
 * Passes the application's attach, create and configuration-change hooks to SDKHelper, each one
 * after the superclass call, so the SDK always sees the framework state already updated.
 */
package com.selvidor.androidsdk.demo;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.selvidor.androidsdk.hcsdk.SDKHelper;

/**
 * The demo's Application: hands its hooks to the SDK, as SDKHelper asks.
 */
public class DemoApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs before onCreate and before any activity exists.
        SDKHelper.appAttachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SDKHelper.appOnCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKHelper.appOnConfigurationChanged(this, newConfig);
    }
}
