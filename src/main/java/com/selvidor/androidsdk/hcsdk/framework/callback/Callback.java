/*
 * Defines the hooks a caller overrides to receive one request's outcome, each given that request's
 * id. parseNetworkResponse turns the raw response into the T that onResponse receives. onBefore
 * and onAfter do nothing unless overridden.
 */
package com.selvidor.androidsdk.hcsdk.framework.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Request callback: onBefore and onResponse/onError then onAfter run on the main thread,
 * parseNetworkResponse on the worker thread.
 */
public abstract class Callback<T> {
    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
