// Stand-in for com.facebook.AccessToken of the Facebook Android SDK, which no registry reachable
// here serves; only the members this project calls.
package com.facebook;

import java.util.Date;

/**
 * A Facebook login token. There is no Facebook session here, so the current token stays null
 * until a caller sets one.
 */
public class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final Date expires;

    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * Kept only in memory here; the Facebook SDK also caches the current token for later sessions.
     */
    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return expires == null || !new Date().before(expires);
    }
}
