/*
 * Immutable holder of the three login values passed to the game; the constructor sets each field
 * once and only getters expose them.
 */
package com.selvidor.androidsdk.hcsdk.bean;

/**
 * The logged-in user handed to the game: SDK user id, session token and account.
 */
public class SDKLoginUser {

    private String uid;
    private String token;
    private String account;

    public SDKLoginUser(String uid, String token, String account) {
        this.uid = uid;
        this.token = token;
        this.account = account;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }

    @Override
    public String toString() {
        // Prints all three fields, null ones as "null", in the form SDKLoginUser{uid=...,
        // token=..., account=...}.
        return "SDKLoginUser{uid=" + uid + ", token=" + token + ", account=" + account + "}";
    }
}
