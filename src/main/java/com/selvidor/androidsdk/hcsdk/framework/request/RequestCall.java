/*
 * Wraps a finished OkHttpRequest so a caller can start it with a callback. execute builds the
 * okhttp3.Request only at that moment and passes it, with the request id, to the shared
 * OkHttpUtils instance.
 */
package com.selvidor.androidsdk.hcsdk.framework.request;

import com.selvidor.androidsdk.hcsdk.framework.OkHttpUtils;
import com.selvidor.androidsdk.hcsdk.framework.callback.Callback;

/**
 * A built request, ready to be sent asynchronously with execute(callback).
 */
public class RequestCall {
    private final OkHttpRequest okHttpRequest;

    public RequestCall(OkHttpRequest okHttpRequest) {
        this.okHttpRequest = okHttpRequest;
    }

    public void execute(Callback callback) {
        // Every execute generates a fresh Request, so headers and URL are read again on each call.
        OkHttpUtils.getInstance().execute(okHttpRequest.generateRequest(), okHttpRequest.getId(), callback);
    }
}
