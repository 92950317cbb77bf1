/*
 * Bridges a content Uri to Luban.compress. It supplies a stream provider that reopens the Uri
 * through the ContentResolver each time it is asked. It also forwards the compressor's start,
 * success and error events to the caller's OnListener.
 */
package com.selvidor.androidsdk.hcsdk.framework.luban;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Compresses a picked image for upload and reports the file (or an error) on the main thread.
 */
public class LuBanUtils {

    public static void getLubanImage(Context context, final Uri uri, final OnListener listener) {
        // A null Uri reports an error at once on the calling thread, and no compression starts.
        if (uri == null) {
            listener.onError();
            return;
        }
        final ContentResolver resolver = context.getContentResolver();
        Luban.compress(context, new InputStreamProvider() {
            private InputStream stream;

            @Override
            public InputStream open() throws IOException {
                // Closing first means a second open never leaves the earlier stream dangling.
                // Luban opens once for the size pass and again for the pixel pass.
                close();
                stream = resolver.openInputStream(uri);
                if (stream == null) {
                    // openInputStream can return null; turning that into an exception lets the
                    // compressor report it through onError.
                    throw new FileNotFoundException(uri.toString());
                }
                return stream;
            }

            @Override
            public void close() {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                    stream = null;
                }
            }

            @Override
            public String getPath() {
                // In Luban this text appears only in the messages of the IOExceptions it throws.
                return uri.toString();
            }
        }, new OnCompressListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess(File file) {
                listener.onSuccess(file);
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(e);
                listener.onError();
            }
        });
    }
}
