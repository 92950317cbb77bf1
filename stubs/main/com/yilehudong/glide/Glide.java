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

/**
 * Minimal image loader: sets drawable resources directly and fetches URL images off the main thread.
 */
public class Glide {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Glide() {
    }

    /**
     * The context is ignored, while Glide ties each load to the lifecycle of the context it is
     * given.
     */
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
            // Every call downloads again with no memory or disk cache and never cancels an earlier
            // load into the same view; Glide does both.
            Thread loader = new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = download(url);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                view.setImageBitmap(bitmap);
                            } else {
                                // A failed download shows the fallback first, while Glide uses
                                // fallback only for a null model and shows the error drawable,
                                // then the placeholder, on failure.
                                showFallback(view);
                            }
                        }
                    });
                }
            }, "image-loader");
            loader.setDaemon(true);
            loader.start();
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
