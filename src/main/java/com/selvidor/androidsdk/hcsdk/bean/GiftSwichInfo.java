/*
 * Plain holder of four ints (email, enabled, promotionEx, rating) with getters and setters. Each
 * is 0 until set, and any int is accepted.
 */
package com.selvidor.androidsdk.hcsdk.bean;

public class GiftSwichInfo {

    /**
     * email is an int here, not a string.
     */
    private int email;
    private int enabled;
    private int promotionEx;
    private int rating;

    public int getEmail() {
        return email;
    }

    public void setEmail(int email) {
        this.email = email;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getPromotionEx() {
        return promotionEx;
    }

    public void setPromotionEx(int promotionEx) {
        this.promotionEx = promotionEx;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
