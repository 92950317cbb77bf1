/*
 * Captures a view by drawing it into an ARGB bitmap on the view's message queue, then stores that
 * bitmap as a full-quality PNG in the shared Pictures collection. viewShot schedules the work and
 * always ends by passing the outcome to the callback. save picks a storage path by API level: from
 * Q on it inserts a MediaStore entry, and before Q it writes the file directly and then asks for a
 * media scan. Any exception thrown while drawing or saving is logged and reported as false.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.selvidor.androidsdk.hcsdk.android.dialog.ScreenshotDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Draws a view into a PNG and saves it in the gallery's Pictures.
 */
public class ScreenshotUtil {
    private static final String TAG = "ScreenshotUtil";

    /**
     * Runs once the view is laid out (callers pass a dialog's root before it shows), then reports
     * whether the picture was saved.
     */
    public static void viewShot(final Activity activity, final View view, final ScreenshotDialog.ShotCallback callback) {
        // Posting defers the capture until pending layout has run, so the view has real width and
        // height; read any earlier, both could still be 0.
        view.post(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    // Bitmap.createBitmap rejects a zero width or height, so a view that is not
                    // laid out is reported as not saved instead of throwing.
                    if (view.getWidth() > 0 && view.getHeight() > 0) {
                        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                        view.draw(new Canvas(bitmap));
                        saved = save(activity, bitmap, "screenshot_" + System.currentTimeMillis() + ".png");
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    LOG.e(TAG, e.getMessage());
                }
                // The callback runs on the UI thread in every case, and saved stays false whenever
                // drawing or saving failed.
                if (callback != null) {
                    callback.onScreenshotStatus(saved);
                }
            }
        });
    }

    private static boolean save(Activity activity, Bitmap bitmap, String name) throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // RELATIVE_PATH files the entry under Pictures without any file path; the insert
            // returns null when the provider refuses the entry, which is reported as false.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            ContentResolver resolver = activity.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            OutputStream out = resolver.openOutputStream(uri);
            if (out == null) {
                return false;
            }
            try {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        }
        // Before Q the public Pictures directory is written directly, and mkdirs creates it first
        // on a device where it does not exist yet.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        OutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return false;
            }
        } finally {
            out.close();
        }
        // Lets the gallery list the new file.
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
        return true;
    }
}
