/*
 * Callback that produces a JSON response string for an OkHttp request.
 */
package com.selvidor.androidsdk.hcsdk.framework.log;

import okhttp3.Request;

import java.io.IOException;

public interface BufferListener {
    String getJsonResponse(Request request) throws IOException;
}
