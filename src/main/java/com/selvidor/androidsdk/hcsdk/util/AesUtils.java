/*
 * Holds one static encrypt step. The key is read from Constants.gameKey on every call, so a change
 * to that field takes effect on the next encryption.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.util.Base64;

import com.selvidor.androidsdk.hcsdk.common.Constants;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding encryption keyed by the game key, as the server decrypts it.
 */
public class AesUtils {

    /**
     * Key and IV are the game key's UTF-8 bytes padded with '0' or cut to 16 bytes; the result is
     * Base64 (NO_WRAP) of the cipher text.
     */
    public static String encrypt(String plain) throws Exception {
        byte[] raw = (Constants.gameKey == null ? "" : Constants.gameKey).getBytes(StandardCharsets.UTF_8);
        byte[] key = new byte[16];
        // Example: a 10-byte game key gets six '0' bytes appended, while a 20-byte key keeps only
        // its first 16 bytes. Sixteen bytes select AES-128.
        Arrays.fill(key, (byte) '0');
        System.arraycopy(raw, 0, key, 0, Math.min(raw.length, 16));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        // PKCS5 padding always adds 1 to 16 bytes, so 20 bytes of text become 32 bytes of cipher
        // text.
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
