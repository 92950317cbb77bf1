/*
 * Read-only recharge history row. amount is kept as a string, so it is shown exactly as received,
 * with no rounding. sdk_order_id has a getter but the record adapter does not show it.
 */
package com.selvidor.androidsdk.hcsdk.bean;

/**
 * One row of the recharge history.
 */
public class RechargeRecordInfo {

    private String sdk_order_id;
    private String name;
    private String amount;
    private String currency;
    private String time;
    // 1 = paid.
    private int status;

    public String getSdk_order_id() {
        return sdk_order_id;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }
}
