/*
 * Builds a request with a caller-chosen method name. The params go into the query string through
 * urlWithParams, and buildRequest picks the body.
 */
package com.selvidor.androidsdk.hcsdk.framework.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request with any method (e.g. HEAD); params go into the query string, the body is the given
 * one, else the content as text, else none.
 */
public class OtherRequest extends OkHttpRequest {
    private final RequestBody requestBody;
    private final String content;
    private final String method;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, Object> params, Map<String, Object> headers, int id) {
        super(url, tag, params, headers, id);
        this.requestBody = requestBody;
        this.content = content;
        this.method = method;
    }

    @Override
    protected Request buildRequest(Request.Builder builder) {
        RequestBody body = requestBody;
        // An explicit RequestBody takes precedence over content; content alone is sent as UTF-8
        // plain text.
        if (body == null && content != null) {
            body = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), content);
        }
        // Request.Builder.method checks the method against the body and throws
        // IllegalArgumentException. It does so, for example, for POST without a body or GET with
        // one.
        return builder.url(urlWithParams()).method(method, body).build();
    }
}
