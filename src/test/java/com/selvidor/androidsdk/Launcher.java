/*
 * JUnit entry point that runs one app as a scriptable session: it starts StubServer on port 18765,
 * sets up GameApp or DemoActivity, then replays the comma-separated taps property. Each entry is
 * either an id name to tap or id=text to type into a field. After the start and after every step,
 * show settles for 1.5 s, prints the visible text with NHelper.calls, and saves the windows under
 * the step name.
 */
package com.selvidor.androidsdk;

import android.app.Activity;

import com.brisaro.HOGame.GameApp;
import com.helpergames.NHelper;
import com.selvidor.androidsdk.demo.DemoActivity;
import com.selvidor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of both apps (README: mvn -B test -Dtest=Launcher -Dapp=demo|game -Dtaps=...
 * [-Dmaintenance=true]):
 * starts the server stand-in, launches the activity, performs the taps, and after each step
 * prints the visible text and saves every window to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void run() {
        // Boolean.getBoolean reads the maintenance system property and gives false when it is
        // absent or anything but true.
        StubServer.start(18765).setMaintenance(Boolean.getBoolean("maintenance"));
        // Any app value other than game, including none, picks the demo.
        Class<? extends Activity> app = "game".equals(System.getProperty("app")) ? GameApp.class : DemoActivity.class;
        Robolectric.buildActivity(app).setup();
        show("0-start");
        // The empty default splits into one empty entry, which the loop skips, so with no taps
        // only the start screen is shown.
        String[] taps = System.getProperty("taps", "").split(",");
        for (int i = 0; i < taps.length; i++) {
            String tap = taps[i].trim();
            if (tap.isEmpty()) {
                continue;
            }
            // eq > 0 needs a non-empty id before the sign: et_hc_account=bob types bob into
            // et_hc_account, while an entry starting with = is tapped as an id.
            int eq = tap.indexOf('=');
            if (eq > 0) {
                AppDriver.type(tap.substring(0, eq), tap.substring(eq + 1));
            } else {
                AppDriver.tap(tap);
            }
            // Steps number from 1 so their files sort after 0-start; the third entry login gives
            // 3-login-0.png for the bottom window.
            show((i + 1) + "-" + (eq > 0 ? tap.substring(0, eq) : tap));
        }
    }

    private static void show(String step) {
        // 1500 ms of real time lets replies to requests the step started arrive before the screen
        // is read.
        AppDriver.settle(1500);
        System.out.println("==== " + step + " ====\n" + AppDriver.visibleText() + "[engine] " + NHelper.calls);
        AppDriver.saveScreens(step);
    }
}
