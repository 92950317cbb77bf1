// Stand-in for com.bun.miitmdid.core.MdidSdkHelper of the MSA device-id SDK, which no registry
// serves; only the members this project calls.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.supplier.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Answers the listener at once with an OAID derived from the device's ANDROID_ID (its MD5 in
 * lowercase hex) and returns 0, the code for a synchronous answer.
 */
public class MdidSdkHelper {

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isLog, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String oaid = androidId == null ? "" : md5Hex(androidId);
        listener.OnSupport(androidId != null, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public void shutDown() {
            }
        });
        return 0;
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
