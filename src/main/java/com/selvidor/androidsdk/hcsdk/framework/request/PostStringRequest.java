/*
 * Posts a text body to the URL as given, with the media type the builder chose. The params passed
 * in are kept in the base class but used neither in the query nor in the body.
 */
package com.selvidor.androidsdk.hcsdk.framework.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST whose body is the given string with the given media type.
 */
public class PostStringRequest extends OkHttpRequest {
    private final String content;
    private final MediaType mediaType;

    public PostStringRequest(String url, Object tag, Map<String, Object> params,
                             Map<String, Object> headers, int id, String content, MediaType mediaType) {
        super(url, tag, params, headers, id);
        this.content = content;
        this.mediaType = mediaType;
    }

    @Override
    protected Request buildRequest(Request.Builder builder) {
        // RequestBody.create encodes the text with the media type's charset, or UTF-8 when the
        // type names none.
        return builder.post(RequestBody.create(mediaType, content)).build();
    }
}
