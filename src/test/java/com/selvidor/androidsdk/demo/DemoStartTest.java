package com.selvidor.androidsdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.selvidor.androidsdk.AppDriver;
import com.selvidor.androidsdk.R;
import com.selvidor.androidsdk.SdkTestBase;

import org.junit.Test;

/** Jobs 1 and 2: the demo's device info text and the SDK's initialization. */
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
        assertEquals(11, text.split("\n").length);
    }

    @Test
    public void initializeReportsActivation() {
        startDemo();
        AppDriver.waitFor("sdk_init event", () -> server.events().stream()
                .anyMatch(e -> "sdk_init".equals(e.get("ev").getAsString())));
    }
}
