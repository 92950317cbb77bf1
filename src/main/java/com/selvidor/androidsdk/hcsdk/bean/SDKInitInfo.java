/*
 * Plain holder for init data: six int fields, nine strings and one List<LoginChannelsInfo>, each
 * exposed through a direct getter and setter. There are no checks and no defaults beyond Java's
 * own.
 */
package com.selvidor.androidsdk.hcsdk.bean;

import java.util.List;

public class SDKInitInfo {
    /**
     * The six ints default to 0 and take any int; nothing here restricts them to 0 or 1.
     */
    private int ignore_fb_auth;
    private int fbsdk_report;
    private int auditing;
    private int hb_interbal;
    /**
     * The strings are stored as given and stay null until set, so callers must null-check them
     * before use, for example before building a request from announce_url or log_host.
     */
    private String ad_fb_id;
    private String ad_name;
    private String announce_url;
    private String appsflyer_id;
    private int buoy_enable;
    private int buoy_fixed;
    private String customer_service;
    private String open_announce_url;
    private String fb_community;
    /**
     * Stays null until setLogin_channels runs.
     */
    private List<LoginChannelsInfo> login_channels;
    private String log_host;
    private String tos_url;

    public int getIgnore_fb_auth() {
        return ignore_fb_auth;
    }

    public void setIgnore_fb_auth(int ignore_fb_auth) {
        this.ignore_fb_auth = ignore_fb_auth;
    }

    public int getFbsdk_report() {
        return fbsdk_report;
    }

    public void setFbsdk_report(int fbsdk_report) {
        this.fbsdk_report = fbsdk_report;
    }

    public int getAuditing() {
        return auditing;
    }

    public void setAuditing(int auditing) {
        this.auditing = auditing;
    }

    public int getHb_interbal() {
        return hb_interbal;
    }

    public void setHb_interbal(int hb_interbal) {
        this.hb_interbal = hb_interbal;
    }

    public String getAd_fb_id() {
        return ad_fb_id;
    }

    public void setAd_fb_id(String ad_fb_id) {
        this.ad_fb_id = ad_fb_id;
    }

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public String getAnnounce_url() {
        return announce_url;
    }

    public void setAnnounce_url(String announce_url) {
        this.announce_url = announce_url;
    }

    public String getAppsflyer_id() {
        return appsflyer_id;
    }

    public void setAppsflyer_id(String appsflyer_id) {
        this.appsflyer_id = appsflyer_id;
    }

    public int getBuoy_enable() {
        return buoy_enable;
    }

    public void setBuoy_enable(int buoy_enable) {
        this.buoy_enable = buoy_enable;
    }

    public int getBuoy_fixed() {
        return buoy_fixed;
    }

    public void setBuoy_fixed(int buoy_fixed) {
        this.buoy_fixed = buoy_fixed;
    }

    public String getCustomer_service() {
        return customer_service;
    }

    public void setCustomer_service(String customer_service) {
        this.customer_service = customer_service;
    }

    public String getOpen_announce_url() {
        return open_announce_url;
    }

    public void setOpen_announce_url(String open_announce_url) {
        this.open_announce_url = open_announce_url;
    }

    public String getFb_community() {
        return fb_community;
    }

    public void setFb_community(String fb_community) {
        this.fb_community = fb_community;
    }

    public List<LoginChannelsInfo> getLogin_channels() {
        return login_channels;
    }

    /**
     * Assigns the reference directly without copying, so later changes to the caller's list show
     * through getLogin_channels. Null is accepted.
     */
    public void setLogin_channels(List<LoginChannelsInfo> login_channels) {
        this.login_channels = login_channels;
    }

    public String getLog_host() {
        return log_host;
    }

    public void setLog_host(String log_host) {
        this.log_host = log_host;
    }

    public String getTos_url() {
        return tos_url;
    }

    public void setTos_url(String tos_url) {
        this.tos_url = tos_url;
    }
}
