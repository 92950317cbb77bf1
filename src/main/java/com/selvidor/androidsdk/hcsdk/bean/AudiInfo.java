/*
 * Holds a single int, pong, with a getter and setter; its value is 0 until set.
 */
package com.selvidor.androidsdk.hcsdk.bean;

public class AudiInfo {

    private int pong;

    public int getPong() {
        return pong;
    }

    public void setPong(int pong) {
        this.pong = pong;
    }
}
