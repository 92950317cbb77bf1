/*
 * Drives the demo activity through the register, find-password and delete-account dialogs with tap
 * and type helpers, then checks both the screen and the stub server's records. Each test starts
 * from startDemo and the login-way dialog, then opens one account screen. The register test walks
 * the validation toasts in their fixed order before the valid submit. The find-password test reads
 * the sent code back from the server, and the delete test answers an AlertDialog confirm. retap is
 * used wherever the same button was just tapped, so the second tap is not swallowed by the
 * fast-click window.
 */
package com.selvidor.androidsdk.hcsdk;

import static com.selvidor.androidsdk.AppDriver.find;
import static com.selvidor.androidsdk.AppDriver.tap;
import static com.selvidor.androidsdk.AppDriver.type;
import static com.selvidor.androidsdk.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.MediaStore;

import com.selvidor.androidsdk.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

/** Jobs 8, 9 and 10: register, find password by email code, delete account from the login dialog. */
public class AccountJobsTest extends LoginFlowTestBase {

    @Test
    public void registerChecksFieldsLogsInAndSavesTheScreenshot() {
        startDemo();
        tap("login");
        tap("rl_hc_jodo");
        tap("tv_hc_fast_register");
        tap("btn_hc_register");
        // With both fields blank the account check fires first, before any other rule is looked
        // at.
        assertEquals(string(R.string.hc_account_verify_hint), toastText());
        type("et_hc_account", "abc");
        type("et_hc_pwd", "123");
        // With "abc" and "123" filled in, the agreement toggle is still off, so its check fires
        // before the length checks; retap waits past the fast-click window since this button was
        // just tapped.
        retap("btn_hc_register");
        assertEquals(string(R.string.hc_agreement_verify_hint), toastText());
        tap("iv_hc_manual");
        retap("btn_hc_register");
        // "abc" is too short, so the account length hint comes before the password one; replacing
        // the account with "tester1" leaves only the 3-character password failing.
        assertEquals(string(R.string.hc_account_length_hint), toastText());
        type("et_hc_account", "tester1");
        retap("btn_hc_register");
        assertEquals(string(R.string.hc_pwd_length_hint), toastText());
        type("et_hc_pwd", "secret123");
        retap("btn_hc_register");

        // Registration and the login that follows go through the stub server asynchronously, so
        // the log is polled rather than checked at once.
        waitFor("loginSuccess", () -> logged(LOGIN_OK));
        assertTrue(logged("account=tester1}"));
        assertEquals("secret123", server.account("tester1").password);
        assertEquals("tester1", text("tv_hc_account"));
        assertEquals("secret123", text("tv_hc_pwd"));
        assertEquals(string(R.string.hc_screenshots_success), text("tv_hc_scrennshot_msg"));
        // Robolectric's shadow content resolver records every insert; exactly one insert into
        // external images with a PNG type shows the account screenshot was saved once.
        List<ShadowContentResolver.InsertStatement> saved =
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements();
        assertEquals(1, saved.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.get(0).getUri());
        assertEquals("image/png", saved.get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        // Entering the game closes the screen that showed the new account and password.
        tap("btn_hc_enter_game");
        assertNull(find("btn_hc_enter_game"));
    }

    @Test
    public void findPasswordByEmailCodeReplacesTheOldOne() {
        server.addAccount("carol01", "oldpass1", "carol@example.com");
        startDemo();
        tap("login");
        tap("rl_hc_jodo");
        tap("tv_hc_find_pwd");
        type("et_hc_email", "carol@example.com");
        tap("btn_hc_get_code");
        // The toast names the email only after the server answered, so waiting for it also ensures
        // a code exists for lastCode below.
        waitFor("code sent", () -> String.valueOf(toastText()).contains("carol@example.com"));
        // After a code is sent the button shows a countdown such as "59s" instead of its label,
        // which locks the resend.
        assertTrue("resend locked: " + text("btn_hc_get_code"), text("btn_hc_get_code").matches("\\d+s"));
        type("et_hc_code", server.lastCode("carol@example.com"));
        type("et_hc_newpwd", "newpass1");
        tap("btn_hc_findpwd");

        waitFor("back to login", () -> find("btn_hc_login") != null);
        assertEquals(string(R.string.hc_find_pwd_success), toastText());
        assertEquals("newpass1", server.account("carol01").password);
        // The old password is tried first to prove the server replaced it rather than keeping
        // both; the refusal text has two spaces between code and msg.
        submitLogin("carol01", "oldpass1");
        waitFor("old password refused", () -> "code=1003  msg=wrong password".equals(toastText()));
        submitLogin("carol01", "newpass1");
        waitFor("login with the new password", () -> logged("account=carol01}"));
    }

    @Test
    public void deleteAccountFromLoginDialogAfterConfirm() {
        server.addAccount("dave01", "secret123", null);
        startDemo();
        tap("login");
        tap("rl_hc_jodo");
        tap("tv_hc_cancel");
        type("et_hc_account", "dave01");
        type("et_hc_pwd", "secret123");
        tap("btn_hc_cancel");

        // Tapping the delete button only opens a confirm dialog, so the newest AlertDialog is that
        // confirm and the account still exists on the server.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.hc_account_cencel_msg), shadowOf(confirm).getMessage().toString());
        assertNotNull("nothing sent before the confirm", server.account("dave01"));
        // Only the positive button sends the deletion; the server call is asynchronous, hence the
        // polling below.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("account deleted", () -> server.account("dave01") == null);
        waitFor("back to login", () -> find("btn_hc_login") != null);
        assertEquals(string(R.string.hc_account_cencel_success), toastText());
    }
}
