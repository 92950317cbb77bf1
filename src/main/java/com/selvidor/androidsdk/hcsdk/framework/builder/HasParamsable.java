/*
 * Builder contract for adding request parameters either as a whole map or one key at a time,
 * returning the builder for chaining.
 */
package com.selvidor.androidsdk.hcsdk.framework.builder;

import java.util.Map;

public interface HasParamsable
{
    OkHttpRequestBuilder params(Map<String, Object> params);

    OkHttpRequestBuilder addParams(String key, String val);
}
