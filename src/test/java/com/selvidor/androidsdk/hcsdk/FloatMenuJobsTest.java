/*
 * Exercises the floating button shown after a guest login and the menu it opens. The drag test
 * feeds raw MotionEvents to the ball and reads its window's LayoutParams to see where it snaps.
 * The menu test opens each grid row in turn: account centre, two web pages, the default site, the
 * announcement, and finally the switch-user button. The upload test calls the web page's file
 * chooser and answers the chooser intent with a real PNG. loginAsGuest, touch, openFloatMenu,
 * tapRow and server come from LoggedInBase.
 */
package com.selvidor.androidsdk.hcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;

import com.selvidor.androidsdk.AppDriver;
import com.selvidor.androidsdk.LoggedInBase;
import com.selvidor.androidsdk.demo.DemoActivity;
import com.selvidor.androidsdk.hcsdk.android.dialog.WebViewDialog;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Job 15: the float button and its menu; job 21: a web page's image upload. */
public class FloatMenuJobsTest extends LoggedInBase {

    @Test
    public void floatButtonDragsAndSnapsToTheNearestEdge() {
        DemoActivity activity = loginAsGuest();
        View ball = AppDriver.find("iv_hc_flot_portrait");
        // The ball sits in its own window, so its position is the x and y of the root view's
        // WindowManager params, which the touch handling rewrites in place.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getRootView().getLayoutParams();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();

        // Down at y 300 and up at y 350 is a 50-pixel move down; releasing at width - 40 is on the
        // right half, so the ball snaps right.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 300);
        touch(ball, MotionEvent.ACTION_MOVE, width - 40, 350);
        touch(ball, MotionEvent.ACTION_UP, width - 40, 350);
        // A right snap sets x to width + 500, beyond the right edge, while y keeps the vertical
        // move: floatInitY + 50.
        assertEquals(width + 500, params.x);
        assertEquals(Constants.floatInitY + 50, params.y);
        // After two seconds at rest the ball's scale type turns to FIT_END, aligning its image to
        // the right edge.
        AppDriver.advance(2);
        assertEquals(ImageView.ScaleType.FIT_END, ((ImageView) ball).getScaleType());
        // The finger moved, so the release counts as a drag and the menu grid stays closed.
        assertNull("a drag is no tap", AppDriver.find("gv_hc_user_function"));

        // The second drag goes from y 350 to 320, so y ends at floatInitY + 50 - 30 = floatInitY +
        // 20; releasing at x 30 is on the left half, so x snaps to 0.
        touch(ball, MotionEvent.ACTION_DOWN, width - 40, 350);
        touch(ball, MotionEvent.ACTION_MOVE, 30, 320);
        touch(ball, MotionEvent.ACTION_UP, 30, 320);
        assertEquals(0, params.x);
        assertEquals(Constants.floatInitY + 20, params.y);
        AppDriver.advance(2);
        assertEquals(ImageView.ScaleType.FIT_START, ((ImageView) ball).getScaleType());
    }

    @Test
    public void menuShowsTheUserAndOpensEachItem() {
        loginAsGuest();
        // The guest login opens the announcement first; cancelling it leaves only the ball before
        // the menu is opened.
        AppDriver.waitFor("announcement", () -> AppDriver.find("btn_hc_next") != null);
        AppDriver.tap("btn_hc_cancel");
        String accid = PreferenceUtil.getInstance().getUserInfo().getAccid();

        openFloatMenu();
        // The menu header shows the nick name "guest" plus the accid, then the account id, with
        // full-width colons.
        assertTrue(AppDriver.visibleText().contains("nick name：guest" + accid + "\naccount id：" + accid));
        tapRow("gv_hc_user_function", 0);
        AppDriver.waitFor("account centre", () -> AppDriver.find("lv_hc_account_menu") != null);
        assertNull(AppDriver.find("gv_hc_user_function"));
        AppDriver.tap("ll_hc_back");

        // Rows 1 and 2 load the server base URL plus "service" and "fb"; each page is closed with
        // back before the next round.
        String[] pages = {"service", "fb"};
        for (int i = 0; i < pages.length; i++) {
            openFloatMenu();
            tapRow("gv_hc_user_function", i + 1);
            WebView page = AppDriver.find("wv_zd_webview");
            assertEquals(server.baseUrl() + pages[i], shadowOf(page).getLastLoadedUrl());
            AppDriver.tap("zd_webview_back");
            assertNull(AppDriver.find("wv_zd_webview"));
        }
        // Without a link the default site opens; back from a page the user went to returns there.
        WebViewDialog.onShowDialog("FB fans", null);
        AppDriver.settle(0);
        WebView page = AppDriver.find("wv_zd_webview");
        shadowOf(page).pushEntryToHistory("http://www.gamesdk.example");
        shadowOf(page).pushEntryToHistory(server.baseUrl() + "fb");
        AppDriver.tap("zd_webview_back");
        assertEquals("http://www.gamesdk.example", page.getUrl());
        // Advancing one second passes the fast-click window, so the second back tap is not
        // ignored.
        AppDriver.advance(1);
        AppDriver.tap("zd_webview_back");
        assertNull(AppDriver.find("wv_zd_webview"));

        openFloatMenu();
        // Row 3 shows the notices kept in Constants.noticeList, so the test waits until both are
        // fetched before tapping it.
        AppDriver.waitFor("notices fetched", () -> Constants.noticeList.size() == 2);
        tapRow("gv_hc_user_function", 3);
        AppDriver.waitFor("announcement", () -> AppDriver.find("btn_hc_next") != null);
        AppDriver.tap("btn_hc_cancel");

        openFloatMenu();
        AppDriver.tap("btn_hc_cut_user");
        // Switching user logs out: the logout-success line appears and both the ball and the menu
        // are removed.
        assertTrue(logged("退出登录成功"));
        assertNull(AppDriver.find("iv_hc_flot_portrait"));
        assertNull(AppDriver.find("gv_hc_user_function"));
    }

    @Test
    public void webPageFileChooserGetsTheCompressedImage() throws Exception {
        DemoActivity activity = loginAsGuest();
        openFloatMenu();
        tapRow("gv_hc_user_function", 1);
        WebView page = AppDriver.find("wv_zd_webview");
        AtomicReference<Uri[]> picked = new AtomicReference<>();
        ValueCallback<Uri[]> callback = picked::set;
        // A true return means the page took the callback, and an ACTION_CHOOSER intent was started
        // for a result.
        assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, callback, null));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        // A real 64×48 PNG is written to the cache so the compressor gets a decodable image.
        File image = new File(activity.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering RESULT_OK with the file Uri to the chooser request hands the image to the
        // SDK, which compresses it before calling the callback asynchronously.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        AppDriver.waitFor("compressed image", () -> picked.get() != null);
        File sent = new File(picked.get()[0].getPath());
        // The file given to the page sits under a "luban" path with a .jpg name and still decodes,
        // so a re-encoded image reaches the page rather than the picked PNG.
        assertTrue(sent.getPath(), sent.getPath().contains("luban") && sent.getName().endsWith(".jpg"));
        assertTrue(sent.length() > 0);
        assertNotNull(BitmapFactory.decodeFile(sent.getPath()));
    }
}
