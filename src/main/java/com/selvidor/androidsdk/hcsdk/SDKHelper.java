/*
 * Static entry point a game uses to drive the SDK. Application setup comes first:
 * appAttachBaseContext starts the device-id library and calls a payment initializer found by class
 * name, then appOnCreate, which runs only once, installs the crash handler, preferences, the HTTP
 * client and an asynchronous device-id lookup that fills oaid. init() repeats appOnCreate, stores
 * the SDKManager singleton in mSDKApi and posts initSdk to the UI thread. Later calls are
 * forwarded to mSDKApi only when it is set. getAudi stands apart: it queries the server on a new
 * thread and reports a status code to its own callback.
 */
package com.selvidor.androidsdk.hcsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.selvidor.androidsdk.hcsdk.bean.AudiInfo;
import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.exception.CrashHandler;
import com.selvidor.androidsdk.hcsdk.framework.OkHttpUtils;
import com.selvidor.androidsdk.hcsdk.framework.callback.MyJsonCallback;
import com.selvidor.androidsdk.hcsdk.framework.https.HttpsUtils;
import com.selvidor.androidsdk.hcsdk.framework.log.Level;
import com.selvidor.androidsdk.hcsdk.framework.log.LoggingInterceptor;
import com.selvidor.androidsdk.hcsdk.util.FileUtil;
import com.selvidor.androidsdk.hcsdk.util.LOG;
import com.selvidor.androidsdk.hcsdk.util.MiitHelperUtil;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import okhttp3.OkHttpClient;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

public class SDKHelper {

    private static final String TAG = SDKHelper.class.getSimpleName();
    /**
     * Null until init() runs; while it is null, each forwarding method drops its call without any
     * callback.
     */
    private static ISDKApi mSDKApi;
    /**
     * Set by the first appOnCreate call and never cleared, so later calls, including the one from
     * init(), return at once.
     */
    private static boolean isOnCreate = false;
    /**
     * Written only by the MiitHelperUtil callback, so getOaid() returns null until that callback
     * has fired.
     */
    private static String oaid;

    public static String getOaid() {
        return oaid;
    }

    /**
     * 请在Application中调用
     */
    public static void appOnCreate(Application application) {
        if (isOnCreate) return;
        isOnCreate = true;
        LOG.i(TAG, "appOnCreate()");

        CrashHandler.getInstance().init(application, FileUtil.getLogPath());
        // Creates the Application-bound preferences instance; init() runs this before initSdk,
        // whose calls use the no-argument getInstance().
        PreferenceUtil.getInstance(application);
        initOkHttp(application);
        // The device ids arrive through appIdsUpdater, which may be after this method has
        // returned.
        new MiitHelperUtil(appIdsUpdater).getDeviceIds(application);


    }
    private static MiitHelperUtil.AppIdsUpdater appIdsUpdater=new MiitHelperUtil.AppIdsUpdater(){
        @Override
        public void OnIdsAvalid(String ids) {
            oaid=ids;
        }
    };
    private static void initOkHttp(Application application) {

        // One debug flag drives both the SDK's LOG output and the HTTP logging interceptor.
        boolean debug = Constants.getDebug(application);
        LOG.DEBUG = debug;
        LoggingInterceptor logInterceptor = new LoggingInterceptor
                .Builder()//构建者模式
                .loggable(debug) //是否开启日志打印
                .setLevel(Level.BASIC) //打印的等级
                .log(Log.INFO) // 打印类型
                .request("Request") // request的Tag
                .response("Response")// Response的Tag
                .build();

        HttpsUtils.getSslSocketFactory(null, null, null);


        // Connect and read timeouts are each 30 * 1000 ms, which is 30 seconds; no write timeout
        // is set, so OkHttp's default applies.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logInterceptor)
                .connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .build();

        OkHttpUtils.initClient(client);
    }

    /**
     * Meant for Application.attachBaseContext, which Android runs before Application.onCreate, so
     * this precedes appOnCreate. Each step has its own try block, so a failure in the first still
     * lets the second run, and exceptions are only logged.
     */
    public static void appAttachBaseContext(Application application) {
        LOG.i(TAG, "appAttachBaseContext()");

        try {
            JLibrary.InitEntry(application);
        } catch (Exception e) {
            LOG.e(TAG, e.getMessage());
        }

        try {
            // The class is looked up at runtime; if the class or method is absent, the exception
            // is logged and startup goes on. The static method must return a Boolean, or the cast
            // fails into the same catch.
            Class<?> initClazz = Class.forName("com.pay.realize.Initialization");
            Method method = initClazz.getMethod("attachBaseContext", Application.class);
            boolean result = ((Boolean) method.invoke(null, application)).booleanValue();

            LOG.i(TAG, "Initialization appAttachBaseContext------>" + result);
        } catch (Exception e) {
            LOG.e(TAG, e.getMessage());
        }
    }

    public static void appOnConfigurationChanged(Application application, Configuration newConfig) {
        LOG.i(TAG, "appOnConfigurationChanged()");

        try {
            // Same reflective lookup as in appAttachBaseContext, also passing the new
            // configuration; failures are only logged.
            Class<?> initClazz = Class.forName("com.pay.realize.Initialization");
            Method method = initClazz.getMethod("onConfigurationChanged", Application.class,Configuration.class);
            boolean result = ((Boolean) method.invoke(null, application,newConfig)).booleanValue();

            LOG.i(TAG, "Initialization appOnConfigurationChanged------>" + result);
        } catch (Exception e) {
            LOG.e(TAG, e.getMessage());
        }
    }

    /**
     * 初始化SDK
     */
    public static void init(final Activity activity, final SDKCallBack callBack) {
        LOG.i(TAG, "init()");
        // Runs Application setup even if the host Application skipped appOnCreate; the isOnCreate
        // guard turns a repeat into a no-op.
        appOnCreate(activity.getApplication());
        // mSDKApi is set at once, but initSdk runs later on the UI thread, so a call made right
        // after init() can reach SDKManager before initSdk has run.
        mSDKApi = SDKManager.getInstance();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKApi.initSdk(activity, callBack);
            }
        });
    }

    /**
     * 登陆
     */
    public static void login() {
        LOG.i(TAG, "login()");

        if (mSDKApi != null) {
            mSDKApi.login();
        }
    }

    /**
     * 注销帐号
     */
    public static void logout() {
        LOG.i(TAG, "logout()");

        if (mSDKApi != null) {
            mSDKApi.logout();
        }
    }

    /**
     * 快速注销帐号
     */
    public static void quickLogout() {
        LOG.i(TAG, "quickLogout()");

        if (mSDKApi != null) {
            mSDKApi.quickLogout();
        }
    }

    /**
     * 退出游戏
     */
    public static void exit() {
        LOG.i(TAG, "exit()");

        if (mSDKApi != null) {
            mSDKApi.exit();
        }
    }

    /**
     * 充值
     */
    public static void pay(SDKPayParam sdkPayParam) {
        LOG.i(TAG, "pay()");

        if (mSDKApi != null) {
            mSDKApi.pay(sdkPayParam);
        }
    }

    /**
     * 游戏账号数据上传
     */
    public static void gameAccount(String eventType, Object obj) {
        LOG.i(TAG, "gameAccount()");
        if (mSDKApi != null) {
            mSDKApi.gameAccount(eventType, obj);
        }

    }

    public static void onResume() {
        LOG.i(TAG, "onResume()");
        if (mSDKApi != null) {
            mSDKApi.onResume();
        }
    }

    public static void onPause() {
        LOG.i(TAG, "onPause()");
        if (mSDKApi != null) {
            mSDKApi.onPause();
        }
    }

    public static void onStart() {
        LOG.i(TAG, "onStart()");
        if (mSDKApi != null) {
            mSDKApi.onStart();
        }
    }

    public static void onRestart() {
        LOG.i(TAG, "onRestart()");
        if (mSDKApi != null) {
            mSDKApi.onRestart();
        }
    }

    public static void onStop() {
        LOG.i(TAG, "onStop()");
        if (mSDKApi != null) {
            mSDKApi.onStop();
        }
    }

    public static void onDestroy() {
        LOG.i(TAG, "onDestroy()");
        if (mSDKApi != null) {
            mSDKApi.onDestroy();
        }
    }

    public static void onNewIntent(Intent intent) {
        LOG.i(TAG, "onNewIntent()");
        if (mSDKApi != null) {
            mSDKApi.onNewIntent(intent);
        }
    }

    public static void onRequestPermissionsResult(int requestCode,
                                                  String[] permissions, int[] grantResults) {
        LOG.i(TAG, "onRequestPermissionsResult()");
        if (mSDKApi != null) {
            mSDKApi.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.i(TAG, "onActivityResult()");
        if (mSDKApi != null) {
            mSDKApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        LOG.i(TAG, "onConfigurationChanged()");
        if (mSDKApi != null) {
            mSDKApi.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Does not use mSDKApi, so it does not depend on init(). It saves the puid, then calls
     * Api.isAudi on a new thread and maps the outcome to an AudiCallBack status.
     */
    public static void getAudi(Context context,String client_id, String bundle, String package_version,AudiCallBack callBack){
        Log.e("XYL","client_id"+client_id+"   bundle:"+bundle+"  package_version:"+ package_version);
        PreferenceUtil.getInstance().savePuid(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                //进行网络请求操作
                try {
                    // An exception thrown while this call is made falls into the catch below,
                    // which reports -1 on this worker thread.
                    Api.isAudi(client_id, bundle, package_version,new MyJsonCallback<AudiInfo>() {
                        @Override
                        public void onResponse(AudiInfo response) {
                            // A null response yields no status, so the caller's callback is not
                            // invoked in that case.
                            if (response!=null){
                                Log.e("XYL：",""+response.getPong());

                                int number = response.getPong();
                                // The parity of pong picks the status: 4 gives 0, 7 gives 1, and a
                                // negative odd value such as -3 gives -3 % 2 = -1, which is not 0,
                                // so also 1.
                                if (number % 2 == 0){
                                    callBack.initAudi(0);
                                }else {
                                    callBack.initAudi(1);
                                }
                            }


                        }
                        @Override
                        public void onError(int code, String msg) {
                            callBack.initAudi(-1);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("XYL",""+e.getMessage());
                    callBack.initAudi(-1);
                }
            }
        }).start();


    }
}
