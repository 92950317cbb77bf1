/*
 * Wraps one shared OkHttpClient behind a lazily created singleton: initClient installs or replaces
 * the client, and getInstance creates a default one if none was set. execute drives a Callback:
 * onBefore on the main thread, the call on OkHttp's threads, parseNetworkResponse on the worker
 * thread, then onResponse or onError followed by onAfter back on the main thread.
 */
package com.selvidor.androidsdk.hcsdk.framework;

import android.os.Handler;
import android.os.Looper;

import com.selvidor.androidsdk.hcsdk.framework.builder.PostFormBuilder;
import com.selvidor.androidsdk.hcsdk.framework.builder.PostStringBuilder;
import com.selvidor.androidsdk.hcsdk.framework.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Singleton that runs the SDK's requests asynchronously on one shared OkHttpClient.
 */
public class OkHttpUtils {
    private static volatile OkHttpUtils instance;

    /**
     * volatile so a client swapped by initClient is seen by execute on other threads; calls
     * already started keep the old client.
     */
    private volatile OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient client) {
        this.client = client != null ? client : new OkHttpClient();
    }

    /**
     * Installs the client every later request uses.
     */
    public static OkHttpUtils initClient(OkHttpClient client) {
        synchronized (OkHttpUtils.class) {
            if (instance == null) {
                instance = new OkHttpUtils(client);
            } else if (client != null) {
                // A null client never replaces an existing one, so getInstance() leaves a
                // configured client in place.
                instance.client = client;
            }
        }
        return instance;
    }

    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * Calls onBefore on the main thread, then enqueues the request; the result comes back on the
     * main thread followed by onAfter.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Request request, final int id, final Callback callback) {
        Runnable start = new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, id);
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        deliverError(call, e, id, callback);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // A call canceled after its response arrived is reported as an error,
                            // not as a result.
                            if (call.isCanceled()) {
                                deliverError(call, new IOException("Canceled"), id, callback);
                                return;
                            }
                            // Parsed here, on the worker thread.
                            final Object result = callback.parseNetworkResponse(response, id);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResponse(result, id);
                                    callback.onAfter(id);
                                }
                            });
                        } catch (Exception e) {
                            // Parse exceptions, including those thrown by the callback's
                            // parseNetworkResponse, become onError, so one request never reaches
                            // both onResponse and onError.
                            deliverError(call, e, id, callback);
                        } finally {
                            // The response is closed after parsing in every case, so
                            // parseNetworkResponse must read the body before returning; only the
                            // parsed result reaches the main thread.
                            response.close();
                        }
                    }
                });
            }
        };
        // On the main thread onBefore runs at once; from any other thread the whole start is
        // posted, so onBefore always runs on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            mainHandler.post(start);
        }
    }

    private void deliverError(final Call call, final Exception e, final int id, final Callback<?> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }
}
