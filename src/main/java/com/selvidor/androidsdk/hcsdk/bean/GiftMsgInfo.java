/*
 * Read-only gift entry. It has no setters, so its fields stay at their defaults unless filled by
 * reflection, as a JSON mapper does.
 */
package com.selvidor.androidsdk.hcsdk.bean;

/**
 * One gift of the gift list: its event (1 email binding, 3 rating) and code.
 */
public class GiftMsgInfo {

    private int event;
    private String code;

    public int getEvent() {
        return event;
    }

    public String getCode() {
        return code;
    }
}
