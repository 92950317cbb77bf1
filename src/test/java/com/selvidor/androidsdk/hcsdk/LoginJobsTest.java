/*
 * Covers the login-way dialog, the auto-login tip shown while a token is saved, guest login, and
 * account login with its saved-account drop-down. It also checks that every dialog attaches to the
 * current activity after a recreate. Each login finishes asynchronously, so the tests wait on
 * count(LOGIN_OK) to know which login has completed. In the stub server the first account to log
 * in gets id 100001, which is why guest100001 and uid=100001 recur.
 */
package com.selvidor.androidsdk.hcsdk;

import static com.selvidor.androidsdk.AppDriver.find;
import static com.selvidor.androidsdk.AppDriver.tap;
import static com.selvidor.androidsdk.AppDriver.type;
import static com.selvidor.androidsdk.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvidor.androidsdk.AppDriver;
import com.selvidor.androidsdk.R;
import com.selvidor.androidsdk.demo.DemoActivity;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/** Jobs 5, 6 and 7: the login-way dialog, the auto-login tip, guest login and account login. */
public class LoginJobsTest extends LoginFlowTestBase {

    @Test
    public void savedTokenShowsAutoLoginTipThatLogsInOrSwitches() {
        startDemo();
        tap("login");
        assertNotNull("login-way dialog", find("rl_hc_jodo"));
        tap("rl_hc_tourist");
        waitFor("guest login", () -> count(LOGIN_OK) == 1);

        // With the guest's token saved, "login" shows the tip with the account name instead of the
        // way dialog.
        tap("login");
        assertEquals("guest100001", text("hc_login_tips_user"));
        assertNull(find("rl_hc_tourist"));
        // The tip counts down; after five seconds the token login has run by itself, making the
        // second success, and the tip with its switch toggle is gone.
        AppDriver.advance(5);
        waitFor("token login", () -> count(LOGIN_OK) == 2);
        assertNull(find("hc_toggle"));

        tap("login");
        // Switching during the countdown logs out, clears the token to "" and returns to the way
        // dialog; five more seconds leave the count at 2, so the countdown stopped.
        tap("hc_toggle");
        assertTrue(logged("退出登录成功"));
        assertEquals("", PreferenceUtil.getInstance().getToken());
        assertNotNull("back to the login-way dialog", find("rl_hc_tourist"));
        AppDriver.advance(5);
        assertEquals("no token login after switch", 2, count(LOGIN_OK));

        // A switch in the last second, after the last tick, stops the token login too.
        tap("rl_hc_tourist");
        waitFor("guest login", () -> count(LOGIN_OK) == 3);
        tap("login");
        // Four seconds in, the tip is still up; after the switch, two more seconds pass the moment
        // the token login would have fired.
        AppDriver.advance(4);
        tap("hc_toggle");
        AppDriver.advance(2);
        // A token login still firing after the switch would fail and open the account dialog, so
        // its absence shows nothing ran.
        assertNull("no login dialog of a failed token login", find("btn_hc_login"));
        assertNotNull(find("rl_hc_tourist"));
    }

    @Test
    public void guestLoginGivesUidTokenAccountAndFloatButton() {
        startDemo();
        guestLogin(1);
        assertEquals("100001", server.account("guest100001").accid);
        assertTrue(logged("SDKLoginUser{uid=100001, token=" + PreferenceUtil.getInstance().getToken()
                + ", account=guest100001}"));
        // The saved token is 32 characters long.
        assertEquals(32, PreferenceUtil.getInstance().getToken().length());
        assertNull("way dialog closed", find("rl_hc_tourist"));
        assertNotNull("float button", find("iv_hc_flot_portrait"));
    }

    @Test
    public void accountLoginChecksFieldsAndSavesAccountsForTheDropDown() {
        server.addAccount("alice01", "secret123", null);
        server.addAccount("bob0002", "secret456", null);
        startDemo();
        tap("login");
        tap("rl_hc_jodo");
        // With both fields empty the account rule fails first; once the account is typed, the
        // password rule fails next.
        tap("btn_hc_login");
        assertEquals(string(R.string.hc_account_verify_hint), toastText());
        type("et_hc_account", "alice01");
        retap("btn_hc_login");
        assertEquals(string(R.string.hc_pwd_verify_hint), toastText());
        submitLogin("alice01", "wrong99");
        // A wrong password reaches the server, and its code and message come back as a toast.
        waitFor("server's message", () -> "code=1003  msg=wrong password".equals(toastText()));
        submitLogin("alice01", "secret123");
        // alice01 is the first account to log in in this test, so her uid is 100001.
        waitFor("login", () -> logged(LOGIN_OK + "SDKLoginUser{uid=100001"));
        assertNull("login dialog closed", find("btn_hc_login"));

        // After a quick logout the account dialog prefills the last account; with only one saved,
        // the drop-down arrow is hidden.
        tap("quickLogout");
        tap("login");
        tap("rl_hc_jodo");
        assertEquals("alice01", text("et_hc_account"));
        assertNull("no drop-down for one account", find("iv_hc_account_pull"));
        submitLogin("bob0002", "secret456");
        waitFor("second login", () -> count(LOGIN_OK) == 2);
        tap("quickLogout");
        tap("login");
        tap("rl_hc_jodo");

        // With two saved accounts the arrow shows; row order is not relied on, so the names are
        // compared as a set and bob's index is looked up.
        tap("iv_hc_account_pull");
        ListView list = find("lv_hc_account_list");
        assertEquals(new HashSet<>(Arrays.asList("alice01", "bob0002")), new HashSet<>(rows(list)));
        int bob = rows(list).indexOf("bob0002");
        // Clicking bob's row fills both fields from the saved pair and closes the list.
        list.performItemClick(list.getChildAt(bob), bob, bob);
        assertEquals("bob0002", text("et_hc_account"));
        assertEquals("secret456", text("et_hc_pwd"));
        assertNull("picking closes the list", find("lv_hc_account_list"));

        // retap, since the arrow was tapped moments ago.
        retap("iv_hc_account_pull");
        list = find("lv_hc_account_list");
        bob = rows(list).indexOf("bob0002");
        // The row's close icon removes that saved account; with one left, both the list and the
        // arrow go, and preferences keep only alice01.
        list.getChildAt(bob).findViewById(R.id.iv_hc_account_close).performClick();
        AppDriver.settle(0);
        assertNull(find("lv_hc_account_list"));
        assertNull(find("iv_hc_account_pull"));
        assertEquals(Collections.singleton("alice01"), PreferenceUtil.getInstance().getAccountAndPassword().keySet());
    }

    @Test
    public void dialogsFollowTheActivityThatReplacedTheFirst() {
        // A controller is kept so recreate can replace the activity; the init log count reaches 2
        // after the second init.
        ActivityController<DemoActivity> demo = Robolectric.buildActivity(DemoActivity.class).setup();
        waitFor("initSuccess", () -> count("初始化成功") == 1);
        walkThroughDialogs(demo.get());
        demo.recreate();
        waitFor("initSuccess again", () -> count("初始化成功") == 2);
        walkThroughDialogs(demo.get());
        // A toast view whose context is an Activity would hold that activity, including the one
        // destroyed by recreate.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            assertFalse("a toast keeps no activity", toast.getView() != null && toast.getView().getContext() instanceof Activity);
        }
    }

    /** Opens the login, register, find-password, delete-account, pay and logout dialogs in turn. */
    private void walkThroughDialogs(Activity expected) {
        // Every step uses retap because the same ids recur and a quick second tap would fall in
        // the fast-click window.
        retap("login");
        assertOn(expected, "rl_hc_jodo");
        retap("rl_hc_jodo");
        assertOn(expected, "btn_hc_login");
        // An empty login only shows a toast and keeps the dialog open, so the register link is
        // still there to tap.
        retap("btn_hc_login");
        retap("tv_hc_fast_register");
        assertOn(expected, "btn_hc_register");
        retap("ll_hc_back");
        retap("tv_hc_find_pwd");
        assertOn(expected, "btn_hc_findpwd");
        retap("ll_hc_back");
        retap("tv_hc_cancel");
        assertOn(expected, "btn_hc_cancel");
        // Two backs from the delete screen lead to the account dialog and then to the way dialog,
        // where guest login is tapped.
        retap("ll_hc_back");
        retap("ll_hc_back");
        retap("rl_hc_tourist");
        waitFor("announcement", () -> find("btn_hc_next") != null);
        assertOn(expected, "btn_hc_next");
        assertOn(expected, "iv_hc_flot_portrait");
        retap("btn_hc_cancel");
        retap("pay");
        waitFor("pay list", () -> find("lv_hc_payList") != null);
        assertOn(expected, "lv_hc_payList");
        retap("hc_select_pay_close");
        retap("logout");
        assertOn(expected, "hc_alert_confirm");
        retap("hc_alert_confirm");
    }

    /** Asserts that the shown view with this id name belongs to a window of the given activity. */
    private static void assertOn(Activity expected, String idName) {
        Context context = find(idName).getContext();
        // A dialog's view can carry a wrapped context, so base contexts are unwrapped until an
        // Activity or a non-wrapper is reached.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // assertSame compares identity, so after a recreate the dialog must belong to the new
        // activity instance, not the old one.
        assertSame(idName, expected, context);
    }

    /** The accounts the drop-down's rows show. */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        // Only the row views currently laid out are read, which for these short lists is every
        // row.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_hc_account)).getText().toString());
        }
        return names;
    }
}
