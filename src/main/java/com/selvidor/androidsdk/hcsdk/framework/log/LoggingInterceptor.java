/*
 * Sits in an OkHttp interceptor chain and writes one log entry per outgoing request and one per
 * response or failure. Levels at or after HEADERS add headers, and BODY adds the bodies. Settings
 * live in a Builder that the interceptor keeps and reads on every call, so the only way to create
 * one is Builder.build.
 */
package com.selvidor.androidsdk.hcsdk.framework.log;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs requests and responses through android.util.Log at the chosen Level; the response body is
 * only peeked.
 */
public class LoggingInterceptor implements Interceptor {
    /**
     * Upper bound of 1024 × 1024 bytes (1 MiB) on the response body copy. peekBody reads at most
     * this much, so a large download is not pulled fully into memory.
     */
    private static final long MAX_BODY = 1024 * 1024;

    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = builder.level;
        // With logging off or at NONE the request passes straight through, with no timing or
        // buffering.
        if (!builder.loggable || level == Level.NONE) {
            return chain.proceed(request);
        }

        // The whole request entry is gathered first so it goes out in a single Log.println call.
        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        RequestBody body = request.body();
        // Comparing ordinals means every level declared at or after HEADERS also logs headers.
        if (level.ordinal() >= Level.HEADERS.ordinal()) {
            if (body != null && body.contentType() != null) {
                sb.append("\nContent-Type: ").append(body.contentType());
            }
            sb.append('\n').append(request.headers());
        }
        if (level == Level.BODY && body != null) {
            Buffer buffer = new Buffer();
            // Writing the body into a separate Buffer leaves the request untouched for the real
            // call. The text is then read as UTF-8, whatever the content type says.
            body.writeTo(buffer);
            sb.append('\n').append(buffer.readUtf8());
        }
        Log.println(builder.priority, builder.requestTag, sb.toString());

        // Timing starts after the request is logged, so the milliseconds cover only chain.proceed:
        // later interceptors and the network.
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.println(builder.priority, builder.responseTag, "<-- HTTP FAILED: " + e);
            // The failure is logged under the response tag and rethrown, so callers still get the
            // original IOException.
            throw e;
        }
        long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        // response.request().url() is the URL of the request that produced this response, which
        // can differ from the original after a redirect.
        sb = new StringBuilder("<-- ").append(response.code()).append(' ').append(response.message())
                .append(' ').append(response.request().url()).append(" (").append(ms).append("ms)");
        if (level.ordinal() >= Level.HEADERS.ordinal()) {
            sb.append('\n').append(response.headers());
        }
        if (level == Level.BODY && response.body() != null) {
            // peekBody copies up to MAX_BODY bytes without consuming the real body, so the caller
            // can still read the full response.
            sb.append('\n').append(response.peekBody(MAX_BODY).string());
        }
        Log.println(builder.priority, builder.responseTag, sb.toString());
        return response;
    }

    /**
     * Configures the interceptor: off unless loggable, BASIC level, INFO priority by default.
     */
    public static class Builder {
        /**
         * False by default, so a built interceptor logs nothing until loggable(true) is called.
         */
        private boolean loggable;
        private Level level = Level.BASIC;
        /**
         * Passed straight to Log.println, so any android.util.Log priority constant such as
         * Log.DEBUG works.
         */
        private int priority = Log.INFO;
        private String requestTag = "Request";
        private String responseTag = "Response";

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        public Builder log(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder request(String tag) {
            this.requestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            this.responseTag = tag;
            return this;
        }

        /**
         * The interceptor keeps this Builder itself, so setters called after build still change
         * what it logs.
         */
        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
