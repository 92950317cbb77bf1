/*
 * Gives each Robolectric test a fresh SDK. Before every test it sets the non-final statics of the
 * listed SDK, dialog and game classes to false, zero or null, empties the notice list,
 * NHelper.calls and the log, then starts and resets StubServer on port 18765. After every test it
 * waits until the dispatcher behind OkHttpUtils has no running calls and their replies have run,
 * so no reply lands in the next test's cleared state. startDemo waits for the init-success log
 * line that logged searches for.
 */
package com.selvidor.androidsdk;


import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selvidor.androidsdk.demo.DemoActivity;
import com.selvidor.androidsdk.hcsdk.framework.OkHttpUtils;
import com.selvidor.stubserver.StubServer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Base of the tests: each test starts with the SDK's static state cleared, as in a new process,
 * and the server stand-in reset on the port of the server_url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /** Classes whose static singletons and caches a new process would not have. */
    private static final String[] STATEFUL = {
            "com.selvidor.androidsdk.hcsdk.SDKHelper",
            "com.selvidor.androidsdk.hcsdk.SDKManager",
            "com.selvidor.androidsdk.hcsdk.util.PreferenceUtil",
            "com.selvidor.androidsdk.hcsdk.util.PopupWindowUtil",
            "com.selvidor.androidsdk.hcsdk.util.ToastUtil",
            "com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils",
            "com.selvidor.androidsdk.hcsdk.common.Api",
            "com.selvidor.androidsdk.hcsdk.business.WalletManager",
            "com.selvidor.androidsdk.hcsdk.business.FaceBookSdkManager",
            "com.selvidor.androidsdk.hcsdk.business.GooglePayManager",
            "com.selvidor.androidsdk.hcsdk.android.view.FloatViewImpl",
            "com.selvidor.androidsdk.hcsdk.android.window.LoginTipsWindow",
            "com.brisaro.HOGame.SPCreater",
    };

    /**
     * Assigned before every test; subclasses configure replies and read accounts and events
     * through it.
     */
    protected StubServer server;

    @Before
    public void resetProcessState() throws Exception {
        for (String name : STATEFUL) {
            // Class.forName loads each class if needed; a name that no longer exists fails every
            // test here with ClassNotFoundException.
            clearStatics(Class.forName(name));
        }
        // Dialog classes of the SDK's dialog package, cleared the same way by simple name.
        for (String name : new String[]{"SelectPayDialog", "InputFeedBackDialog", "UpdatePwdDialog",
                "RechargeRecordDialog", "FindPwdDialog", "UpdateEmailDialog", "AnnouncementDialog",
                "WalletDialog", "UnBindEmailDialog", "ThreeLoginDialog", "AccountLoginDialog", "LoadingDialog",
                "InterceptionDialog", "AlertDialog", "SelectionFeedBackDialog", "BindEmailDialog",
                "GiftCenterDialog", "WebViewDialog", "AccountMenuDialog", "AccountCancelDialog", "RegisterDialog"}) {
            clearStatics(Class.forName("com.selvidor.androidsdk.hcsdk.android.dialog." + name));
        }
        // Constants is not in STATEFUL, so only this field is reset, and to an empty list rather
        // than null.
        com.selvidor.androidsdk.hcsdk.common.Constants.noticeList = new ArrayList<>();
        com.helpergames.NHelper.calls.clear();
        ShadowLog.clear();
        server = StubServer.start(18765);
        server.reset();
    }

    /**
     * Lets the SDK's requests still in flight end inside the test that made them: their replies
     * are delivered on the main looper, which the next test shares, after its reset of the statics.
     */
    @After
    public void finishRequests() throws Exception {
        // Reflection reaches the private instance and client fields; a renamed field makes
        // getDeclaredField throw in teardown.
        Field instance = OkHttpUtils.class.getDeclaredField("instance");
        Field client = OkHttpUtils.class.getDeclaredField("client");
        instance.setAccessible(true);
        client.setAccessible(true);
        Object utils = instance.get(null);
        // With no instance there is no client whose calls could still be running.
        if (utils == null) {
            return;
        }
        Dispatcher dispatcher = ((OkHttpClient) client.get(utils)).dispatcher();
        // The check is repeated after idling because running a reply on the main looper can start
        // another call; the loop ends only when a check after the idle finds none.
        do {
            // waitFor idles the looper while waiting, so replies are delivered as calls finish,
            // and fails after ten seconds.
            AppDriver.waitFor("the SDK's requests to end", () -> dispatcher.runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (dispatcher.runningCallsCount() > 0);
    }

    private static void clearStatics(Class<?> type) throws IllegalAccessException {
        for (Field field : type.getDeclaredFields()) {
            int mod = field.getModifiers();
            // Finals are skipped because static finals cannot be set through reflection.
            if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
                field.setAccessible(true);
                Object value = field.get(null);
                if (value != null && value.getClass().isAnonymousClass()) {
                    continue; // a listener set up once when the class loads, e.g. SDKHelper.appIdsUpdater
                }
                // boolean becomes false, int and long 0, and every reference null; other primitive
                // types, such as double, keep their values.
                if (field.getType() == boolean.class) {
                    field.setBoolean(null, false);
                } else if (field.getType() == int.class || field.getType() == long.class) {
                    // e.g. the last tap of ButtonClickUtils, whose time the next test's clock would precede
                    field.set(null, field.getType() == int.class ? (Object) 0 : (Object) 0L);
                } else if (!field.getType().isPrimitive()) {
                    field.set(null, null);
                }
            }
        }
    }

    /** Starts the demo app as its launcher does and waits until the SDK is initialized. */
    protected DemoActivity startDemo() {
        // setup runs the activity through create, start, resume and makes it visible.
        DemoActivity activity = Robolectric.buildActivity(DemoActivity.class).setup().get();
        AppDriver.waitFor("initSuccess", () -> logged("初始化成功"));
        return activity;
    }

    /** True when the demo's SDK callback logged a message containing this text. */
    protected static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Substring match over every log item of any tag, skipping null messages; the log is
            // cleared only before each test, so a line written earlier in the same test also
            // matches.
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

}
