/*
 * Gathers the URL, headers and form fields by chaining and passes them to a PostFormRequest. That
 * request turns the params into the form body once build wraps it in a RequestCall.
 */
package com.selvidor.androidsdk.hcsdk.framework.builder;

import com.selvidor.androidsdk.hcsdk.framework.request.PostFormRequest;
import com.selvidor.androidsdk.hcsdk.framework.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a POST with an x-www-form-urlencoded body made of the params (empty without params).
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> implements HasParamsable {
    @Override
    public RequestCall build() {
        return new PostFormRequest(url, tag, params, headers, id).build();
    }

    @Override
    public PostFormBuilder params(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        // The map is made on first use, and LinkedHashMap keeps the fields in the order added. A
        // repeated key overwrites the earlier value, so each field name is sent once.
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
