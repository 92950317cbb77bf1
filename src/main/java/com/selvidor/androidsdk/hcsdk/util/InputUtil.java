/*
 * Loads the whole of a file in the app's private files directory and decodes it as UTF-8 text. A
 * missing context, a missing file and a read error all end in the empty string, with the error
 * sent only to LOG, so callers see an absent value and an empty one alike.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads the text value that OutputUtil wrote; "" when there is none, never null.
 */
public class InputUtil {

    public String readObjectFromLocal(Context context, String fileName) {
        if (context == null) {
            return "";
        }
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // read returns -1 only at end of stream, and each pass copies just n bytes, so a short
            // last read adds no stale buffer bytes.
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            // Decoding once all bytes are gathered keeps a multi-byte character that was split
            // across two 1024-byte reads intact.
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            LOG.e("InputUtil", e.getMessage());
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
