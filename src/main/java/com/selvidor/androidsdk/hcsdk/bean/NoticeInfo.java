/*
 * Read-only announcement entry. Its fields have no setters and are filled by reflection. popup
 * controls how often the notice is shown, and type controls how content is used.
 */
package com.selvidor.androidsdk.hcsdk.bean;

/**
 * One announcement of the notices reply.
 */
public class NoticeInfo {

    private int id;
    // 1 = show once, 2 = show at every login.
    private int popup;
    // 1 = text, 2 = image whose content is the link it opens.
    private int type;
    private String title;
    private String content;
    private String img;

    public int getId() {
        return id;
    }

    public int getPopup() {
        return popup;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }
}
