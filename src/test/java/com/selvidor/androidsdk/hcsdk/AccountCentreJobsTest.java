/*
 * End-to-end tests of the account centre reached from the float button. They cover changing a
 * password then deleting the account; binding, unbinding and rebinding an email with its bind
 * gift; the purchase and coin records after one payment; records refused after the session ends;
 * and the gift centre's rating gift and promotion code. Each test logs in through LoggedInBase,
 * drives the SDK's dialogs by view id and list position, and checks the result both on screen and
 * in StubServer's account state. The server's notices are emptied before each test.
 */
package com.selvidor.androidsdk.hcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.selvidor.androidsdk.AppDriver;
import com.selvidor.androidsdk.LoggedInBase;
import com.selvidor.androidsdk.R;
import com.selvidor.androidsdk.demo.DemoActivity;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.stubserver.StubServer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 16: the account centre behind the float button's "account" item. */
public class AccountCentreJobsTest extends LoggedInBase {

    @Before
    public void noNotices() {
        server.setNotices(new JsonArray());
    }

    @Test
    public void changePasswordThenDeleteTheAccount() {
        registerAndLogin("alice01", "secret1");
        openAccountCentre();
        // For this registered account, row 0 opens the password form; for the guest in the email
        // test the same row opens the email form, so rows depend on the account.
        tapRow("lv_hc_account_menu", 0);
        AppDriver.type("et_hc_oldpwd", "secret1");
        AppDriver.type("et_hc_newpwd", "secret2");
        AppDriver.type("et_hc_verifypwd", "secret2");
        AppDriver.tap("btn_hc_findpwd");
        // The form closing, seen as its button vanishing, marks success; the server then holds the
        // new password.
        AppDriver.waitFor("password changed", () -> AppDriver.find("btn_hc_findpwd") == null);
        assertEquals("secret2", server.account("alice01").password);

        openAccountCentre();
        // Row 3 here opens a form that asks for the account and password again before deleting.
        tapRow("lv_hc_account_menu", 3);
        AppDriver.type("et_hc_account", "alice01");
        AppDriver.type("et_hc_pwd", "secret2");
        AppDriver.tap("btn_hc_cancel");
        // The confirmation is a platform AlertDialog whose buttons carry framework ids, which find
        // cannot look up by name in the app's package, so ShadowAlertDialog is used.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor("account deleted", () -> server.account("alice01") == null);
        AppDriver.waitFor("logged out", () -> logged("退出登录成功"));
        // After logout the float button is gone.
        assertNull(AppDriver.find("iv_hc_flot_portrait"));
    }

    @Test
    public void bindEmailCopyItsGiftUnbindAndBindANewOne() {
        DemoActivity activity = loginAsGuest();
        // The guest's account name, read after login, names the server record to check.
        String account = account();
        openAccountCentre();
        tapRow("lv_hc_account_menu", 0);
        AppDriver.type("et_hc_email", "old@example.com");
        AppDriver.tap("btn_hc_get_code");
        // The server records the code it sends, and the test types it back.
        AppDriver.waitFor("code sent", () -> server.lastCode("old@example.com") != null);
        AppDriver.type("et_hc_code", server.lastCode("old@example.com"));
        AppDriver.type("et_hc_pwd", "guestpw1");
        AppDriver.tap("btn_hc_bindemail");
        AppDriver.waitFor("email bound", () -> AppDriver.find("btn_hc_bindemail") == null);
        assertEquals("old@example.com", server.account(account).email);

        openAccountCentre();
        tapRow("lv_hc_account_menu", 3);
        // With an email bound, the gift screen's binding button reads Copy code, and copying puts
        // EMAIL- plus the accid on the clipboard.
        AppDriver.waitFor("bind gift", () -> "Copy code".contentEquals(((TextView) AppDriver.find("btn_hc_binding")).getText()));
        AppDriver.tap("btn_hc_binding");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("EMAIL-" + PreferenceUtil.getInstance().getUserInfo().getAccid(), clipboard.getText().toString());

        AppDriver.tap("ll_hc_back");
        tapRow("lv_hc_account_menu", 0);
        // Row 0 now shows the bound email filled in, and the same form unbinds it.
        assertEquals("old@example.com", ((TextView) AppDriver.find("et_hc_email")).getText().toString());
        AppDriver.tap("btn_hc_get_code");
        AppDriver.waitFor("unbind code sent", () -> server.lastCode("old@example.com") != null);
        AppDriver.type("et_hc_code", server.lastCode("old@example.com"));
        AppDriver.type("et_hc_pwd", "guestpw1");
        AppDriver.tap("btn_hc_bindemail");
        AppDriver.waitFor("email unbound", () -> server.account(account).email == null);

        // After unbinding, a form for a new email opens, without the password field.
        AppDriver.waitFor("new email dialog", () -> AppDriver.find("et_hc_pwd") == null);
        AppDriver.type("et_hc_email", "new@example.com");
        AppDriver.tap("btn_hc_get_code");
        AppDriver.waitFor("new code sent", () -> server.lastCode("new@example.com") != null);
        AppDriver.type("et_hc_code", server.lastCode("new@example.com"));
        AppDriver.tap("btn_hc_bindemail");
        AppDriver.waitFor("new email bound", () -> AppDriver.find("btn_hc_bindemail") == null);
        assertEquals("new@example.com", server.account(account).email);
        // The new email is stored in the local user info as well as on the server.
        assertEquals("new@example.com", PreferenceUtil.getInstance().getUserInfo().getEmail());
    }

    @Test
    public void rechargeRecordShowsPurchasesAndCoins() {
        loginAsGuest();
        AppDriver.tap("pay");
        AppDriver.waitFor("pay list", () -> AppDriver.find("lv_hc_payList") != null);
        tapRow("lv_hc_payList", 0);
        AppDriver.tap("hc_alert_confirm");
        // The pay list closing marks the payment done.
        AppDriver.waitFor("paid", () -> AppDriver.find("lv_hc_payList") == null);

        openAccountCentre();
        tapRow("lv_hc_account_menu", 1);
        AppDriver.waitFor("purchases", () -> ((ListView) AppDriver.find("lv_hc_record_list")).getAdapter() != null);
        // One payment gives exactly one purchase record.
        assertEquals(1, ((ListView) AppDriver.find("lv_hc_record_list")).getAdapter().getCount());
        ((TabHost) AppDriver.find("tabhost")).setCurrentTab(1);
        // The second tab's list loads separately, so it is awaited before its count and balance
        // are read.
        AppDriver.waitFor("coins", () -> ((ListView) AppDriver.find("lv_hc_pay_list")).getAdapter() != null);
        // The balance falls by exactly the price: a start of 1000 and a price of 99 would show
        // 901.
        assertEquals("Platform coin balance: " + (StubServer.START_BALANCE - StubServer.PRICE_CENTS),
                ((TextView) AppDriver.find("tv_hc_balance")).getText().toString());
        assertEquals(2, ((ListView) AppDriver.find("lv_hc_pay_list")).getAdapter().getCount());
    }

    @Test
    public void recordsAfterTheSessionEndedShowTheServersMessage() {
        loginAsGuest();
        // Sessions end after login, so the record requests go out with a token the server no
        // longer accepts.
        server.endSessions();
        openAccountCentre();
        tapRow("lv_hc_account_menu", 1);
        // Both record lists make requests; the wait ends on the first refusal toast.
        AppDriver.waitFor("both records refused", () -> toasts().contains("token invalid"));
        // After more real time the set must still hold only that text: the second refusal shows
        // the same message and no other toast appears.
        AppDriver.settle(300);
        assertEquals(Collections.singleton("token invalid"), toasts());
    }

    /** The texts of the SDK's toasts shown so far. */
    private static Set<String> toasts() {
        Set<String> texts = new HashSet<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Only toasts with a custom view are counted, and the set merges repeats, so two
            // identical refusals count once.
            if (toast.getView() != null) {
                texts.add(((TextView) toast.getView().findViewById(R.id.hc_toast_text)).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void giftCentreRedeemsThePromotionCodeAndCopiesTheRatingGift() {
        DemoActivity activity = loginAsGuest();
        String accid = PreferenceUtil.getInstance().getUserInfo().getAccid();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        openAccountCentre();
        tapRow("lv_hc_account_menu", 3);
        // The gift centre loads asynchronously, so the test waits until the rating gift's button
        // reads Copy code.
        AppDriver.waitFor("gifts", () -> "Copy code".contentEquals(((TextView) AppDriver.find("btn_hc_positive_copy")).getText()));

        AppDriver.tap("btn_hc_positive_copy");
        assertEquals("RATE-" + accid, clipboard.getText().toString());

        AppDriver.tap("btn_hc_promotion_copy");
        // The promotion button opens a platform AlertDialog whose view is an EditText for the
        // code.
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText(StubServer.PROMO_CODE);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String gift = "GIFT-" + StubServer.PROMO_CODE + "-" + accid;
        // Redeeming is asynchronous; the gift code is GIFT-, the promo code, a dash and the accid,
        // and it lands on the clipboard.
        AppDriver.waitFor("redeemed", () -> gift.equals(String.valueOf(clipboard.getText())));
        assertEquals("Gift code (copied): " + gift, ((TextView) AppDriver.find("tv_hc_promotion_gift_hint")).getText().toString());
        // Once redeemed, the promotion button is disabled.
        assertTrue(!AppDriver.find("btn_hc_promotion_copy").isEnabled());

        // With no email bound, the binding button reads Bind email and opens the email form in
        // place of the gift centre.
        assertEquals("Bind email", ((TextView) AppDriver.find("btn_hc_binding")).getText().toString());
        AppDriver.tap("btn_hc_binding");
        assertNull(AppDriver.find("btn_hc_promotion_copy"));
        assertTrue(AppDriver.find("btn_hc_bindemail") != null);
    }
}
