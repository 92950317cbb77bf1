/*
 * Bundles the activity and the SDK callback with three identifiers derived from the activity: a
 * game id and a channel from helper classes, and the package code from the activity itself.
 */
package com.selvidor.androidsdk.hcsdk.bean;

import android.app.Activity;

import com.selvidor.androidsdk.hcsdk.SDKCallBack;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.util.ChannelUtils;

/**
 * SDK固定参数
 */
public class SDKParameter {

    private Activity activity;
    private SDKCallBack sdkCallBack;

    private String game_id;
    private String channel_id;
    private String package_code;

    /**
     * Derives game_id, channel_id and package_code from activity, then calls Constants.setGameKey
     * as a side effect. activity must be non-null, since getPackageName is called on it.
     */
    public SDKParameter(Activity activity, SDKCallBack sdkCallBack) {
        this.activity = activity;
        this.sdkCallBack = sdkCallBack;

        game_id = Constants.getGameId(activity);
        channel_id = ChannelUtils.getSDKChannel(activity);
        package_code = activity.getPackageName();

        Constants.setGameKey(activity);
    }

    /**
     * Sets only the activity; the callback and all three identifiers stay null.
     */
    public SDKParameter(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Replacing the activity does not recompute the identifiers taken from the previous one.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public SDKCallBack getSdkCallBack() {
        return sdkCallBack;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getPackage_code() {
        return package_code;
    }
}
