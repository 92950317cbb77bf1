/*
 * Hosts the game inside one Android activity. onCreate starts HttpClient and then sets up the
 * SPCreater instance with this activity. Every later lifecycle, intent, activity-result,
 * permission and configuration event is handed to SPCreater.s_Instance, always after the
 * framework's own handling. Besides this forwarding, the class offers a string lookup by resource
 * name, a streaming MD5 of a file, and static result callbacks for HttpClient.
 */
package com.brisaro.HOGame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The game's activity: starts HttpClient and the platform layer and forwards every lifecycle event
 * to SPCreater.s_Instance.
 */
public class GameApp extends Activity {
    private static final String TAG = "GameApp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpClient.init();
        // The other hooks call SPCreater.s_Instance with no null check, so they depend on this
        // creation step having run in onCreate. init(this) also runs before s_Instance.onCreate,
        // so the instance already has the activity when the first lifecycle event arrives.
        SPCreater.CreateSP().init(this);
        SPCreater.s_Instance.onCreate(savedInstanceState);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both events of the back key are consumed; quit runs once, on the up event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                SPCreater.s_Instance.quit();
            }
            return true;
        }
        // Keys other than back take the normal dispatch path.
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SPCreater.s_Instance.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SPCreater.s_Instance.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SPCreater.s_Instance.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SPCreater.s_Instance.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SPCreater.s_Instance.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SPCreater.s_Instance.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SPCreater.s_Instance.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SPCreater.s_Instance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SPCreater.s_Instance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SPCreater.s_Instance.onConfigurationChanged(newConfig);
    }

    /**
     * The string resource named key.
     */
    public String LocalizeMessage(String key) {
        // An unknown key makes getIdentifier return 0, and getString(0) throws
        // Resources.NotFoundException, so the key must name a string that exists.
        return getString(getResources().getIdentifier(key, "string", getPackageName()));
    }

    public void systemCleanup() {
        // Finishing leads to onDestroy, which then reaches SPCreater.s_Instance.onDestroy.
        finish();
    }

    /**
     * Lowercase hex MD5 of the file's bytes, or "" when it cannot be read.
     */
    public static String getMd5ByFile(File file) {
        // try-with-resources closes the stream on every path. Reading in 16 KiB chunks keeps
        // memory use fixed, whatever the file size.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buff = new byte[16 * 1024];
            int n;
            while ((n = in.read(buff)) != -1) {
                md.update(buff, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // b & 0xff turns the signed byte into 0..255 so %02x always prints two digits. For
                // example, byte -1 prints "ff" and byte 10 prints "0a", which gives 32 characters
                // in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            Log.e(TAG, "getMd5ByFile " + file, e);
            // An empty string, not an exception, tells the caller that reading or hashing failed.
            return "";
        }
    }

    /**
     * HttpClient's Java-side callbacks, called on its worker threads.
     */
    public static void OnCompleteRequestString(int requestID, boolean bError, String body) {
        // All three callbacks only write to the log; nothing else in this activity reacts to
        // request results.
        Log.i(TAG, "OnCompleteRequestString(" + requestID + ", " + bError + ", " + body + ")");
    }

    public static void OnProcessDownLoadFile(int requestID, int totalBytes, int downloadedBytes) {
        Log.i(TAG, "OnProcessDownLoadFile(" + requestID + ", " + totalBytes + ", " + downloadedBytes + ")");
    }

    public static void OnCompleteDownLoadFile(int requestID, String path, boolean bError) {
        Log.i(TAG, "OnCompleteDownLoadFile(" + requestID + ", " + path + ", " + bError + ")");
    }
}
