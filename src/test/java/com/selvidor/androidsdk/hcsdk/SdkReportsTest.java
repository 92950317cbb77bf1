/*
 * These Robolectric tests run the demo activity against the test server from SdkTestBase and check
 * four things: role upload, the timed background reports, the event database's upgrade from
 * version 10, and the crash report. loginAsGuest taps through the guest login and waits for its
 * log line. count tallies the reports the server received by their "ev" value. eventTable reads
 * the rows stored for the logged-in account, so a test must set activity and log in before calling
 * it. AppDriver.waitFor blocks until a condition holds, and advance moves time forward so the
 * heartbeat and batch timers can be reached.
 */
package com.selvidor.androidsdk.hcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.selvidor.androidsdk.AppDriver;
import com.selvidor.androidsdk.SdkTestBase;
import com.selvidor.androidsdk.demo.DemoActivity;
import com.selvidor.androidsdk.hcsdk.bean.SDKGameAccountParam;
import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;
import com.selvidor.androidsdk.hcsdk.bean.SqlOrderInfo;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.db.EvenDBHelper;
import com.selvidor.androidsdk.hcsdk.framework.callback.MyStringCallback;
import com.selvidor.androidsdk.hcsdk.util.FileUtil;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 14, 19 and 20: role upload, the background reports and the crash report. */
public class SdkReportsTest extends SdkTestBase {

    /**
     * Set by each test before eventTable runs, because eventTable builds its EvenDBHelper from it;
     * it is null until then.
     */
    private Activity activity;

    /** The quickest login of the demo: "login", then the guest entry of the login-way dialog. */
    private void loginAsGuest() {
        AppDriver.tap("login");
        AppDriver.tap("rl_hc_tourist");
        // Later steps read the account id saved at login, so they must not run before this log
        // line appears.
        AppDriver.waitFor("loginSuccess", () -> logged("登录成功:user="));
    }

    /**
     * Gson's get returns null for a missing key, so a recorded event without "ev" would make
     * getAsString throw here.
     */
    private long count(String ev) {
        return server.events().stream().filter(e -> ev.equals(e.get("ev").getAsString())).count();
    }

    /** The stored events of the logged-in account, as JSON text. */
    private String eventTable() {
        EvenDBHelper db = new EvenDBHelper(activity);
        // Rows are filtered by the account id stored at login; this call needs a user to be logged
        // in.
        return String.valueOf(db.queryAll(db.getWritableDatabase(), PreferenceUtil.getInstance().getUserInfo().getAccid()));
    }

    private static SDKGameAccountParam role(String roleId) {
        SDKGameAccountParam role = new SDKGameAccountParam();
        role.setServerId("1");
        role.setRoleId(roleId);
        role.setRoleName("hero");
        role.setRoleLevel("2");
        return role;
    }

    @Test
    public void roleUploadedAfterLoginAndRowDeleted() {
        activity = startDemo();
        loginAsGuest();
        // The demo uploads its fixed role from loginSuccess.
        AppDriver.waitFor("gameAccountSuccess", () -> logged("上传角色成功"));
        // findFirst().get() throws NoSuchElementException if no playerInfoUpload report arrived.
        // The values 1111 and 999 are the demo's fixed role.
        JsonObject role = server.events().stream().filter(e -> "playerInfoUpload".equals(e.get("ev").getAsString()))
                .findFirst().get();
        assertEquals("1111", role.get("roleId").getAsString());
        assertEquals("999", role.get("roleLevel").getAsString());
        // The table dump is the failure message. A successful upload deletes the role's row, so
        // "1111" must be gone.
        assertTrue(eventTable(), !eventTable().contains("1111"));
    }

    @Test
    public void roleUploadRefusalsAndFailureKeepsRow() {
        // Init fails with 1012, so the first upload hits the not-initialized refusal. The refusals
        // are then checked in order: not initialized, not logged in, null role, and finally a
        // network failure.
        server.setInitError(1012, "game closed");
        activity = Robolectric.buildActivity(DemoActivity.class).setup().get();
        AppDriver.waitFor("initFailed", () -> logged("初始化失败"));
        SDKHelper.gameAccount("createRole", role("r1"));
        assertTrue(logged("上传角色失败：code=1  msg=SDK尚未初始化"));

        server.setInitError(0, null);
        AppDriver.tap("initialize");
        AppDriver.waitFor("initSuccess", () -> logged("初始化成功"));
        SDKHelper.gameAccount("createRole", role("r1"));
        assertTrue(logged("上传角色失败：code=1  msg=SDK尚未登录"));

        loginAsGuest();
        SDKHelper.gameAccount("createRole", null);
        assertTrue(logged("上传角色失败：code=1  msg=角色对象不能为空！"));

        server.stop();
        SDKHelper.gameAccount("createRole", role("r2"));
        AppDriver.waitFor("gameAccountFailed", () -> logged("上传角色失败：code=1  msg=Failed to connect"));
        assertTrue(eventTable(), eventTable().contains("roleId=r2"));
    }

    @Test
    public void backgroundReportsReachServer() {
        server.setHbInterval(40);
        activity = startDemo();
        loginAsGuest();
        String accid = PreferenceUtil.getInstance().getUserInfo().getAccid();
        AppDriver.waitFor("register, login and first heartbeat reports", () -> count("success_register") == 1
                && count("game_account_login_client") == 1 && count("online_time") == 1);
        // Every report that carries game_account_id must name the logged-in account.
        assertTrue(server.events().stream().filter(e -> e.has("game_account_id"))
                .allMatch(e -> accid.equals(e.get("game_account_id").getAsString())));

        // An event whose report failed, and a store order paid but not yet verified.
        EvenDBHelper db = new EvenDBHelper(activity);
        db.insertLog(db.getWritableDatabase(), "stored-1", "{\"ev\":\"customevent\",\"log_id\":\"stored-1\"}");
        SDKPayParam pay = new SDKPayParam();
        pay.setCp_goods_id("goods1");
        pay.setCp_order_id("cp1");
        pay.setQuantity("1");
        // Creates the order on the server so it holds a real sdkOrderId. The callback is empty
        // because the test waits on server.orders() instead.
        Api.orderUpload(pay, "google", new MyStringCallback() {
            @Override
            public void onResponse(String result) {
            }
        });
        AppDriver.waitFor("order", () -> server.orders().size() == 1);
        String sdkOrderId = server.orders().get(0).sdkOrderId;
        db.insertOrder(db.getWritableDatabase(), "GPA.0001", sdkOrderId, "{\"orderId\":\"GPA.0001\"}");
        db.insertOrder(db.getWritableDatabase(), "GPA.0002", "unknown", "{\"orderId\":\"GPA.0002\"}");

        AppDriver.advance(39);
        // The settle time lets any report that 39 might wrongly trigger arrive before the count is
        // checked.
        AppDriver.settle(300);
        assertEquals(1, count("online_time"));
        AppDriver.advance(1);
        AppDriver.waitFor("second heartbeat and order verified", () -> count("online_time") == 2
                && server.verifications().size() == 1 && server.orders().get(0).paid);
        assertEquals("GPA.0001", server.verifications().get(0).get("channel_order_id").getAsString());
        // Twenty more units bring the batch that sends the stored events.
        AppDriver.advance(20);
        AppDriver.waitFor("stored event batch", () -> count("customevent") == 1 && eventTable().equals("[]"));
        List<SqlOrderInfo> left = db.queryOrderList(db.getWritableDatabase(), accid);
        assertEquals("only the refused order is kept", 1, left.size());
        assertEquals("GPA.0002", left.get(0).getSdk_order_id());
    }

    @Test
    public void anUpgradeFromVersion10KeepsTheStoredOrders() {
        Context context = RuntimeEnvironment.getApplication();
        // The name must match the file EvenDBHelper opens, so the helper finds this hand-made
        // version-10 database.
        File path = context.getDatabasePath("evenLog.db");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE T_EVENLOG(id integer primary key autoincrement,logId varchar(50),accId varchar(50),logMSg varchar(50))");
        old.execSQL("CREATE TABLE T_ORDER(id integer primary key autoincrement,orderId varchar(50),cp_order_id varchar(50),accId varchar(50),orderMsg varchar(200))");
        old.execSQL("INSERT INTO T_ORDER(orderId,cp_order_id,accId,orderMsg) VALUES('GPA.0009','sdk-9','100001','{}')");
        // Version 10 makes EvenDBHelper upgrade on open; the test passes only if the T_ORDER row
        // survives and reads back through getSdk_order_id.
        old.setVersion(10);
        old.close();
        EvenDBHelper db = new EvenDBHelper(context);
        List<SqlOrderInfo> orders = db.queryOrderList(db.getWritableDatabase(), "100001");
        assertEquals("GPA.0009", orders.get(0).getSdk_order_id());
    }

    @Test
    public void uncaughtExceptionIsWrittenAndSent() throws Exception {
        // Saved and restored in finally so later tests keep the JVM's own handler.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        // Stands for the system's handler that CrashHandler chains to (which would end the process).
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        try {
            activity = startDemo();
            IllegalStateException crash = new IllegalStateException("demo crash 42");
            // This is now the SDK's handler. It is called directly on the test thread, so no
            // thread dies.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            // The same throwable must be passed on exactly once.
            assertEquals(List.of(crash), passedOn);
            assertEquals(1, server.crashes().size());
            assertTrue(server.crashes().get(0), server.crashes().get(0).contains("IllegalStateException: demo crash 42"));
            boolean written = false;
            for (File log : new File(FileUtil.getLogPath()).listFiles()) {
                // With |=, any one log file that contains the message is enough.
                written |= new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("demo crash 42");
            }
            assertTrue("no crash log under " + FileUtil.getLogPath(), written);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
