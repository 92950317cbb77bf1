/*
 * Holds the values a builder collected and turns them into an okhttp3.Request on demand. build
 * wraps this object in a RequestCall. When that call runs, generateRequest sets the URL, tag and
 * headers, then defers to the subclass's buildRequest for method and body. Subclasses can use
 * urlWithParams to add the params to the query.
 */
package com.selvidor.androidsdk.hcsdk.framework.request;

import java.nio.charset.Charset;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Request data collected by a builder; subclasses set the method and body of the okhttp3.Request.
 */
public abstract class OkHttpRequest {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    protected final String url;
    protected final Object tag;
    protected final Map<String, Object> params;
    protected final Map<String, Object> headers;
    protected final int id;

    protected OkHttpRequest(String url, Object tag, Map<String, Object> params,
                            Map<String, Object> headers, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
    }

    /**
     * Sets method and body on a builder that already holds url, tag and headers.
     */
    protected abstract Request buildRequest(Request.Builder builder);

    public RequestCall build() {
        return new RequestCall(this);
    }

    public int getId() {
        return id;
    }

    public Request generateRequest() {
        // Request.Builder.url rejects a malformed URL with an exception. A bad URL therefore
        // surfaces when the call is executed, not when it is built.
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, Object> e : headers.entrySet()) {
                // Entries with a null key or value are skipped rather than sent.
                if (e.getKey() != null && e.getValue() != null) {
                    // header replaces any earlier value for the same name, so each name carries
                    // one value. Non-string values are sent through toString.
                    builder.header(e.getKey(), asciiSafe(e.getValue().toString()));
                }
            }
        }
        return buildRequest(builder);
    }

    /**
     * The url with the non-null params appended to its query string.
     */
    protected HttpUrl urlWithParams() {
        // HttpUrl.get throws for anything that is not an http or https URL. The params are
        // appended after any query already present in the URL.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    // addQueryParameter percent-encodes names and values. Values go through
                    // toString, so an Integer 5 is sent as 5.
                    builder.addQueryParameter(e.getKey(), e.getValue().toString());
                }
            }
        }
        return builder.build();
    }

    // OkHttp rejects header values outside printable ASCII, so other UTF-8 bytes are
    // percent-encoded.
    private static String asciiSafe(String value) {
        StringBuilder sb = new StringBuilder();
        for (byte b : value.getBytes(UTF_8)) {
            // Tab and bytes 0x20 to 0x7E pass through unchanged. Java bytes are signed, so every
            // byte of a multi-byte UTF-8 character is negative and gets encoded.
            if (b == '\t' || (b >= 0x20 && b < 0x7f)) {
                sb.append((char) b);
            } else {
                // For example, é is the UTF-8 bytes C3 A9 and comes out as %C3%A9.
                sb.append('%').append(String.format("%02X", b & 0xff));
            }
        }
        return sb.toString();
    }
}
