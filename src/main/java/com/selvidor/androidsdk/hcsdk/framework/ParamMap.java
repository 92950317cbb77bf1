/*
 * Builds the common set of request parameters sent with SDK calls: login token, client id from app
 * metadata, device and OS details, app version, locale, network type, a Unix timestamp and the SDK
 * build values. All values are read once, when the map is constructed, so a map reused later keeps
 * the time and token it was created with.
 */
package com.selvidor.androidsdk.hcsdk.framework;

import android.content.Context;
import android.util.Log;

import com.selvidor.androidsdk.hcsdk.SDKHelper;
import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.util.AuthCodeUtil;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

import java.util.HashMap;

public class ParamMap extends HashMap<String, Object> {
    public ParamMap(Context context) {

        // All puts share one try block, so a throw keeps the keys before it and drops the rest; a
        // null context makes context.getPackageName() throw at "bundle", losing it and every key
        // after it.
        try {
            put("token", PreferenceUtil.getInstance().getToken());
            put("afid", "");
            put("client-id", PreferenceUtil.getInstance().getMetaData("com.selvidor.sdk.client_id"));
            put("os-ver", AuthCodeUtil.getSystemVersion());
            put("lang", AuthCodeUtil.getAppLang());
            put("time", AuthCodeUtil.getUnixTimestamp());
            put("os", Constants.OS);
            put("btime", "2025-05-08 14:45:48");
            put("sdk-ver", "16.0");
            put("bundle", context.getPackageName());
            put("puid", PreferenceUtil.getInstance().getPuid());
            put("package-version", AuthCodeUtil.getAppVersionName(context));
            put("android-id", AuthCodeUtil.getAndroidId(context));
            put("model", AuthCodeUtil.getPhoneModel());
            put("imei", AuthCodeUtil.getIMEI(context));
            put("oaid", SDKHelper.getOaid());
            put("net", AuthCodeUtil.getNetworkType(context));
        } catch (Exception e) {
            Log.e("XYL", "" + e.getMessage());
        }
    }

    /**
     * Uses the activity held by SDKManager as the context.
     */
    public ParamMap() {
        this(SDKManager.getInstance().getActivity());
    }
}
