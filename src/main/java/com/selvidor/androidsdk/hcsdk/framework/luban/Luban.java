/*
 * compress posts onStart to the main thread, then decodes and encodes on a new thread. It posts
 * either onSuccess with the written file or onError with the exception. The private compress reads
 * the image twice through the provider, first for its size and then for the pixels at a reduced
 * sample size. Each pass closes the provider's stream before the next one begins.
 */
package com.selvidor.androidsdk.hcsdk.framework.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Small image compressor: downsamples by the longer side and re-encodes as JPEG into the cache
 * dir on a worker thread; the listener is called on the main thread.
 */
public class Luban {
    /**
     * JPEG quality on Bitmap.compress's 0 to 100 scale.
     */
    private static final int QUALITY = 60;
    /**
     * Longer side, in pixels, that downsampling aims for; see sampleSize.
     */
    private static final int TARGET_SIDE = 1280;

    public static void compress(Context context, final InputStreamProvider provider, final OnCompressListener listener) {
        // Output goes to a luban folder in the app's cache dir. Files are never deleted here, so
        // each successful call adds one.
        final File dir = new File(context.getCacheDir(), "luban");
        final Handler main = new Handler(Looper.getMainLooper());
        // onStart is posted before the worker starts, and the main looper runs posts in order, so
        // onStart always reaches the listener before onSuccess or onError.
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        // Each call starts its own thread, so several calls compress in parallel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = compress(provider, dir);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(file);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }, "luban").start();
    }

    private static File compress(InputStreamProvider provider, File dir) throws IOException {
        // First pass reads only the size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(provider.open(), null, options);
        } finally {
            provider.close();
        }
        // When the decoder cannot read the stream as an image, the sizes stay at or below zero,
        // and that is reported as an IOException.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + provider.getPath());
        }
        // For example, a 4000 × 3000 photo has longer side 4000. That gives sample size 2 and a
        // decoded 2000 × 1500 bitmap.
        options.inSampleSize = sampleSize(Math.max(options.outWidth, options.outHeight));
        options.inJustDecodeBounds = false;

        Bitmap bitmap;
        try {
            // The provider is opened again because the bounds pass consumed and closed the first
            // stream.
            bitmap = BitmapFactory.decodeStream(provider.open(), null, options);
        } finally {
            provider.close();
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode: " + provider.getPath());
        }
        // mkdirs is tried only when the folder is missing. If it fails, the call ends with an
        // IOException before anything is written.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, "luban_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            // The stream is closed and the bitmap's pixels freed even when encoding throws. The
            // bitmap must not be touched after recycle.
            out.close();
            bitmap.recycle();
        }
        return file;
    }

    // Power of two that brings the longer side down to between TARGET_SIDE and twice that.
    private static int sampleSize(int longSide) {
        int size = 1;
        // For a 2560-pixel side, 2560 / 2 = 1280 doubles size once, and 2560 / 4 = 640 stops the
        // loop, giving 2. For 1280 the first test gives 640, so size stays 1.
        while (longSide / (size * 2) >= TARGET_SIDE) {
            size *= 2;
        }
        return size;
    }
}
