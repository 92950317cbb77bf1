/*
 * Holds countdown and open_time as longs and server_open as an int, with plain getters and
 * setters.
 */
package com.selvidor.androidsdk.hcsdk.bean;

public class IntercaptionInfo {

    /**
     * No unit is fixed by this class. Both longs default to 0 and accept any value, including
     * negatives.
     */
    private long countdown;
    private long open_time;
    private int server_open;

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public long getOpen_time() {
        return open_time;
    }

    public void setOpen_time(long open_time) {
        this.open_time = open_time;
    }

    public int getServer_open() {
        return server_open;
    }

    public void setServer_open(int server_open) {
        this.server_open = server_open;
    }
}
