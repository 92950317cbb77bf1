/*
 * Robolectric helpers that drive the apps from tests. settle, waitFor and advance pump the main
 * looper by real or virtual time, and windows and find locate views across every attached window
 * from the top down. tap, type, visibleText and saveScreens act on what find and windows return.
 * Every helper reads global Robolectric state, the main looper and WindowManagerGlobal's window
 * list, so they run on the test thread after an activity is set up. Failures raise AssertionError
 * carrying visibleText, so a failed lookup or wait shows what the screen held.
 */
package com.selvidor.androidsdk;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Drives the apps for the tests and the launcher: lets the main looper and the network run,
 * finds views in every window, taps and types, prints the visible text and saves each window.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Runs the main looper for the given real time, so that network replies are delivered. */
    public static void settle(long millis) {
        // Real wall-clock time is used because network replies come from other threads and reach
        // the main looper only once they arrive; idle alone would return before they land.
        long end = System.currentTimeMillis() + millis;
        // The do-while always makes at least one pass, so settle(0) still idles once and sleeps 10
        // ms, and settle(1500) makes about 150 passes.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        } while (System.currentTimeMillis() < end);
        // A last idle after the deadline runs whatever was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The condition is tested before any idle, so one that already holds returns at once
        // without running the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The screen dump is taken at failure time, so the message shows what blocked the
                // wait.
                throw new AssertionError("timed out waiting for " + what + "; screen:\n" + visibleText());
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    /** Moves the main looper's clock on, running the timers that fall due. */
    public static void advance(long seconds) {
        // Unlike settle, this moves only the looper's virtual clock, so delayed posts such as
        // countdowns fire without real waiting; threads doing network work get no extra time.
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    /** The root views of the windows showing, the top one last. */
    public static List<View> windows() {
        List<View> shown = new ArrayList<>();
        // Hidden or detached roots are dropped, so dismissed dialogs are never searched or saved.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.getVisibility() == View.VISIBLE && root.isAttachedToWindow()) {
                shown.add(root);
            }
        }
        return shown;
    }

    /** The shown view with this id name in the topmost window that has one, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(String idName) {
        // getIdentifier gives 0 for an unknown name; the loop condition then stops at once and
        // find returns null instead of searching for id 0.
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        List<View> roots = windows();
        // Walking from the last root down gives the top window priority, so a dialog's view wins
        // over one with the same id in the activity beneath.
        for (int i = roots.size() - 1; i >= 0 && id != 0; i--) {
            View view = roots.get(i).findViewById(id);
            // isShown needs the view and all its ancestors visible, so a gone match in a higher
            // window lets the search fall through to lower ones.
            if (view != null && view.isShown()) {
                // The cast is unchecked: a caller asking for the wrong type gets
                // ClassCastException at its own assignment.
                return (T) view;
            }
        }
        return null;
    }

    /** Clicks the view with this id name; fails when no window shows it. */
    public static void tap(String idName) {
        View view = find(idName);
        if (view == null) {
            throw new AssertionError("no view " + idName + " on screen:\n" + visibleText());
        }
        view.performClick();
        // Idling runs what the click posted, such as showing a dialog, before the next step looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types text into the EditText with this id name. */
    public static void type(String idName, String text) {
        TextView view = find(idName);
        if (view == null) {
            throw new AssertionError("no field " + idName + " on screen:\n" + visibleText());
        }
        view.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of every shown TextView, window by window. */
    public static String visibleText() {
        StringBuilder sb = new StringBuilder();
        for (View root : windows()) {
            // Each window's text is headed by its root class name so the output shows which window
            // holds which text.
            sb.append("[window ").append(root.getClass().getSimpleName()).append("]\n");
            collect(root, sb);
        }
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Hidden subtrees are skipped whole, and empty TextViews add no line.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Saves a PNG of each shown window to target/screens/NAME-N.png. */
    public static void saveScreens(String name) {
        File dir = new File("target/screens");
        dir.mkdirs();
        List<View> roots = windows();
        for (int i = 0; i < roots.size(); i++) {
            View root = roots.get(i);
            // Roots not yet laid out have zero size and createBitmap rejects that, so they are
            // skipped; i still counts them, so file numbers can have gaps.
            if (root.getWidth() <= 0 || root.getHeight() <= 0) {
                continue;
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // N is the window's index in windows(), 0 for the bottom one; an existing file of the
            // same name is overwritten.
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + "-" + i + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is restored rather than lost; the caller's loop keeps running.
            Thread.currentThread().interrupt();
        }
    }
}
