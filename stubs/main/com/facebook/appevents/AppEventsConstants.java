// Stand-in for com.facebook.appevents.AppEventsConstants of the Facebook Android SDK, which no
// registry reachable here serves; only the members this project calls.
package com.facebook.appevents;

/**
 * Names of standard app events and their parameters.
 */
public class AppEventsConstants {
    public static final String EVENT_PARAM_CONTENT_TYPE = "fb_content_type";
    public static final String EVENT_PARAM_CONTENT_ID = "fb_content_id";
    public static final String EVENT_PARAM_CURRENCY = "fb_currency";
    public static final String EVENT_PARAM_NUM_ITEMS = "fb_num_items";
    public static final String EVENT_NAME_INITIATED_CHECKOUT = "fb_mobile_initiated_checkout";

    private AppEventsConstants() {
    }
}
