/*
 * Plain data holder for an order: amount, currency and name; the channel, cp and sdk order ids; a
 * cp goods id; and four int fields. Every member is a direct getter or setter, with no validation
 * or conversion.
 */
package com.selvidor.androidsdk.hcsdk.bean;

public class OrderInfo {

    /**
     * amount is a binary double, so decimal values such as 0.1 are not stored exactly; take care
     * when summing or comparing it. By contrast, PayResponse keeps price as a string.
     */
    private double amount;
    private String channel_order_id;
    private String cp_goods_id;
    private String cp_order_id;
    private String currency;
    private String name;
    /**
     * in_sandbox, pay_suc, remove_flag and status take any int and are 0 until set. Nothing here
     * limits them to 0 or 1, and the string fields stay null until set.
     */
    private int in_sandbox;
    private int pay_suc;
    private int remove_flag;
    private String sdk_order_id;
    private int status;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getChannel_order_id() {
        return channel_order_id;
    }

    public void setChannel_order_id(String channel_order_id) {
        this.channel_order_id = channel_order_id;
    }

    public String getCp_goods_id() {
        return cp_goods_id;
    }

    public void setCp_goods_id(String cp_goods_id) {
        this.cp_goods_id = cp_goods_id;
    }

    public String getCp_order_id() {
        return cp_order_id;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIn_sandbox() {
        return in_sandbox;
    }

    public void setIn_sandbox(int in_sandbox) {
        this.in_sandbox = in_sandbox;
    }

    public int getPay_suc() {
        return pay_suc;
    }

    public void setPay_suc(int pay_suc) {
        this.pay_suc = pay_suc;
    }

    public int getRemove_flag() {
        return remove_flag;
    }

    public void setRemove_flag(int remove_flag) {
        this.remove_flag = remove_flag;
    }

    public String getSdk_order_id() {
        return sdk_order_id;
    }

    public void setSdk_order_id(String sdk_order_id) {
        this.sdk_order_id = sdk_order_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
