/*
 * Mutable holder for one saved account name and its password, set and read through plain getters
 * and setters.
 */
package com.selvidor.androidsdk.hcsdk.bean;

/**
 * One saved account and its password, for the login drop-down.
 */
public class AccountPwdInfo {

    private String account;
    private String pwd;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
