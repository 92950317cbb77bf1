/*
 * Stores a string as UTF-8 bytes in the named file under the app's files directory. The stream is
 * opened without append, so the new text replaces any earlier content. The result is true only
 * when the write ends without an exception.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Writes a small text value into a file of the app's files directory (read back by InputUtil).
 */
public class OutputUtil {

    public boolean writeObjectIntoLocal(Context context, String fileName, String value) {
        // A null value is refused, so nothing is written and any earlier file stays as it was.
        if (context == null || value == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(context.getFilesDir(), fileName));
            out.write(value.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            LOG.e("OutputUtil", e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
