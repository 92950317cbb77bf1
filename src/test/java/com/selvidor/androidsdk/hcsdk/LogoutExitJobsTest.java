/*
 * Tests logout with its confirm dialog, quick logout, the refusals before init and before login,
 * and exit. Results are read from the demo's callback log through count and logged. Exit is caught
 * with a temporary SecurityManager that turns System.exit into an exception and is restored
 * afterwards.
 */
package com.selvidor.androidsdk.hcsdk;

import static com.selvidor.androidsdk.AppDriver.find;
import static com.selvidor.androidsdk.AppDriver.tap;
import static com.selvidor.androidsdk.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.selvidor.androidsdk.AppDriver;
import com.selvidor.androidsdk.R;
import com.selvidor.androidsdk.demo.DemoActivity;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 12 and 13: logout with its confirm dialog, quick logout, and exit. */
public class LogoutExitJobsTest extends LoginFlowTestBase {

    private static final String LOGOUT_OK = "退出登录成功";

    @Test
    public void logoutAfterConfirmAndQuickLogout() {
        startDemo();
        guestLogin(1);
        tap("logout");
        assertEquals(string(R.string.hc_dialog_msg), text("hc_alert_content"));
        // Cancel closes the confirm without logging out.
        tap("hc_alert_cancel");
        assertEquals(0, count(LOGOUT_OK));
        tap("logout");
        // Confirm logs out at once: it hides the float button and clears the saved token to "".
        tap("hc_alert_confirm");
        assertEquals(1, count(LOGOUT_OK));
        assertNull(find("hc_alert_confirm"));
        assertNull("float button hidden", find("iv_hc_flot_portrait"));
        assertEquals("", PreferenceUtil.getInstance().getToken());

        AppDriver.advance(1); // past the fast-click window of the second rl_hc_tourist tap
        // The second guest login in this test is the second success, hence guestLogin(2).
        guestLogin(2);
        assertNotNull(find("iv_hc_flot_portrait"));
        // Quick logout has no confirm and logs out straight away, making the second logout line.
        tap("quickLogout");
        assertEquals(2, count(LOGOUT_OK));
        assertNull(find("iv_hc_flot_portrait"));
        assertEquals("", PreferenceUtil.getInstance().getToken());
    }

    @Test
    public void logoutRefusedBeforeInitAndBeforeLogin() {
        // With init failing, both logout and quick logout are refused with code 1, one line each,
        // so the count is 2.
        server.setInitError(1009, "init down");
        Robolectric.buildActivity(DemoActivity.class).setup();
        waitFor("initFailed", () -> logged("初始化失败"));
        tap("logout");
        tap("quickLogout");
        assertEquals(2, count("退出登录失败：code=1  msg=SDK尚未初始化"));

        // Clearing the init error and tapping initialize gets past init; with no login, both calls
        // are refused again with another message, and no confirm opens.
        server.setInitError(0, null);
        tap("initialize");
        waitFor("initSuccess", () -> logged("初始化成功"));
        tap("logout");
        tap("quickLogout");
        assertEquals(2, count("退出登录失败：code=1  msg=SDK尚未登录"));
        assertNull("no confirm dialog", find("hc_alert_confirm"));
        assertEquals(0, count(LOGOUT_OK));
    }

    @Test
    public void exitConfirmCallsBackAndFinishesTheActivity() {
        DemoActivity activity = startDemo();
        tap("exit");
        assertEquals(string(R.string.hc_eixt_hint), text("hc_alert_content"));
        // LoginManager.exitSuccess ends with System.exit(0): refuse it so the test JVM lives on.
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything, so this manager blocks nothing except exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            // The exception comes out of the tap itself, after the exit callback has been logged
            // and the activity has been finished.
            SecurityException exit = assertThrows(SecurityException.class, () -> tap("hc_alert_confirm"));
            assertEquals("System.exit(0)", exit.getMessage());
        } finally {
            // Restored in finally so later tests run under the previous manager even when an
            // assertion fails.
            System.setSecurityManager(previous);
        }
        assertTrue(logged("退出应用"));
        assertTrue(activity.isFinishing());
        assertNull(find("hc_alert_confirm"));
    }
}
