/*
 * Returns the channel string exactly as Constants.getSetting gives it for the given context, with
 * no default or check of its own.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.content.Context;

import com.selvidor.androidsdk.hcsdk.common.Constants;

/**
 * Distribution channel of this build, from the com.selvidor.sdk.channel setting.
 */
public class ChannelUtils {

    public static String getSDKChannel(Context context) {
        return Constants.getSetting(context, "com.selvidor.sdk.channel");
    }
}
