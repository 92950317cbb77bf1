/*
 * Demo screen for an SDK facade. On create it requests SDK initialization, lists device and app
 * identifiers in a text view, and binds buttons to init, login, pay, exit, logout and quick
 * logout. All SDK results arrive through the single anonymous callback built in initSDK, which
 * logs them and toasts most failures. A successful login immediately uploads a fixed test role.
 * Every lifecycle, intent, activity-result, permission and configuration event is forwarded to
 * SDKHelper after the super call. Back key presses are consumed and routed to the SDK exit flow.
 */
package com.selvidor.androidsdk.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selvidor.androidsdk.R;
import com.selvidor.androidsdk.hcsdk.NewSDKCallBack;
import com.selvidor.androidsdk.hcsdk.SDKHelper;
import com.selvidor.androidsdk.hcsdk.bean.SDKGameAccountParam;
import com.selvidor.androidsdk.hcsdk.bean.SDKLoginUser;
import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.util.AuthCodeUtil;
import com.selvidor.androidsdk.hcsdk.util.ChannelUtils;
import com.selvidor.androidsdk.hcsdk.util.SimulatorUtil;

public class DemoActivity extends Activity {
    /**
     * Resolves to "DemoActivity", the simple class name.
     */
    private static final String TAG = DemoActivity.class.getSimpleName();
    /**
     * Set in onCreate and used by onToast as the Toast context; it refers to this same instance.
     */
    private Activity mActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must define the text, initialize, login, pay, exit, logout and quickLogout
        // ids looked up below, or findViewById returns null and setOnClickListener throws.
        setContentView(R.layout.activity_demo);
        // Requests SDK initialization once per creation; the initialize button can request it
        // again later.
        initSDK();

        mActivity = this;
        TextView mTestTxt = (TextView) findViewById(R.id.text);
        // Builds one label-value pair per line for display; the emulator check prints 是 or 否 (yes
        // or no).
        StringBuilder sb = new StringBuilder();
        sb.append("是否模拟器 :").append(SimulatorUtil.isSimulator(mActivity)?"是":"否").append("\n");
        sb.append("uuid :").append(AuthCodeUtil.getAndroidId(mActivity)).append("\n");
        sb.append("equipment_os :").append(AuthCodeUtil.getSystemVersion()).append("\n");
        sb.append("equipment_name :").append(AuthCodeUtil.getPhoneModel()).append("\n");
        sb.append("version :").append(AuthCodeUtil.getAppVersionName(mActivity)).append("\n");
        sb.append("package_code :").append(getPackageName()).append("\n");
        sb.append("time :").append(AuthCodeUtil.getUnixTimestamp()).append("\n");
        sb.append("game_id :").append(Constants.getGameId(mActivity)).append("\n");
        sb.append("channel_id :").append(ChannelUtils.getSDKChannel(mActivity)).append("\n");
        sb.append("os :").append("android").append("\n");
        sb.append("network_type :").append(AuthCodeUtil.getNetworkType(mActivity)).append("\n");
        mTestTxt.setText(sb.toString());

        // Re-runs initSDK, which builds a new callback object on every tap.
        findViewById(R.id.initialize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSDK();
            }
        });
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKHelper.login();
            }
        });
        findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills a fixed test purchase; only the order id changes between taps.
                SDKPayParam sdkPayParam = new SDKPayParam();
                sdkPayParam.setCp_goods_id("com.shengjing.dragonball.168"); //商品id
                // The millisecond clock becomes the order number, e.g. 1700000000123 turns into
                // "1700000000123"; two taps within the same millisecond give the same id.
                sdkPayParam.setCp_order_id(System.currentTimeMillis()+""); //cp订单号
                sdkPayParam.setQuantity("1");  //购买数量
                sdkPayParam.setRole_id("1"); //游戏角色id
                sdkPayParam.setRole_name("奥得飙"); //游戏角色名称
                sdkPayParam.setServer_id("1"); //游戏区服id
                sdkPayParam.setServer_name("测试1区"); //游戏区服名称
                sdkPayParam.setExtra("");  //cp透传
                sdkPayParam.setNotify_url(""); //cp回调地址
                SDKHelper.pay(sdkPayParam);
            }
        });
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKHelper.exit();
            }
        });
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKHelper.logout();
            }
        });
        // Bound separately from logout; both go straight to the helper with no local state change.
        findViewById(R.id.quickLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKHelper.quickLogout();
            }
        });
    }

    //SDK初始化
    private void initSDK() {
        // Passes the activity and one anonymous callback. Successes are only logged, and a payment
        // success is also toasted. Failures of init, logout and payment are logged and toasted, a
        // login failure is only toasted, and a role upload failure is only logged.
        SDKHelper.init(this, new NewSDKCallBack() {
            @Override
            public void loginSuccess(SDKLoginUser sdkLoginUser) {  //登录成功 获取用户信息
                Log.i(TAG, "登录成功:user=" + sdkLoginUser.toString());
                // On every successful login, uploads a hard-coded test role (server 1001, role
                // 1111, role level 999) under the "playerInfoUpload" action, so the upload repeats
                // after each login.
                SDKGameAccountParam sdkGameAccountParam = new SDKGameAccountParam();
                sdkGameAccountParam.setServerId("1001");
                sdkGameAccountParam.setServerName("测试1区");
                sdkGameAccountParam.setRoleId("1111");
                sdkGameAccountParam.setRoleName("奥得飙");
                sdkGameAccountParam.setPayLevel("10");
                sdkGameAccountParam.setRoleLevel("999");
                sdkGameAccountParam.setProfession("人族");
                SDKHelper.gameAccount("playerInfoUpload", sdkGameAccountParam); //登录成功后的自动上传角色
            }

            @Override
            public void initSuccess(int isAudit) {
                Log.i(TAG, "初始化成功");
            }

            @Override
            public void initFailed(int code, String msg) {
                Log.e(TAG, "初始化失败：code=" + code + "  msg=" + msg);
                onToast("code=" + code + "  msg=" + msg);
            }

            @Override
            public void loginFailed(int code, String msg) {
                onToast("code=" + code + "  msg=" + msg);
            }


            @Override
            public void gameAccountSuccess() {
                Log.i(TAG, "上传角色成功");
            }

            @Override
            public void gameAccountFailed(int code, String msg) {
                Log.e(TAG, "上传角色失败：code=" + code + "  msg=" + msg);
            }

            @Override
            public void logoutSuccess() {
                Log.i(TAG, "退出登录成功");
            }

            @Override
            public void logoutFailed(int code, String msg) {
                Log.e(TAG, "退出登录失败：code=" + code + "  msg=" + msg);
                onToast("code=" + code + "  msg=" + msg);
            }

            @Override
            public void paySuccess(String orderId) {
                Log.i(TAG, "支付成功");
                onToast("支付成功！");
            }

            @Override
            public void payFailed(int code, String msg) {
                Log.e(TAG, "支付失败：code=" + code + "  msg=" + msg);
                onToast("code=" + code + "  msg=" + msg);
            }

            @Override
            public void exit() {
                Log.e(TAG, "退出应用");
            }

        });
    }

    private void onToast(String msg) {
        // Uses mActivity rather than this, so it relies on onCreate having assigned the field.
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                SDKHelper.exit();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * This method and every override below it call super first, then forward the same event to the
     * matching SDKHelper method.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SDKHelper.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKHelper.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKHelper.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKHelper.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKHelper.onPause();
    }

    /**
     * Forwarded so the SDK also sees intents delivered to this already running instance.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKHelper.onNewIntent(intent);
    }

    /**
     * Request code, result code and data are passed on unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Permission results reach the SDK with the original arrays.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Configuration changes that reach this activity are forwarded too.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKHelper.onConfigurationChanged(newConfig);
    }
}
