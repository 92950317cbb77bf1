/*
 * Collects a URL, headers and query params through chained setters and hands them to a GetRequest,
 * whose build wraps them in a RequestCall ready to execute.
 */
package com.selvidor.androidsdk.hcsdk.framework.builder;

import com.selvidor.androidsdk.hcsdk.framework.request.GetRequest;
import com.selvidor.androidsdk.hcsdk.framework.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a GET request whose params go into the query string.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable {
    @Override
    public RequestCall build() {
        return new GetRequest(url, tag, params, headers, id).build();
    }

    @Override
    public GetBuilder params(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        // The map is made on first use, and LinkedHashMap keeps query parameters in the order
        // added. Adding an existing key again replaces its value.
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
