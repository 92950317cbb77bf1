/*
 * Holds one Facebook callback manager and one login callback in a process-wide instance. login
 * posts a task to the main looper that reads the current access token and reports it, or an error,
 * to whichever callback registerCallback set last; logout clears that token. getFacebookPageURL
 * picks the app link or the plain web link from the installed Facebook app's version.
 */
package com.selvidor.androidsdk.hcsdk.business;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;

/**
 * Facebook login: a login reports the current Facebook access token, if a valid one is held.
 */
public class FaceBookSdkManager {
    private static final String TAG = "FaceBookSdkManager";
    private static FaceBookSdkManager instance;

    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only one callback is kept, and registering again replaces it; it is read when the posted
     * task runs, not when login is called.
     */
    private FacebookLoginCallBack callBack;

    private FaceBookSdkManager() {
    }

    /**
     * The first call creates the instance; later calls return the same one whatever context they
     * pass.
     */
    public static synchronized FaceBookSdkManager getInstance(Context context) {
        if (instance == null) {
            instance = new FaceBookSdkManager();
        }
        return instance;
    }

    /**
     * Takes every activity result, so it exists from the start.
     */
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public void logout() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * The result goes, on the main thread after this call returns, to the callback registered by
     * then, so callers may register it after calling login.
     */
    public void login(Activity activity, final boolean isLoggedIn) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                FacebookLoginCallBack cb = callBack;
                if (cb == null) {
                    Log.w(TAG, "login result without a callback");
                    return;
                }
                AccessToken token = AccessToken.getCurrentAccessToken();
                // An expired token counts as no token, so a stale session ends in onError with the
                // same message as a missing one.
                if (token != null && !token.isExpired()) {
                    cb.onSuccess(token.getToken(), token.getUserId());
                } else {
                    cb.onError("Facebook login is not available");
                }
            }
        });
    }

    public void registerCallback(FacebookLoginCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Link that opens the page in the Facebook app when a recent one is installed, else the web
     * link.
     */
    public String getFacebookPageURL(Context context, String pageUrl) {
        try {
            int versionCode = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
            // Versions below this number get the web link, the same as when the app is absent.
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + pageUrl;
            }
            return pageUrl;
        } catch (PackageManager.NameNotFoundException e) {
            return pageUrl;
        }
    }

    public interface FacebookLoginCallBack {
        void onSuccess(String accessToken, String uid);

        void onCancel();

        void onError(String message);
    }
}
