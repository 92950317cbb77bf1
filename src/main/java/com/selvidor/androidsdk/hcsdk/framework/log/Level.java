/*
 * Four logging detail levels, ordered from NONE up to BODY.
 */
package com.selvidor.androidsdk.hcsdk.framework.log;

public enum Level {
    NONE,
    BASIC,
    HEADERS,
    BODY
}
