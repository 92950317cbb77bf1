/*
 * Session bean whose server fields come from the login replies and are saved whole to preferences;
 * after it is built, only nickname, email and password can be changed.
 */
package com.selvidor.androidsdk.hcsdk.bean;

/**
 * The logged-in session as the login replies give it; stored whole in preferences.
 */
public class UserInfo {

    private String accid;
    private String token;
    private String account;
    /**
     * Fields absent from a reply stay null, or 0 for first_login, since nothing here sets
     * defaults.
     */
    private String channel_code;
    private String nickname;
    /**
     * Email and nickname have setters, so a stored session can be edited in place; the other
     * server fields are read-only here.
     */
    private String email;
    // 1 when this login created the account.
    private int first_login;
    private String customer_service;
    // Client side only: set from the typed password after registering.
    private String password;

    public String getAccid() {
        return accid;
    }

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }

    public String getChannel_code() {
        return channel_code;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getFirst_login() {
        return first_login;
    }

    public String getCustomer_service() {
        return customer_service;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
