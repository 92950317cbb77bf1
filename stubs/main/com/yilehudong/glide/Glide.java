// Stand-in for com.yilehudong.glide.Glide (a repackaged image loader), which no registry serves;
// only the members this project calls.
package com.yilehudong.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Minimal image loader: sets drawable resources directly and fetches URL images off the main thread.
 */
public class Glide {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Daemon threads, so pending downloads never keep a process alive.
            Thread thread = new Thread(r, "image-loader");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Latest request per view, touched only on the main thread, so a late download does not
     * overwrite a newer image in a recycled view.
     */
    private static final Map<ImageView, RequestBuilder> PENDING = new WeakHashMap<>();

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager();
    }

    /**
     * Starts a load.
     */
    public static class RequestManager {

        public RequestBuilder load(int resourceId) {
            return new RequestBuilder(resourceId, null);
        }

        public RequestBuilder load(String url) {
            return new RequestBuilder(0, url);
        }
    }

    /**
     * One load: a resource id or a URL, with optional placeholder and fallback resources.
     */
    public static class RequestBuilder {
        private final int resourceId;
        private final String url;
        private int placeholderId;
        private int fallbackId;

        RequestBuilder(int resourceId, String url) {
            this.resourceId = resourceId;
            this.url = url;
        }

        public RequestBuilder placeholder(int resourceId) {
            this.placeholderId = resourceId;
            return this;
        }

        public RequestBuilder fallback(int resourceId) {
            this.fallbackId = resourceId;
            return this;
        }

        /**
         * No transitions are run anyway.
         */
        public RequestBuilder dontAnimate() {
            return this;
        }

        /**
         * Must be called on the main thread.
         */
        public void into(final ImageView view) {
            PENDING.put(view, this);
            if (url == null) {
                if (resourceId != 0) {
                    view.setImageResource(resourceId);
                } else {
                    showFallback(view);
                }
                return;
            }
            if (TextUtils.isEmpty(url)) {
                showFallback(view);
                return;
            }
            if (placeholderId != 0) {
                view.setImageResource(placeholderId);
            } else {
                view.setImageDrawable(null);
            }
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = download(url);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PENDING.get(view) != RequestBuilder.this) {
                                return;
                            }
                            if (bitmap != null) {
                                view.setImageBitmap(bitmap);
                            } else {
                                showFallback(view);
                            }
                        }
                    });
                }
            });
        }

        private void showFallback(ImageView view) {
            int id = fallbackId != 0 ? fallbackId : placeholderId;
            if (id != 0) {
                view.setImageResource(id);
            } else {
                view.setImageDrawable(null);
            }
        }
    }

    /**
     * The decoded image, or null on any failure.
     */
    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
