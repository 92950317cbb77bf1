/*
 * Declares the operations a game calls on the SDK: initialization with a result callback, login,
 * logout, payment, exit, game-account event upload and account switching, plus Activity lifecycle
 * and result hooks. SDKManager implements it, and SDKHelper keeps that instance and forwards its
 * static calls to it.
 */
package com.selvidor.androidsdk.hcsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;

public interface ISDKApi {

    /**
     * 初始化SDK
     *
     * @param mSdkCallBack
     */
    void initSdk(Activity act, SDKCallBack mSdkCallBack);

    /**
     * 登陆方法
     */
    void login();

    /**
     * 注销登录
     */
    void logout();


    /**
     * 快速注销
     */
    void quickLogout();

    /**
     * 充值
     *
     * @param mSDKPayParam
     */
    void pay(SDKPayParam mSDKPayParam);

    /**
     * 游戏退出游戏时调用
     */
    void exit();

    /**
     * 上传游戏账号
     *
     * @param eventType 上传的事件类型
     * @param obj     事件对象
     */
    void gameAccount(String eventType, Object obj);

    /**
     * 切换账号
     */
    void switchAccount();

    /**
     * The hooks from here down mirror the Activity callbacks of the same names, which the host
     * relays through SDKHelper.
     */
    void onResume();

    void onPause();

    void onStart();

    void onRestart();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions,
                                    int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);
}
