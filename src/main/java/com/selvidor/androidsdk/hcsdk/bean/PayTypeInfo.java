/*
 * Read-only pay method entry. The snake_case field names match the reply's keys, and ext carries
 * the WalletInfo of the method.
 */
package com.selvidor.androidsdk.hcsdk.bean;

/**
 * One pay method of the pay list.
 */
public class PayTypeInfo {

    private String channel_code;
    private String code;
    private String name;
    private WalletInfo ext;

    public String getChannel_code() {
        return channel_code;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public WalletInfo getExt() {
        return ext;
    }
}
