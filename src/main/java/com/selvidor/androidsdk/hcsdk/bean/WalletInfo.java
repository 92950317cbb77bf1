/*
 * Carries only the wallet app's package name; WalletManager uses its default package when this is
 * empty.
 */
package com.selvidor.androidsdk.hcsdk.bean;

/**
 * The wallet-app data of a pay method.
 */
public class WalletInfo {

    private String package_name;

    public String getPackage_name() {
        return package_name;
    }
}
