/*
 * Checks the announcements shown after a guest login and the feedback prompt. The notice test
 * registers a browser so the banner's link can start an activity, then resets process state to see
 * which notices show on the next start. The feedback tests turn the prompt on with
 * setFeedbackPopup(1) and clear the notices, so the prompt is the only dialog after login.
 */
package com.selvidor.androidsdk.hcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvidor.androidsdk.AppDriver;
import com.selvidor.androidsdk.LoggedInBase;
import com.selvidor.androidsdk.demo.DemoActivity;
import com.selvidor.androidsdk.hcsdk.android.view.ChangeBanner;

import org.junit.Test;

/** Job 17: announcements after login; job 18: the feedback prompt. */
public class NoticeFeedbackJobsTest extends LoggedInBase {

    @Test
    public void noticesShowAfterLoginAndThoseMarkedOneOnlyOnce() throws Exception {
        DemoActivity activity = loginAsGuest();
        AppDriver.waitFor("announcement", () -> AppDriver.find("btn_hc_next") != null);
        assertTrue(AppDriver.visibleText().contains("Welcome\nWelcome to the demo server."));
        // The stub records the popup value each notice request carries; the request made at login
        // sends "1".
        assertEquals("the login's notices ask for popup 1", "1", server.noticePopups().get(0));
        AppDriver.tap("btn_hc_next");
        // The link only opens if some activity resolves ACTION_VIEW for it, so a browser
        // ResolveInfo is registered for that exact Uri.
        String link = server.baseUrl() + "notice";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
        // The banner's first ImageView, found depth-first by imageOf, is the clickable notice
        // image.
        imageOf(AppDriver.find("cb_hc_record_list")).performClick();
        assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());
        AppDriver.tap("btn_hc_cancel");
        assertNull(AppDriver.find("btn_hc_next"));

        // Logged out, the app starts anew: the notice marked 1 has been shown, the one marked 2 shows again.
        AppDriver.tap("quickLogout");
        activity.finish();
        // resetProcessState and a new guest login stand for a fresh app start, after which the
        // banner holds one item.
        resetProcessState();
        loginAsGuest();
        AppDriver.waitFor("announcement", () -> AppDriver.find("btn_hc_next") != null);
        assertEquals(1, ((ChangeBanner) AppDriver.find("cb_hc_record_list")).getItemCount());
        assertTrue(AppDriver.visibleText().contains("Welcome to the demo server."));
    }

    /**
     * Depth-first search for the first ImageView in a view tree, the view itself included; returns
     * null when there is none.
     */
    private static ImageView imageOf(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView found = imageOf(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void writtenFeedbackOfAtMost400CharactersReachesTheServer() {
        server.setFeedbackPopup(1);
        server.setNotices(new JsonArray());
        loginAsGuest();
        AppDriver.waitFor("feedback prompt", () -> AppDriver.find("btn_hc_feed_back") != null);
        AppDriver.tap("btn_hc_feed_back");
        // 401 'x' characters is one over the limit: the toast appears and the counter reads
        // 401/400.
        AppDriver.type("et_hc_feedback_msg", new String(new char[401]).replace('\0', 'x'));
        assertEquals("Feedback can have at most 400 characters.", toastText());
        assertEquals("401/400", ((TextView) AppDriver.find("tv_hc_number")).getText().toString());
        // Replacing the text with a short one lets submit send it; the dialog closes once the
        // request is sent.
        AppDriver.type("et_hc_feedback_msg", "Great game");
        AppDriver.tap("btn_hc_submit");
        AppDriver.waitFor("sent", () -> AppDriver.find("btn_hc_submit") == null);
        JsonObject sent = server.feedbacks().get(0);
        assertEquals("Great game", sent.get("content").getAsString());
        // Written feedback is sent with rating "2", while the rate button sends "1" with empty
        // content.
        assertEquals("2", sent.get("rating").getAsString());
        assertEquals("Thank you for your feedback!", toastText());
    }

    @Test
    public void rateSendsARatingAndRunsTheReviewFlow() {
        server.setFeedbackPopup(1);
        server.setNotices(new JsonArray());
        loginAsGuest();
        AppDriver.waitFor("feedback prompt", () -> AppDriver.find("btn_hc_give_feedback") != null);
        AppDriver.tap("btn_hc_give_feedback");
        AppDriver.waitFor("rating sent", () -> server.feedbacks().size() == 1);
        assertEquals("1", server.feedbacks().get(0).get("rating").getAsString());
        assertEquals("", server.feedbacks().get(0).get("content").getAsString());
        // The rate path logs launchReviewFlow as its review step.
        assertTrue(logged("launchReviewFlow"));
        assertNull(AppDriver.find("btn_hc_give_feedback"));
    }
}
