/*
 * Holds a single read-only code string.
 */
package com.selvidor.androidsdk.hcsdk.bean;

/**
 * The gift code that redeeming a promotion code gives.
 */
public class PormotionGiftInfo {

    private String code;

    public String getCode() {
        return code;
    }
}
