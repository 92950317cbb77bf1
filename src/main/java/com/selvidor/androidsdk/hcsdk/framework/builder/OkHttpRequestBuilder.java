/*
 * Holds the fields every request builder shares and returns the concrete builder type from each
 * setter, so url(...).headers(...).addParams(...) chains without casts. Subclasses turn the fields
 * into a request in build.
 */
package com.selvidor.androidsdk.hcsdk.framework.builder;

import com.selvidor.androidsdk.hcsdk.framework.request.RequestCall;

import java.util.Map;

/**
 * Base of the request builders; every setter returns the concrete builder for chaining.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, Object> headers;
    protected Map<String, Object> params;
    /**
     * Stays 0 unless a subclass assigns it. It travels with the request to the callback.
     */
    protected int id;

    public T url(String url) {
        this.url = url;
        return self();
    }

    public T headers(Map<String, Object> headers) {
        this.headers = headers;
        return self();
    }

    public abstract RequestCall build();

    /**
     * The unchecked cast holds because each subclass passes itself as T, as in GetBuilder extends
     * OkHttpRequestBuilder<GetBuilder>.
     */
    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }
}
