/*
 * Turns the collected params into an x-www-form-urlencoded form and posts it to the URL exactly as
 * given. The params do not go into the query string.
 */
package com.selvidor.androidsdk.hcsdk.framework.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * A POST with the non-null params as an x-www-form-urlencoded body.
 */
public class PostFormRequest extends OkHttpRequest {
    public PostFormRequest(String url, Object tag, Map<String, Object> params,
                           Map<String, Object> headers, int id) {
        super(url, tag, params, headers, id);
    }

    @Override
    protected Request buildRequest(Request.Builder builder) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Null keys or values are dropped. Each value is sent as its toString, and
                // FormBody percent-encodes it.
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), e.getValue().toString());
                }
            }
        }
        // With no params the form is empty, so an empty body is still posted.
        return builder.post(form.build()).build();
    }
}
