/*
 * The GET variant of OkHttpRequest. Base generateRequest sets URL, tag and headers, then
 * buildRequest here swaps in the URL carrying the params and marks the method GET.
 */
package com.selvidor.androidsdk.hcsdk.framework.request;

import java.util.Map;

import okhttp3.Request;

/**
 * A GET request with the params in the query string.
 */
public class GetRequest extends OkHttpRequest {
    public GetRequest(String url, Object tag, Map<String, Object> params,
                      Map<String, Object> headers, int id) {
        super(url, tag, params, headers, id);
    }

    @Override
    protected Request buildRequest(Request.Builder builder) {
        return builder.url(urlWithParams()).get().build();
    }
}
