/*
 * Collects the values sent about the device and app, plus the helpers that sign and scramble data.
 * getSign and the authcode pair both build on md5. The authcode pair shares a private RC4 routine
 * whose key comes from the caller's key and a per-message salt. Context lookups catch exceptions
 * and return an empty string instead of throwing.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.selvidor.androidsdk.hcsdk.common.Constants;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Device and app facts for the request headers, the request signature, MD5 and the reversible
 * cipher of the saved-accounts file.
 */
public class AuthCodeUtil {
    private static final String TAG = "AuthCodeUtil";
    /**
     * Length of the salt prefix. authcodeDecode reads exactly this many characters back, so both
     * sides must use the same value.
     */
    private static final int SALT_LENGTH = 8;
    /**
     * Length of the MD5 check prefix stored before the text and verified on decode. Changing it
     * makes strings already encoded undecodable.
     */
    private static final int CHECK_LENGTH = 16;

    /**
     * MD5 (lowercase hex) of the entries sorted by key as "k=v&" (null values left out), followed
     * by the game key.
     */
    public static String getSign(Map<String, ?> map) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts keys in natural String order, so the same entries always
        // give the same sign whatever the caller's map order. A null key makes the TreeMap throw
        // NullPointerException.
        for (Map.Entry<String, ?> entry : new TreeMap<>(map).entrySet()) {
            if (entry.getValue() != null) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        // Example: {b=2, a=1, c=null} with game key K hashes the text a=1&b=2&K.
        sb.append(Constants.gameKey == null ? "" : Constants.gameKey);
        return md5(sb.toString());
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Language code of the device locale, e.g. "en", "es", "pt" or "zh".
     */
    public static String getAppLang() {
        return Locale.getDefault().getLanguage();
    }

    public static long getUnixTimestamp() {
        // Whole seconds since the Unix epoch; the milliseconds are dropped.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The app's version name (e.g. "6.9.2"), "" when unknown.
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * The device id, or "" without the phone-state permission or where the system refuses it.
     */
    public static String getIMEI(Context context) {
        try {
            // Without READ_PHONE_STATE the lookup is skipped, since getDeviceId would throw
            // SecurityException.
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "wifi", "mobile", "none", or the lowercase type name of another connection.
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one that is not yet connected, both give none.
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "mobile";
            }
            // Locale.US keeps the lowercasing independent of the device language, for example
            // avoiding a dotless i under a Turkish locale.
            return info.getTypeName().toLowerCase(Locale.US);
        } catch (Exception e) {
            // Any failure, such as a missing ACCESS_NETWORK_STATE permission, returns an empty
            // string rather than none.
            return "";
        }
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Lowercase hex MD5 of the UTF-8 text.
     */
    public static String md5(String text) {
        try {
            // Every Java platform must provide MD5, so the catch only satisfies the checked
            // exception.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives the unsigned byte value, so each byte prints as exactly two hex
                // digits: 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reversible cipher: a random salt, then Base64 of RC4(key from key and salt) over a check
     * value and the text. authcodeDecode(authcodeEncode(t, k), k) gives t back.
     */
    public static String authcodeEncode(String text, String key) {
        // The salt is the first 8 hex characters of the MD5 of a random UUID, so encoding the same
        // text twice gives different output.
        String salt = md5(getUUID()).substring(0, SALT_LENGTH);
        // The first 16 hex characters of md5(text + key) go in front of the text as a check value,
        // which decoding recomputes.
        String body = md5(text + key).substring(0, CHECK_LENGTH) + text;
        // The RC4 key depends on both the caller's key and the salt, so every message uses a
        // different key stream.
        byte[] data = rc4(md5(md5(key) + salt), body.getBytes(StandardCharsets.UTF_8));
        // The salt stays in clear at the front because decoding needs it to rebuild the RC4 key.
        // The result is 8 salt characters, then Base64 of 16 + n bytes for n bytes of UTF-8 text.
        return salt + Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * The text that authcodeEncode took, or "" when the input is malformed or the key is wrong.
     */
    public static String authcodeDecode(String text, String key) {
        try {
            // Input shorter than 8 characters throws here, and the catch turns that into an empty
            // result.
            String salt = text.substring(0, SALT_LENGTH);
            byte[] data = Base64.decode(text.substring(SALT_LENGTH), Base64.NO_WRAP);
            // RC4 is symmetric, so the same key stream applied again restores the check value and
            // the text.
            String body = new String(rc4(md5(md5(key) + salt), data), StandardCharsets.UTF_8);
            // Cutting at character 16 works because the check value is ASCII hex, one byte per
            // character.
            String plain = body.substring(CHECK_LENGTH);
            // A wrong key yields garbage whose recomputed check does not match, so an empty string
            // comes back instead of wrong text. Only exceptions are logged; a mismatch is not.
            if (md5(plain + key).substring(0, CHECK_LENGTH).equals(body.substring(0, CHECK_LENGTH))) {
                return plain;
            }
        } catch (Exception e) {
            LOG.e(TAG, e.getMessage());
        }
        return "";
    }

    private static byte[] rc4(String key, byte[] data) {
        // Both callers pass an MD5 hex string, so k is 32 bytes and never empty.
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        int[] box = new int[256];
        for (int i = 0; i < 256; i++) {
            box[i] = i;
        }
        // Key scheduling shuffles the 256-entry box using the key bytes, repeated cyclically. The
        // & 0xff keeps j within 0 to 255.
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + box[i] + k[i % k.length]) & 0xff;
            int t = box[i];
            box[i] = box[j];
            box[j] = t;
        }
        byte[] out = new byte[data.length];
        // Each step advances i and j, swaps two box entries and XORs one data byte with the box
        // value they select. The output is the same length as the input.
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + box[i]) & 0xff;
            int t = box[i];
            box[i] = box[j];
            box[j] = t;
            out[n] = (byte) (data[n] ^ box[(box[i] + box[j]) & 0xff]);
        }
        return out;
    }

    /**
     * The Facebook app's version code as text, "" when it is not installed.
     */
    public static String isFacebookAppInstalled(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode);
        } catch (Exception e) {
            return "";
        }
    }
}
