/*
 * Helpers on SdkTestBase that bring the demo to a logged-in state through the same UI a user
 * would, then reach the SDK's screens. loginAsGuest or registerAndLogin comes first, then
 * openFloatMenu and openAccountCentre, with tapRow for list items and touch for raw finger events.
 * Each step waits for a view to appear or for a log line from the demo's callback, so the calls
 * must keep this order. account reads the user info the SDK stored at login.
 */
package com.selvidor.androidsdk;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvidor.androidsdk.demo.DemoActivity;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

import org.robolectric.shadows.ShadowToast;

/** Base of the tests that start from a logged-in demo: guest login as the user does it. */
public abstract class LoggedInBase extends SdkTestBase {

    /** Starts the demo, taps "login" and the guest entry of the login-way dialog. */
    protected DemoActivity loginAsGuest() {
        DemoActivity activity = startDemo();
        AppDriver.tap("login");
        // The login-way dialog appears after the tap has been handled asynchronously, so it is
        // awaited before its entry is tapped.
        AppDriver.waitFor("login way dialog", () -> AppDriver.find("rl_hc_tourist") != null);
        AppDriver.tap("rl_hc_tourist");
        // Success is taken from the demo callback's log line, checked by logged, not from the UI.
        AppDriver.waitFor("loginSuccess", () -> logged("登录成功"));
        return activity;
    }

    /** Taps the float button as a finger does (down and up at one point) and waits for its menu. */
    protected static void openFloatMenu() {
        View ball = AppDriver.find("iv_hc_flot_portrait");
        if (ball == null) {
            throw new AssertionError("no float button on screen:\n" + AppDriver.visibleText());
        }
        // Down and up at one point with no move between is the event sequence of a finger tap,
        // delivered through dispatchTouchEvent as real touches are.
        touch(ball, MotionEvent.ACTION_DOWN, 5, 300);
        touch(ball, MotionEvent.ACTION_UP, 5, 300);
        AppDriver.waitFor("float menu", () -> AppDriver.find("gv_hc_user_function") != null);
    }

    /** Sends one touch event at these screen coordinates to the view. */
    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the last argument is the meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // recycle returns the event to the pool, so it must not be touched after this.
        event.recycle();
        // settle(0) still idles once and sleeps 10 ms, running whatever the touch posted.
        AppDriver.settle(0);
    }

    /** Starts the demo and registers an account through login, account login and register. */
    protected DemoActivity registerAndLogin(String account, String password) {
        DemoActivity activity = startDemo();
        AppDriver.tap("login");
        AppDriver.waitFor("login way dialog", () -> AppDriver.find("rl_hc_jodo") != null);
        AppDriver.tap("rl_hc_jodo");
        // No waits sit between these steps: each relies on tap and type idling the looper so the
        // next form is already shown.
        AppDriver.tap("tv_hc_fast_register");
        AppDriver.type("et_hc_account", account);
        AppDriver.type("et_hc_pwd", password);
        AppDriver.tap("iv_hc_manual");
        AppDriver.tap("btn_hc_register");
        AppDriver.waitFor("loginSuccess", () -> logged("登录成功"));
        // After login a screen with btn_hc_enter_game appears; tapping it ends the flow.
        AppDriver.waitFor("account shown", () -> AppDriver.find("btn_hc_enter_game") != null);
        AppDriver.tap("btn_hc_enter_game");
        return activity;
    }

    /** Opens the account centre through the float menu's first item. */
    protected static void openAccountCentre() {
        openFloatMenu();
        tapRow("gv_hc_user_function", 0);
        AppDriver.waitFor("account centre", () -> AppDriver.find("lv_hc_account_menu") != null);
    }

    /** The logged-in account's name. */
    protected static String account() {
        return PreferenceUtil.getInstance().getUserInfo().getAccount();
    }

    /** Clicks the row (or grid cell) of the shown list with this id name. */
    protected static void tapRow(String listId, int position) {
        AbsListView list = AppDriver.find(listId);
        if (list == null) {
            throw new AssertionError("no list " + listId + " on screen:\n" + AppDriver.visibleText());
        }
        // performItemClick needs a row view, so a fresh one is built from the adapter; position is
        // passed as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppDriver.settle(0);
    }

    /** Text of the latest toast, whether plain or the SDK's custom view. */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            // No toast gives an empty string, not null, so callers can compare or search it
            // directly.
            return "";
        }
        View view = toast.getView();
        if (view == null) {
            // A toast without a custom view is a plain text toast, whose text the shadow records.
            return ShadowToast.getTextOfLatestToast();
        }
        // The custom view's text sits in hc_toast_text, looked up by name in the toast view's own
        // package.
        int id = view.getResources().getIdentifier("hc_toast_text", "id", view.getContext().getPackageName());
        return String.valueOf(((TextView) view.findViewById(id)).getText());
    }
}
