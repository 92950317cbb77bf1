/*
 * Tests of the demo's start: the device info text, init sending its sdk_init event and storing its
 * settings, init errors reaching a toast, the maintenance dialog with its opening time and
 * countdown, and the review status from getAudi. Each test first sets StubServer's replies, then
 * starts the demo through startDemo or Robolectric directly, and waits on log lines, server events
 * or views.
 */
package com.selvidor.androidsdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.widget.TextView;

import com.selvidor.androidsdk.AppDriver;
import com.selvidor.androidsdk.R;
import com.selvidor.androidsdk.SdkTestBase;
import com.selvidor.androidsdk.hcsdk.SDKHelper;
import com.selvidor.androidsdk.hcsdk.framework.ParamMap;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-4: the demo's device info, the SDK's initialization, the maintenance notice, the review status. */
public class DemoStartTest extends SdkTestBase {

    @Test
    public void deviceInfoShowsEveryLine() {
        DemoActivity activity = startDemo();
        String text = ((TextView) activity.findViewById(R.id.text)).getText().toString();
        for (String label : new String[]{"是否模拟器 :", "uuid :", "equipment_os :", "equipment_name :", "version :",
                "package_code :com.selvidor.androidsdk", "time :", "game_id :1001", "channel_id :demo", "os :android",
                "network_type :"}) {
            assertTrue(label + " missing in\n" + text, text.contains(label));
        }
        // Exactly 11 lines, one per label, so an added or dropped line fails even when every label
        // is present.
        assertEquals(11, text.split("\n").length);
    }

    @Test
    public void initializeReportsActivation() {
        // The device-id service answers from ANDROID_ID; its id goes out in the oaid header.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        DemoActivity activity = startDemo();
        // The oaid value ParamMap builds from the activity must exist and be non-empty once
        // ANDROID_ID is set.
        Object oaid = new ParamMap(activity).get("oaid");
        assertTrue(oaid != null && !oaid.toString().isEmpty());
        // The event is recorded by the server only after init, so it is awaited rather than
        // asserted at once.
        AppDriver.waitFor("sdk_init event", () -> server.events().stream()
                .anyMatch(e -> "sdk_init".equals(e.get("ev").getAsString())));
        // 30 is the value the server's init reply is expected to carry; the getter's spelling is
        // the SDK's.
        assertEquals(30, PreferenceUtil.getInstance().getSDKInitInfo().getHb_interbal());
        AppDriver.tap("initialize");
        // Exact matches are counted, unlike in logged, because the first initSuccess is already in
        // the log and a second init must add exactly one more.
        AppDriver.waitFor("second initSuccess", () -> ShadowLog.getLogs().stream()
                .filter(l -> "初始化成功".equals(l.msg)).count() == 2);
    }

    @Test
    public void failingInitIsToasted() {
        // Code and message must reach the toast verbatim: 1012 and game closed give code=1012
        // msg=game closed, with two spaces.
        server.setInitError(1012, "game closed");
        // Built directly rather than through startDemo, which would wait for an initSuccess that
        // never comes.
        Robolectric.buildActivity(DemoActivity.class).setup();
        AppDriver.waitFor("initFailed toast", () -> ShadowToast.showedToast("code=1012  msg=game closed"));
        assertTrue(logged("初始化失败：code=1012"));
    }

    @Test
    public void maintenanceDialogShowsOpeningTimeAndCountdown() throws Exception {
        server.setMaintenance(true);
        DemoActivity activity = startDemo();
        AppDriver.waitFor("maintenance dialog", () -> AppDriver.find("tv_hc_interception_data") != null);
        // The shown opening time is parsed with an English-locale pattern in GMT+8, the zone its
        // text is expected in.
        SimpleDateFormat format = new SimpleDateFormat("EEE ,dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        long open = format.parse(((TextView) AppDriver.find("tv_hc_interception_data")).getText().toString()).getTime();
        // The opening must be one hour from now within a minute; now plus 3,600,000 ms plus 20 s
        // passes.
        assertTrue("opening time " + new Date(open),
                Math.abs(open - System.currentTimeMillis() - 3600_000L) < 60_000L);
        int left = countdownSeconds();
        // The countdown must be 3501 to 3600 s, which allows for the time spent starting before it
        // is read.
        assertTrue("countdown " + left, left > 3500 && left <= 3600);
        // Cancel starts an activity whose data is the community URL of the init reply, the
        // server's base plus fb.
        AppDriver.tap("btn_hc_cancel");
        assertEquals("the community link of the init reply", server.baseUrl() + "fb",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Virtual time moves the countdown by exactly 60 s, so the next reading is left minus 60.
        AppDriver.advance(60);
        assertEquals(left - 60, countdownSeconds());
        // A further 3600 s passes the opening time; the next button then reads Login and closes
        // the dialog.
        AppDriver.advance(3600);
        assertEquals("Login", ((TextView) AppDriver.find("btn_hc_next")).getText().toString());
        AppDriver.tap("btn_hc_next");
        assertNull(AppDriver.find("tv_hc_interception_data"));
    }

    /** The seconds shown by "Countdown:D days HH:mm:ss". */
    private static int countdownSeconds() {
        String text = ((TextView) AppDriver.find("tv_hc_interception_time")).getText().toString();
        Matcher m = Pattern.compile("Countdown:(\\d+) days (\\d\\d):(\\d\\d):(\\d\\d)").matcher(text);
        assertTrue(text, m.matches());
        // Days times 24 plus hours gives hours, times 60 plus minutes gives minutes, times 60 plus
        // seconds gives seconds: 0 days 00:59:30 gives 59 minutes, then 59 × 60 + 30 = 3570.
        return ((Integer.parseInt(m.group(1)) * 24 + Integer.parseInt(m.group(2))) * 60 + Integer.parseInt(m.group(3))) * 60
                + Integer.parseInt(m.group(4));
    }

    @Test
    public void reviewStatusFollowsPong() {
        // The application's start, which the test base's reset of the SDK's statics undid.
        ((DemoApplication) RuntimeEnvironment.getApplication()).onCreate();
        // Pong 4 is expected to give status 0 and pong 7 status 1; an error reply makes getAudi
        // report -1.
        server.setPong(4);
        assertEquals(0, audi());
        server.setPong(7);
        assertEquals(1, audi());
        server.setAudiError(1013, "no review info");
        assertEquals(-1, audi());
    }

    private static int audi() {
        // Integer.MIN_VALUE marks no answer yet, since every status tested is -1, 0 or 1; the
        // atomic lets the callback set it from any thread.
        AtomicInteger status = new AtomicInteger(Integer.MIN_VALUE);
        SDKHelper.getAudi(RuntimeEnvironment.getApplication(), "1001", "com.selvidor.androidsdk", "1.0.0", status::set);
        // waitFor idles the looper until the callback has run.
        AppDriver.waitFor("review status", () -> status.get() != Integer.MIN_VALUE);
        return status.get();
    }
}
