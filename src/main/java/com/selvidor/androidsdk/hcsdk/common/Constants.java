/*
 * Holds SDK-wide constants and a few mutable static values shared across the SDK, and reads
 * manifest meta-data through getSetting, which every setting getter here and ApiServer rely on. A
 * missing or unreadable setting comes back as the empty string, never null.
 */
package com.selvidor.androidsdk.hcsdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.selvidor.androidsdk.hcsdk.bean.NoticeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fixed values of the SDK and the settings read from the manifest meta-data.
 */
public class Constants {
    // Origin code handed to X.onShowDialog: 1 means "opened from the login flow".
    public static final int REQUESTCODE = 1;
    public static final String OS = "android";
    // Key of the saved-accounts file cipher (AuthCodeUtil.authcodeEncode/Decode).
    public static final String ACCOUNTS_KEY = "selvidor-saved-accounts";
    public static final String FILENAME_ACCOUNT = "selvidor_accounts";
    public static final String FILENAME_PUID = "selvidor_puid";
    // Base directory of FileUtil's text files; ends with a separator.
    public static final String FILE_PATH = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "YiLe" + File.separator;

    // Announcements to show; never null.
    public static List<NoticeInfo> noticeList = new ArrayList<>();
    // Initial position of the float ball, in pixels.
    public static int floatInitX = 0;
    public static int floatInitY = 200;
    // Sign and AES key, loaded by setGameKey.
    public static String gameKey;

    public static boolean getDebug(Context context) {
        // parseBoolean gives true only for "true" in any letter case; a missing setting ("") or
        // any other text gives false.
        return Boolean.parseBoolean(getSetting(context, "com.selvidor.sdk.debug"));
    }

    public static String getGameId(Context context) {
        return getSetting(context, "com.selvidor.sdk.game_id");
    }

    public static void setGameKey(Context context) {
        // gameKey stays null until this runs; a missing setting then sets it to "" instead.
        gameKey = getSetting(context, "com.selvidor.sdk.game_key");
    }

    /**
     * Reads a manifest meta-data value of the given context's app as text, "" when absent. It
     * needs no activity, so it also works from Application.onCreate.
     */
    public static String getSetting(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Numbers and booleans come back as Integer/Boolean, so read an Object.
            Object value = info.metaData == null ? null : info.metaData.get(name);
            // toString gives the stored value's text, so an Integer 5 becomes "5".
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            // Any failure, including the package lookup, returns "" just like an absent setting.
            return "";
        }
    }
}
