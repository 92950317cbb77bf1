/*
 * Builds every endpoint URL by appending a fixed path to the base URL from the
 * com.selvidor.sdk.server_url meta-data setting, adding a trailing slash when missing. The base is
 * read lazily through SDKManager's current activity on first use and cached in a static field;
 * until an activity is available, each call returns the bare path.
 */
package com.selvidor.androidsdk.hcsdk.common;

import android.content.Context;

import com.selvidor.androidsdk.hcsdk.SDKManager;

/**
 * URLs of the server endpoints: the server_url setting followed by the endpoint's path.
 */
public class ApiServer {
    private static final String SERVER_URL = "com.selvidor.sdk.server_url";
    // Assigned by PreferenceUtil.saveSDKInitInfo; no URL is built on it.
    public static String logUrl;
    // Kept after the first read, so URLs still resolve when no activity is held.
    private static String baseUrl;

    private static String url(String path) {
        // An empty or unset base is read again on every call, so a missing setting leaves it ""
        // and the read is retried each time.
        if (baseUrl == null || baseUrl.isEmpty()) {
            Context context = SDKManager.getInstance().getActivity();
            if (context != null) {
                String value = Constants.getSetting(context, SERVER_URL);
                // A setting of "x/api" becomes "x/api/", so login() gives "x/api/login"; "x/api/"
                // is kept as is, and "" stays "".
                baseUrl = value.isEmpty() || value.endsWith("/") ? value : value + "/";
            }
        }
        // With no activity and no cached base the result is just the path, such as "login".
        return (baseUrl == null ? "" : baseUrl) + path;
    }

    /**
     * Each method below only names its path, and that text must match the server endpoint exactly.
     */
    public static String report() {
        return url("report");
    }

    public static String reports() {
        return url("reports");
    }

    public static String appInit() {
        return url("appInit");
    }

    public static String crashMsg() {
        return url("crashMsg");
    }

    public static String intercaption() {
        return url("intercaption");
    }

    public static String getOrderState() {
        return url("getOrderState");
    }

    public static String appAudi() {
        return url("appAudi");
    }

    public static String login() {
        return url("login");
    }

    public static String tokenLogin() {
        return url("tokenLogin");
    }

    public static String getFeedBackState() {
        return url("getFeedBackState");
    }

    public static String feedback() {
        return url("feedback");
    }

    public static String getPromotionGift() {
        return url("getPromotionGift");
    }

    public static String affirmAccount() {
        return url("affirmAccount");
    }

    public static String logout() {
        return url("logout");
    }

    public static String orderStatus() {
        return url("orderStatus");
    }

    public static String getCode() {
        return url("getCode");
    }

    public static String getCodeUrl() {
        return url("getCodeUrl");
    }

    public static String bindEmail() {
        return url("bindEmail");
    }

    public static String updateEmail() {
        return url("updateEmail");
    }

    public static String updataPwd() {
        return url("updataPwd");
    }

    public static String findPwd() {
        return url("findPwd");
    }

    public static String accountCancel() {
        return url("accountCancel");
    }

    public static String getPay() {
        return url("getPay");
    }

    public static String order() {
        return url("order");
    }

    public static String getVerification() {
        return url("getVerification");
    }

    public static String getPayRecord() {
        return url("getPayRecord");
    }

    public static String getPlatformPayRecord() {
        return url("getPlatformPayRecord");
    }

    public static String getGift() {
        return url("getGift");
    }

    public static String getGiftSwitch() {
        return url("getGiftSwitch");
    }

    public static String getNotices() {
        return url("getNotices");
    }
}
