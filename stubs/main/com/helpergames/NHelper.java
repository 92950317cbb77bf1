// Stand-in for com.helpergames.NHelper, the JNI bridge into the game's native engine, whose
// library is not part of this project; only the members this project calls.
package com.helpergames;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bridge to the native engine. Each callback is logged under tag "NHelper" and recorded in
 * calls, e.g. "ncallback_SetContentType(2)", for tests to read.
 */
public class NHelper {
    private static final String TAG = "NHelper";
    private static final NHelper INSTANCE = new NHelper();

    /**
     * Every callback received so far, oldest first.
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private NHelper() {
    }

    public static NHelper instance() {
        return INSTANCE;
    }

    private static void record(String name, Object... args) {
        StringBuilder sb = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(args[i]);
        }
        String call = sb.append(')').toString();
        Log.i(TAG, call);
        calls.add(call);
    }

    /**
     * A string request finished.
     */
    public static void ncallback_49c3a9cbf848091726430375888954bf(int requestID, boolean bError, String body) {
        record("ncallback_49c3a9cbf848091726430375888954bf", requestID, bError, body);
    }

    /**
     * A download made progress.
     */
    public static void ncallback_c9f83b1b61cdc0ae56c1f1adf94bdadd(int requestID, int totalBytes, int downloadedBytes) {
        record("ncallback_c9f83b1b61cdc0ae56c1f1adf94bdadd", requestID, totalBytes, downloadedBytes);
    }

    /**
     * A download finished.
     */
    public static void ncallback_dcb39f456a2002f3e563217fbbd12fe7(int requestID, boolean bError) {
        record("ncallback_dcb39f456a2002f3e563217fbbd12fe7", requestID, bError);
    }

    /**
     * The SDK logged a user in.
     */
    public static void ncallback_1a9d7dd0cb9454bc6e0c06d25d66638c(String uid, String arg2, String arg3, String token) {
        record("ncallback_1a9d7dd0cb9454bc6e0c06d25d66638c", uid, arg2, arg3, token);
    }

    /**
     * The SDK logged the user out.
     */
    public static void NativeCallback_SPLogoutResult() {
        record("NativeCallback_SPLogoutResult");
    }

    /**
     * Content mode: 2 while the store review flag is on, otherwise 1.
     */
    public static void ncallback_SetContentType(int type) {
        record("ncallback_SetContentType", type);
    }
}
