/*
 * Drives payment from the demo's pay button. It covers the refusals before init and before login,
 * then the pay list, whose rows are used by fixed position: 0 platform coins, 1 web pay, 2 Google
 * Play billing, 3 wallet app. Each test logs in as guest with notices cleared, opens the list and
 * taps a row. It then checks the stub server's orders, balances and verifications, and the payment
 * callback lines in the log. openPayList waits for the list because it appears asynchronously.
 */
package com.selvidor.androidsdk.hcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvidor.androidsdk.AppDriver;
import com.selvidor.androidsdk.LoggedInBase;
import com.selvidor.androidsdk.demo.DemoActivity;
import com.selvidor.androidsdk.hcsdk.bean.SqlOrderInfo;
import com.selvidor.androidsdk.hcsdk.db.EvenDBHelper;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.stubserver.StubServer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 11: pay from the demo's "pay" button through the pay list. */
public class PayJobsTest extends LoggedInBase {

    /**
     * Notices are cleared so no announcement covers the pay list after login.
     */
    private DemoActivity payList() {
        server.setNotices(new JsonArray());
        DemoActivity activity = loginAsGuest();
        openPayList();
        return activity;
    }

    private void openPayList() {
        AppDriver.tap("pay");
        AppDriver.waitFor("pay list", () -> AppDriver.find("lv_hc_payList") != null);
    }

    @Test
    public void payIsRefusedBeforeInitAndLoginAndClosingTheListCancels() {
        // With init failing, pay is refused with code 1; after init but before login it is refused
        // again with another message.
        server.setInitError(500, "down");
        Robolectric.buildActivity(DemoActivity.class).setup();
        AppDriver.waitFor("initFailed", () -> logged("初始化失败"));
        AppDriver.tap("pay");
        assertTrue(logged("支付失败：code=1  msg=SDK尚未初始化！"));

        server.setInitError(0, null);
        AppDriver.tap("initialize");
        AppDriver.waitFor("initSuccess", () -> logged("初始化成功"));
        AppDriver.tap("pay");
        assertTrue(logged("支付失败：code=1  msg=SDK尚未登录"));

        AppDriver.tap("login");
        AppDriver.waitFor("login way dialog", () -> AppDriver.find("rl_hc_tourist") != null);
        AppDriver.tap("rl_hc_tourist");
        AppDriver.waitFor("loginSuccess", () -> logged("登录成功"));
        // setPayChannels("coin") leaves one row; closing the list reports a cancelled payment with
        // code 1.
        server.setPayChannels("coin");
        openPayList();
        assertEquals("a single coin channel is listed", 1, ((ListView) AppDriver.find("lv_hc_payList")).getCount());
        AppDriver.tap("hc_select_pay_close");
        assertTrue(logged("支付失败：code=1  msg=取消支付！"));
        assertNull(AppDriver.find("lv_hc_payList"));
    }

    @Test
    public void coinPayNeedsBalanceAndConfirmation() {
        payList();
        String account = account();
        // Coin pay asks for confirmation first; cancelling reports a cancel and creates no charge.
        tapRow("lv_hc_payList", 0);
        AppDriver.tap("hc_alert_cancel");
        assertTrue(logged("支付失败：code=1  msg=取消支付！"));
        assertNull(AppDriver.find("hc_alert_confirm"));
        openPayList();
        // Each round pays PRICE_CENTS once; the confirm text shows the balance before that
        // payment, which is left + 199.
        for (int left : new int[]{StubServer.START_BALANCE - StubServer.PRICE_CENTS,
                StubServer.START_BALANCE - 2 * StubServer.PRICE_CENTS}) {
            tapRow("lv_hc_payList", 0);
            assertTrue(AppDriver.visibleText().contains("Pay 199 platform coins? Your balance is " + (left + 199)));
            AppDriver.tap("hc_alert_confirm");
            // The lambda reads left, which is effectively final within each loop pass.
            AppDriver.waitFor("coins taken", () -> server.account(account).balance == left);
            AppDriver.waitFor("dialogs closed", () -> AppDriver.find("hc_alert_confirm") == null
                    && AppDriver.find("lv_hc_payList") == null);
            openPayList();
        }
        // With a balance of 102 against a price of 199, the third try is refused by a toast before
        // any confirm, so only two orders exist.
        tapRow("lv_hc_payList", 0);
        assertEquals("Not enough platform coins: balance 102, price 199.", toastText());
        assertNull(AppDriver.find("hc_alert_confirm"));
        assertEquals(2, server.orders().size());
    }

    @Test
    public void webPayOpensThePayPageOrTheBrowserWhenExternal() {
        DemoActivity activity = payList();
        tapRow("lv_hc_payList", 1);
        AppDriver.waitFor("web page", () -> AppDriver.find("wv_zd_webview") != null);
        // The page URL is the server base plus pay?order= and the SDK order id of the first order.
        String url = server.baseUrl() + "pay?order=" + server.orders().get(0).sdkOrderId;
        assertEquals(url, shadowOf((WebView) AppDriver.find("wv_zd_webview")).getLastLoadedUrl());
        assertNull(AppDriver.find("lv_hc_payList"));
        AppDriver.tap("zd_webview_back");
        assertNull(AppDriver.find("wv_zd_webview"));

        // setExternal(1) makes the same row open the browser with ACTION_VIEW and the same URL
        // form; the list closes and no web dialog opens.
        server.setExternal(1);
        openPayList();
        tapRow("lv_hc_payList", 1);
        AppDriver.waitFor("browser", () -> server.orders().size() == 2 && AppDriver.find("lv_hc_payList") == null);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.baseUrl() + "pay?order=" + server.orders().get(1).sdkOrderId, browser.getDataString());
        assertNull(AppDriver.find("wv_zd_webview"));
    }

    @Test
    public void googlePayFailsUnpaidAndKeepsAPurchaseUntilTheServerVerifiesIt() {
        DemoActivity activity = payList();
        // With no purchase set for the test, billing reports no store and the payment fails with
        // that message.
        tapRow("lv_hc_payList", 2);
        AppDriver.waitFor("payFailed", () -> logged("支付失败：code=1  msg=No store is available"));

        // Paid, but the server refuses it for now: the purchase stays stored for the retry.
        BillingClient.setNextPurchaseForTest("GPA.0001");
        // setNextPurchaseForTest makes billing return this purchase; verification error 1012 makes
        // the server refuse it, so it stays stored locally.
        server.setVerificationError(1012, "not confirmed by the store");
        openPayList();
        tapRow("lv_hc_payList", 2);
        AppDriver.waitFor("payFailed", () -> logged("支付失败：code=1012  msg=not confirmed by the store"));
        assertEquals("GPA.0001", storedPurchases(activity));

        server.setVerificationError(0, null);
        // With verification working again, GPA.0002 succeeds: its verification carries the store
        // id, the third order's SDK id and a payload holding the store id, and that order is
        // marked paid, while GPA.0001 remains stored.
        BillingClient.setNextPurchaseForTest("GPA.0002");
        openPayList();
        tapRow("lv_hc_payList", 2);
        AppDriver.waitFor("paySuccess", () -> logged("支付成功"));
        JsonObject verified = server.verifications().get(0);
        assertEquals("GPA.0002", verified.get("channel_order_id").getAsString());
        assertEquals(server.orders().get(2).sdkOrderId, verified.get("sdk_order_id").getAsString());
        assertTrue(verified.get("payload").getAsString().contains("GPA.0002"));
        assertTrue(server.orders().get(2).paid);
        assertEquals("GPA.0001", storedPurchases(activity));
    }

    /** Store order ids of the purchases kept for the retry, comma separated. */
    private static String storedPurchases(DemoActivity activity) {
        // Reads the SDK's local order table for the current accid and joins each row's
        // getSdk_order_id with commas; it is empty when no rows are kept.
        EvenDBHelper db = new EvenDBHelper(activity);
        List<SqlOrderInfo> rows = db.queryOrderList(db.getWritableDatabase(),
                PreferenceUtil.getInstance().getUserInfo().getAccid());
        return rows.stream().map(SqlOrderInfo::getSdk_order_id).collect(Collectors.joining(","));
    }

    @Test
    public void walletPayWithoutTheAppOffersTheInstall() {
        DemoActivity activity = payList();
        // Without the wallet app, pay fails through the callback and an install dialog opens; its
        // button starts the market details page for the wallet package.
        tapRow("lv_hc_payList", 3);
        AppDriver.waitFor("install dialog", () -> AppDriver.find("btn_hc_installation") != null);
        assertTrue(logged("支付失败：code=1  msg=Wallet app not installed"));
        assertTrue(AppDriver.visibleText().contains("Install the wallet app to pay with it."));
        AppDriver.tap("btn_hc_installation");
        assertEquals("market://details?id=com.example.walletapp",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
