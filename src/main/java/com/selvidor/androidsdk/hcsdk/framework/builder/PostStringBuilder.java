/*
 * Chains the URL, headers, body text and media type, then hands them to a PostStringRequest. That
 * request posts the text as the raw body when the returned RequestCall runs.
 */
package com.selvidor.androidsdk.hcsdk.framework.builder;

import com.selvidor.androidsdk.hcsdk.framework.request.PostStringRequest;
import com.selvidor.androidsdk.hcsdk.framework.request.RequestCall;

import okhttp3.MediaType;

/**
 * Builds a POST whose body is a raw string of the given media type.
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        // content and mediaType reach the request exactly as set. Without calls to content or
        // mediaType they arrive as null.
        return new PostStringRequest(url, tag, params, headers, id, content, mediaType).build();
    }
}
