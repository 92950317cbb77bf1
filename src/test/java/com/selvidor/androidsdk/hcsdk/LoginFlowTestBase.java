/*
 * Helpers shared by the login, account and logout tests. They read a view's text by id name, read
 * app strings, and count how often a text appears in the Robolectric log. They also wrap the tap
 * sequences for guest login and account login. Log counts are what the tests poll with waitFor,
 * since the demo's callbacks arrive asynchronously.
 */
package com.selvidor.androidsdk.hcsdk;

import static com.selvidor.androidsdk.AppDriver.tap;
import static com.selvidor.androidsdk.AppDriver.type;

import android.widget.TextView;

import com.selvidor.androidsdk.AppDriver;
import com.selvidor.androidsdk.LoggedInBase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The login steps the account and logout tests share, and readers of views and callback logs. */
abstract class LoginFlowTestBase extends LoggedInBase {

    /**
     * Prefix of the line the demo logs on each login success, followed by the SDKLoginUser text;
     * count(LOGIN_OK) is the number of logins so far in the test.
     */
    static final String LOGIN_OK = "登录成功:user=";

    /** The text of the shown TextView with this id name. */
    static String text(String idName) {
        TextView view = AppDriver.find(idName);
        // Failing with the visible text dumped shows which screen was up instead of the expected
        // one.
        if (view == null) {
            throw new AssertionError("no view " + idName + " on screen:\n" + AppDriver.visibleText());
        }
        return view.getText().toString();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** How many log lines of the demo's callbacks contain this text. */
    static int count(String text) {
        // Counts over the whole test's log, so a count only grows as steps go on; lines with a
        // null message are skipped.
        return (int) ShadowLog.getLogs().stream().filter(i -> i.msg != null && i.msg.contains(text)).count();
    }

    /** Taps a view again after the SDK's fast-click window (0.5 s) has passed. */
    static void retap(String idName) {
        AppDriver.advance(1);
        tap(idName);
    }

    /** "login", then guest in the way dialog; waits for the n-th loginSuccess. */
    static void guestLogin(int n) {
        tap("login");
        tap("rl_hc_tourist");
        // Waiting for exactly n successes, not just any, keeps a second login from passing on the
        // first one's log line.
        AppDriver.waitFor("loginSuccess " + n, () -> count(LOGIN_OK) == n);
    }

    /** Types account and password into the open login dialog and taps its login button. */
    static void submitLogin(String account, String password) {
        type("et_hc_account", account);
        type("et_hc_pwd", password);
        // retap, because the login button may have been tapped moments before, within the
        // fast-click window.
        retap("btn_hc_login");
    }
}
