/*
 * Read-only history row. coin is an int whose sign gives the direction, which the record adapter
 * turns into "+" or "-" text.
 */
package com.selvidor.androidsdk.hcsdk.bean;

/**
 * One row of the platform-coin history; coin is the signed change.
 */
public class PlatformCoinRecordInfo {

    private String name;
    private String time;
    private int coin;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public int getCoin() {
        return coin;
    }
}
