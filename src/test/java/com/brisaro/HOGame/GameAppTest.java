/*
 * Drives the game activity end to end under Robolectric. Each test starts GameApp and plays the
 * engine by calling methods on SPCreater.s_Instance. It then checks three things: the strings
 * recorded in NHelper.calls, the views AppDriver finds, and the events and orders the inherited
 * server received. Every wait goes through AppDriver.waitFor with a named condition rather than a
 * fixed delay. s_Instance and NHelper.calls are static and outlive one start, so a test that
 * starts twice resets them in between.
 */
package com.brisaro.HOGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.helpergames.NHelper;
import com.selvidor.androidsdk.AppDriver;
import com.selvidor.androidsdk.R;
import com.selvidor.androidsdk.SdkTestBase;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.stubserver.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Jobs 22-27 and 32: the game starts with GameApp; the engine's part is played by calls on
 * SPCreater.s_Instance, and what goes back to it is read from NHelper.calls.
 */
public class GameAppTest extends SdkTestBase {

    /**
     * Engine callback names as they appear at the start of NHelper.calls entries; the login one
     * carries uid and token, and the logout one marks the session's end.
     */
    private static final String LOGIN = "ncallback_1a9d7dd0cb9454bc6e0c06d25d66638c";
    private static final String LOGOUT = "NativeCallback_SPLogoutResult";

    /**
     * setup() takes the activity through create, start and resume; the wait then holds until the
     * SDK's initialisation line has been logged.
     */
    private static GameApp startGame() {
        GameApp app = Robolectric.buildActivity(GameApp.class).setup().get();
        AppDriver.waitFor("initSuccess", () -> logged("初始化成功"));
        return app;
    }

    /**
     * Entries look like name(args); matching on the name plus "(" keeps one callback from also
     * counting another whose name it prefixes. The scan holds the list's monitor because callbacks
     * may be added while it runs.
     */
    private static List<String> engineCalls(String name) {
        List<String> found = new ArrayList<>();
        synchronized (NHelper.calls) {
            for (String call : NHelper.calls) {
                if (call.startsWith(name + "(")) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    /** The engine asks for login and the player enters as a guest. */
    private static void guestLogin() {
        // Counting first lets this helper run again after a logout: it waits for exactly one new
        // login callback, for example the count going from 1 to 2.
        int before = engineCalls(LOGIN).size();
        SPCreater.s_Instance.login();
        AppDriver.waitFor("login way dialog", () -> AppDriver.find("rl_hc_tourist") != null);
        AppDriver.advance(1); // a person taps slower than the SDK's double-tap guard
        AppDriver.tap("rl_hc_tourist");
        AppDriver.waitFor("engine login", () -> engineCalls(LOGIN).size() == before + 1);
    }

    /** The events the game sent, leaving out the SDK's own reports. */
    private List<JsonObject> gameEvents() {
        // Only events whose ev is outside this list are kept, so size checks on gameEvents see
        // just what the game itself reported.
        List<String> sdkOwn = Arrays.asList("sdk_init", "online_time", "game_account_login_client", "success_register");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : server.events()) {
            if (!sdkOwn.contains(e.get("ev").getAsString())) {
                out.add(e);
            }
        }
        return out;
    }

    private List<String> gameEventNames() {
        List<String> names = new ArrayList<>();
        for (JsonObject e : gameEvents()) {
            names.add(e.get("ev").getAsString());
        }
        return names;
    }

    @Test
    public void startSendsContentTypeFromReviewStatus() {
        // The server's pong value decides the content type the engine is told at start: 2 gives
        // type 1 here, and 3 gives type 2 below.
        server.setPong(2);
        startGame();
        AppDriver.waitFor("content type 1", () -> NHelper.calls.contains("ncallback_SetContentType(1)"));

        // A new start of the game while the review flag is odd.
        SPCreater.s_Instance = null;
        // Dropping the instance and clearing the call log make the second start stand alone, so
        // the exact one-item list checked below proves no type-1 call came back.
        NHelper.calls.clear();
        server.setPong(3);
        startGame();
        AppDriver.waitFor("content type 2", () -> NHelper.calls.contains("ncallback_SetContentType(2)"));
        assertEquals(Arrays.asList("ncallback_SetContentType(2)"), engineCalls("ncallback_SetContentType"));
    }

    @Test
    public void loginGivesEngineUidAndTokenAndLogoutTellsIt() {
        startGame();
        guestLogin();
        PreferenceUtil prefs = PreferenceUtil.getInstance();
        // The expected string fixes the argument layout: uid first, then two empty fields, then
        // the token, both values taken from the saved preferences.
        assertEquals(LOGIN + "(" + prefs.getUid() + ", , , " + prefs.getToken() + ")", engineCalls(LOGIN).get(0));
        assertFalse(prefs.getUid().isEmpty());

        // A second login before a logout is ignored: no auto-login tip for the saved token.
        SPCreater.s_Instance.login();
        // settle gives any unwanted dialog or callback time to appear before the absence checks
        // run.
        AppDriver.settle(500);
        assertNull(AppDriver.find("hc_toggle"));
        assertEquals(1, engineCalls(LOGIN).size());

        // Logout asks for confirmation first, and the engine hears of it only after the confirm
        // button is tapped.
        SPCreater.s_Instance.logout();
        AppDriver.waitFor("logout confirmation", () -> AppDriver.find("hc_alert_confirm") != null);
        AppDriver.tap("hc_alert_confirm");
        AppDriver.waitFor("engine logout", () -> engineCalls(LOGOUT).size() == 1);

        // The logout re-armed login; switching account is a logout as well.
        guestLogin();
        SPCreater.s_Instance.switchAccount();
        AppDriver.waitFor("logout confirmation", () -> AppDriver.find("hc_alert_confirm") != null);
        AppDriver.tap("hc_alert_confirm");
        AppDriver.waitFor("engine logout after switch", () -> engineCalls(LOGOUT).size() == 2);
    }

    @Test
    public void payReachesSdkPayListAndOrder() {
        startGame();
        guestLogin();
        // The order must carry the first argument as cpOrderId, the fourth as cpGoodsId and the
        // price text as extra.
        SPCreater.s_Instance.pay("CP-77", "6.99", "60 gems", "gem_60", "HOGame", "player", "sp-1",
                "http://127.0.0.1/notify", "a pack of gems", "0", "1", "10", "guild", "Hero", "role-7", "S1",
                "sp-gem_60", "12", "1700000000");
        // Four payment entries are expected; the one at position 1 is the web option, which yields
        // an order with channel code "web".
        AppDriver.waitFor("pay list", () -> {
            ListView list = AppDriver.find("lv_hc_payList");
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 4;
        });
        ListView list = AppDriver.find("lv_hc_payList");
        list.performItemClick(null, 1, 1); // Web pay
        AppDriver.waitFor("order", () -> server.orders().size() == 1);
        StubServer.Order order = server.orders().get(0);
        assertEquals("web", order.channelCode);
        assertEquals("gem_60", order.cpGoodsId);
        assertEquals("CP-77", order.cpOrderId);
        assertEquals("1", order.quantity);
        assertEquals("6.99", order.extra);
    }

    @Test
    public void roleDataUploadsPlayerInfoThenRoleLevel() {
        startGame();
        guestLogin();
        // The int server id 12 must reach the event as the string "12".
        SPCreater.s_Instance.setAvatarInfo("uid", "role-7", "Hero", "10", "S1", 12, "guild", "1700000000");
        AppDriver.waitFor("playerInfoUpload", () -> gameEvents().size() == 1);
        JsonObject info = gameEvents().get(0);
        assertEquals("playerInfoUpload", info.get("ev").getAsString());
        assertEquals("12", info.get("serverId").getAsString());
        assertEquals("role-7", info.get("roleId").getAsString());
        assertEquals("10", info.get("roleLevel").getAsString());

        SPCreater.s_Instance.updateLevel("uid", "role-7", "Hero", "11", "S1", 12, "1700000000");
        // One level update yields two more events, a second playerInfoUpload and a roleLevel, both
        // carrying level 11. The names are sorted because the two may arrive in either order.
        AppDriver.waitFor("level events", () -> gameEvents().size() == 3);
        List<String> names = gameEventNames();
        names.sort(null);
        assertEquals(Arrays.asList("playerInfoUpload", "playerInfoUpload", "roleLevel"), names);
        for (JsonObject e : gameEvents().subList(1, 3)) {
            assertEquals("11", e.get("roleLevel").getAsString());
        }
    }

    @Test
    public void funnelEventsAreMappedAndCopyGoesToClipboard() {
        GameApp app = startGame();
        guestLogin();
        SPAndroid sp = SPCreater.s_Instance;
        // Three commands go out but only two events are expected. The settle after the count
        // reaches 2 gives a third event time to show, so the exact sorted list also proves one
        // command sent nothing.
        sp.customCommand("JodoEnEvent", "ingame_EnterMainCity", "");
        sp.customCommand("JodoEnEvent", "ingame_patchstart", "");
        sp.customCommand("JodoEvent", "CompletedTutorial", "");
        AppDriver.waitFor("mapped events", () -> gameEvents().size() >= 2);
        AppDriver.settle(300);
        List<String> names = gameEventNames();
        names.sort(null);
        assertEquals(Arrays.asList("hotpatch_start", "newTutorialCom"), names);

        // The clipboard is read at once with no wait, so the copy must happen inside the
        // customCommand call itself.
        sp.customCommand("CopyToClipBoard", "INVITE-42", "");
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INVITE-42", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void backKeyShowsSdkExitDialog() {
        GameApp app = startGame();
        // Both halves of the key press are sent. The dialog must show the exit hint, and the
        // activity must not be finishing, so back alone does not close the game.
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppDriver.waitFor("exit dialog", () -> AppDriver.find("hc_alert_content") != null);
        TextView content = AppDriver.find("hc_alert_content");
        assertEquals(app.getString(R.string.hc_eixt_hint), content.getText().toString());
        assertFalse(app.isFinishing());
    }

    @Test
    public void targetTypeAndChannelFlags() {
        startGame();
        SPAndroid sp = SPCreater.s_Instance;
        // Fixed answers from this build's target and channel configuration.
        assertEquals("v2jodo", sp.getTargetType());
        assertFalse(sp.IsPlayStore());
        assertFalse(sp.enableWelcomSplash());
        SPChannelConfigCurrent channel = SPChannelConfigCurrent.instance();
        assertTrue(channel.IsQidao());
        assertTrue(channel.IsYueNan());
        assertFalse(channel.IsThailand());
    }
}
