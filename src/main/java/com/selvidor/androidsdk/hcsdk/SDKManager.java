/*
 * Singleton behind SDKHelper that carries out the SDK operations. initSdk stores the Activity and
 * the game callback in an SDKParameter, creates new login and pay managers and sends two server
 * requests: one may show an interception dialog, and the other, on success, sets initFlag and
 * reports initSuccess(0). Login checks only initFlag; logout, pay and game-account upload also
 * require isLogin(), a non-empty stored token. Failures carry code 1 and go through LoginManager,
 * PayManager or the game's gameAccountFailed. Game-account events are written to a local database
 * before upload and deleted once the upload succeeds.
 */
package com.selvidor.androidsdk.hcsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.selvidor.androidsdk.hcsdk.android.dialog.InterceptionDialog;
import com.selvidor.androidsdk.hcsdk.bean.IntercaptionInfo;
import com.selvidor.androidsdk.hcsdk.bean.SDKInitInfo;
import com.selvidor.androidsdk.hcsdk.bean.SDKParameter;
import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;
import com.selvidor.androidsdk.hcsdk.business.FaceBookSdkManager;
import com.selvidor.androidsdk.hcsdk.business.LoginManager;
import com.selvidor.androidsdk.hcsdk.business.PayManager;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.db.EvenDBHelper;
import com.selvidor.androidsdk.hcsdk.framework.callback.MyJsonCallback;
import com.selvidor.androidsdk.hcsdk.framework.callback.MyStringCallback;
import com.selvidor.androidsdk.hcsdk.util.GsonUtil;
import com.selvidor.androidsdk.hcsdk.util.LOG;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

public class SDKManager implements ISDKApi {
    private static final String TAG = "SDKManager";
    private static SDKManager instance;
    private static EvenDBHelper evenDBHelper;
    private SDKParameter mSDKParameter;
    private LoginManager mLoginManager;
    private PayManager mPayManager;
    private ResumeListener mResumeListener;
    private ActivityResultListener mActivityResultListener;
    /**
     * False until the init request succeeds; each initSdk resets it, so a re-init blocks the gated
     * operations until its own response arrives.
     */
    private boolean initFlag = false;

    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance.
     */
    public synchronized static SDKManager getInstance() {
        Log.d(TAG, "SDKManager getInstance");
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    public LoginManager getLoginManager() {
        return mLoginManager;
    }

    @Override
    public void initSdk(final Activity context, final SDKCallBack callBack) {
        // Each initSdk replaces the SDKParameter and both managers.
        mSDKParameter = new SDKParameter(context, callBack);
        PreferenceUtil.getInstance().savePuid(context);
        mLoginManager = new LoginManager();
        mPayManager = new PayManager();
        initFlag = false;
        // This response does not touch initFlag or the init callbacks; only a server_open of 0
        // acts, saving the info and showing the interception dialog.
        Api.intercaption(new MyJsonCallback<IntercaptionInfo>() {
            @Override
            public void onResponse(IntercaptionInfo intercaptionInfo) {
                if(intercaptionInfo.getServer_open() == 0){
                    PreferenceUtil.getInstance().saveInterceptionInfo(intercaptionInfo);
                    InterceptionDialog.onShowDialog(Constants.REQUESTCODE);
                }
            }
        });
        Api.init(new MyJsonCallback<SDKInitInfo>() {
            @Override
            public void onResponse(SDKInitInfo response) {
                // A fbsdk_report of 1 logs the Facebook activation event here and, through the
                // saved SDKInitInfo, enables the tutorial event in gameAccount.
                if (response.getFbsdk_report() == 1) {
                    Log.e("XYL", "激活事件！");
                    AppEventsLogger logger = AppEventsLogger.newLogger(context);
                    logger.logEvent("fb_mobile_activate_app");
                }
                // Saved before initFlag becomes true, so gameAccount, which runs only after that,
                // can read it back.
                PreferenceUtil.getInstance().saveSDKInitInfo(response);

                Api.activationReport(context);
                initFlag = true;
                if (mSDKParameter != null && mSDKParameter.getSdkCallBack() != null) {
                    mSDKParameter.getSdkCallBack().initSuccess(0);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mSDKParameter != null && mSDKParameter.getSdkCallBack() != null) {
                    mSDKParameter.getSdkCallBack().initFailed(code, msg);
                }
            }
        });
    }

    public SDKParameter getSDKParameter() {
        return mSDKParameter;
    }

    @Override
    public void login() {
        if (!initFlag) {
            getLoginManager().loginFailed(1, "SDK尚未初始化");
            return;
        }
        mLoginManager.login();
    }

    @Override
    public void logout() {
        // Checks run in order, so when neither holds the caller gets the not-initialized message;
        // both failures use code 1.
        if (!initFlag) {
            getLoginManager().logoutFailed(1, "SDK尚未初始化");
            return;
        }
        if (!isLogin()) {
            getLoginManager().logoutFailed(1, "SDK尚未登录");
            return;
        }
        mLoginManager.logout();
    }

    @Override
    public void quickLogout() {
        if (!initFlag) {
            getLoginManager().logoutFailed(1, "SDK尚未初始化");
            return;
        }
        if (!isLogin()) {
            getLoginManager().logoutFailed(1, "SDK尚未登录");
            return;
        }
        mLoginManager.quickLogout();
    }

    @Override
    public void exit() {
        // Has no initFlag check and needs mLoginManager, which exists only once initSdk has run.
        mLoginManager.exit();
    }

    @Override
    public void switchAccount() {
        // Reuses quickLogout, so it fails the same way when the SDK is not initialized or not
        // logged in.
        quickLogout();
    }

    @Override
    public void pay(SDKPayParam sdkPayParam) {
        // Only the first failing check is reported, each with code 1 through PayManager.payFailed.
        // For example, with the SDK initialized, a token stored and an empty cp_order_id, the
        // order-number message is sent and the goods ID is never checked. Quantity is a string and
        // is checked only for being empty.
        if (!initFlag) {
            payError("SDK尚未初始化！");
            return;
        }
        if (!isLogin()) {
            payError("SDK尚未登录");
            return;
        }
        if (TextUtils.isEmpty(sdkPayParam.getCp_order_id())) {
            payError("订单号不能为空！");
            return;
        }
        if (TextUtils.isEmpty(sdkPayParam.getQuantity())) {
            payError("商品数量不能为空！");
            return;
        }
        if (TextUtils.isEmpty(sdkPayParam.getCp_goods_id())) {
            payError("商品ID不能为空！");
            return;
        }
        if (TextUtils.isEmpty(sdkPayParam.getCp_order_id())) {
            payError("订单ID不能为空！");
            return;
        }
        mPayManager.onShowPay(sdkPayParam);
    }

    private void payError(String msg) {
        Log.e(TAG, msg);
        getPayManager().payFailed(1, msg);
    }

    public PayManager getPayManager() {
        return mPayManager;
    }

    @Override
    public void gameAccount(String eventType, Object object) {
        // Failures go to gameAccountFailed with code 1, checked in order: initialization, login,
        // then a null object.
        if (!initFlag) {
            gameAccountError("SDK尚未初始化");
            return;
        }
        if (!isLogin()) {
            gameAccountError("SDK尚未登录");
            return;
        }
        if (object == null) {
            gameAccountError("角色对象不能为空！");
            return;
        }

        // eventType must not be null, because equals is called on it directly.
        if(eventType.equals("newTutorialCom")){
            Log.e("XYL", "新手教程事件！");
            // Reads the SDKInitInfo saved by the init response; the Facebook event carries the
            // object's JSON as fb_content and fb_success set to 1.
            if (PreferenceUtil.getInstance().getSDKInitInfo().getFbsdk_report() == 1){
                AppEventsLogger logger = AppEventsLogger.newLogger(SDKManager.getInstance().getActivity());
                Bundle parameters = new Bundle();
                parameters.putString("fb_content", GsonUtil.bean2Json(object));
                parameters.putInt("fb_success",1);
                logger.logEvent("fb_mobile_tutorial_completion", parameters);
            }
        }

        // The log id keys the local row: it is inserted before upload and deleted only in
        // onResponse, so a failed upload leaves the row in place.
        final String logID = PreferenceUtil.getInstance().getLogId(eventType);
        evenDBHelper = new EvenDBHelper(mSDKParameter.getActivity());
        final SQLiteDatabase sqLiteDatabase = evenDBHelper.getWritableDatabase();
        evenDBHelper.insertLog(sqLiteDatabase, logID, GsonUtil.bean2Json(object));
        Api.uploadGameAccountParam(eventType, logID, object, new MyStringCallback() {
            @Override
            public void onResponse(String response) {
                gameAccountSuccess();
                SQLiteDatabase sqLiteDatabase = evenDBHelper.getWritableDatabase();
                evenDBHelper.deleteByLogId(sqLiteDatabase, logID);
            }

            @Override
            public void onError(int code, String msg) {
                // Goes through the String-only overload, so the reported code is 1 rather than the
                // code received here.
                super.onError(code, msg);
                gameAccountError(msg);
            }
        });
    }

    @Override
    public void onResume() {
    }

    /**
     * Null and empty tokens both count as logged out.
     */
    private boolean isLogin() {
        return !TextUtils.isEmpty(PreferenceUtil.getInstance().getToken());
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Preferences are destroyed only when an Activity is known and not finishing; before
        // initSdk getActivity() returns null and nothing happens.
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            PreferenceUtil.getInstance(activity).destroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook's callback manager sees each result first, then the listener set through
        // setActivityResultListener, if any.
        FaceBookSdkManager.getInstance(getActivity()).getCallbackManager().onActivityResult(requestCode, resultCode, data);
        if (mActivityResultListener != null) {
            mActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void setActivityResultListener(ActivityResultListener listener) {
        mActivityResultListener = listener;
    }

    public void setResumeListener(ResumeListener listener) {
        mResumeListener = listener;
    }

    public Activity getActivity() {
        // Before initSdk there is no SDKParameter, so callers get null and an error is logged.
        if (mSDKParameter == null) {
            LOG.e(TAG, "尚未初始化");
            return null;
        }
        return mSDKParameter.getActivity();
    }

    private void gameAccountError(String msg) {
        gameAccountError(1, msg);
    }

    /**
     * The String-only overload above always passes code 1; nothing is delivered when initSdk has
     * not supplied an SDKCallBack.
     */
    public void gameAccountError(int code, String msg) {
        Log.e(TAG, msg);
        if (mSDKParameter != null && mSDKParameter.getSdkCallBack() != null) {
            mSDKParameter.getSdkCallBack().gameAccountFailed(code, msg);
        }
    }

    public void gameAccountSuccess() {
        if (mSDKParameter != null && mSDKParameter.getSdkCallBack() != null) {
            mSDKParameter.getSdkCallBack().gameAccountSuccess();
        }
    }

    public interface ResumeListener {
        void onResume();
    }

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
