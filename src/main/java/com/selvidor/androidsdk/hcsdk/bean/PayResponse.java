/*
 * Plain holder for a payment reply. currency, price, pay_url, sdk_order_id and skuid are strings,
 * and external is an int, each with a getter and setter.
 */
package com.selvidor.androidsdk.hcsdk.bean;

public class PayResponse {
    private String currency;
    /**
     * price is a String, so any arithmetic needs parsing first; it stays null if never set.
     */
    private String price;
    private String pay_url;
    private String sdk_order_id;
    private String skuid;
    private int external;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public String getSdk_order_id() {
        return sdk_order_id;
    }

    public void setSdk_order_id(String sdk_order_id) {
        this.sdk_order_id = sdk_order_id;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public int getExternal() {
        return external;
    }

    public void setExternal(int external) {
        this.external = external;
    }
}
