package com.selvidor.androidsdk.hcsdk.framework.builder;

import java.util.Map;

/**
 * Lets a builder take request parameters, returning the builder for chaining.
 */
public interface HasParamsable
{
    public abstract OkHttpRequestBuilder params(Map<String, Object> params);

    public abstract OkHttpRequestBuilder addParams(String key, String val);
}
