/*
 * Checks three game helpers under Robolectric: AlarmReceiver, which turns a broadcast into a
 * notification; GameTextInputWraper, which filters an EditText as its text changes; and
 * FileUpdateDownloadContent.CheckMd5, which compares a file on disk with an expected hash.
 */
package com.brisaro.HOGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.selvidor.androidsdk.R;
import com.selvidor.androidsdk.SdkTestBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Jobs 29-31: local notification, text input filter and file check. */
public class GameUtilTest extends SdkTestBase {

    /**
     * Idling the main looper delivers the broadcast, so the receiver has already run when the
     * caller inspects notifications.
     */
    private static void alarm(Context ctx, int id, String title, String content) {
        ctx.sendBroadcast(new Intent(ctx, AlarmReceiver.class)
                .putExtra("id", id).putExtra("title", title).putExtra("content", content));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alarmPostsOneNotificationPerGroupOpeningGame() {
        Application ctx = RuntimeEnvironment.getApplication();
        // Ids 5 and 6 share one notification, posted under id 2, while id 2 posts under id 1.
        // Three alarms therefore leave two notifications, and the later shop alarm has replaced
        // the earlier one's text.
        alarm(ctx, 5, "Shop", "New goods");
        alarm(ctx, 6, "Shop sale", "Half price");
        alarm(ctx, 2, "Stamina", "Stamina is full");
        ShadowNotificationManager nm = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(2, nm.size());

        Notification shop = nm.getNotification(2);
        assertEquals("Shop sale", shop.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Half price", shop.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_launcher, shop.getSmallIcon().getResId());
        // The tap intent must start GameApp, so opening the notification opens the game.
        Intent open = shadowOf(shop.contentIntent).getSavedIntent();
        assertEquals(GameApp.class.getName(), open.getComponent().getClassName());
        assertEquals("Stamina", nm.getNotification(1).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void inputDropsInvalidCharactersAndEmojiAsTyped() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        // "#%" are the characters to reject; each append is a separate edit, so the watcher
        // filters every typed piece on its own.
        field.addTextChangedListener(new GameTextInputWraper(field, "#%", 20));
        for (String typed : new String[]{"a", "#", "b", "\uD83D\uDE00", "\u2600", "c"}) {
            field.append(typed);
        }
        assertEquals("abc", field.getText().toString());
        assertEquals(3, field.getSelectionEnd());

        // An edit in the middle: the invalid part goes and the cursor returns to the end.
        field.getText().insert(0, "x%");
        assertEquals("xabc", field.getText().toString());
        assertEquals(4, field.getSelectionStart());
    }

    @Test
    public void checkMd5AcceptsTheFileHashOnly() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "patch.pak");
        Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        FileUpdateDownloadContent content = new FileUpdateDownloadContent();
        content.LocalPath = file.getPath();
        // The matching value passes, and a copy with only its last digit changed fails, so the
        // whole string is compared; a missing file fails even with the matching value.
        content.Md5 = "5d41402abc4b2a76b9719d911017c592";
        assertTrue(content.CheckMd5());
        content.Md5 = "5d41402abc4b2a76b9719d911017c593";
        assertFalse(content.CheckMd5());
        content.LocalPath = file.getPath() + ".missing";
        content.Md5 = "5d41402abc4b2a76b9719d911017c592";
        assertFalse(content.CheckMd5());
    }
}
