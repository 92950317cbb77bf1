/*
 * Adapts the SDKHelper service to the SPAndroid hooks. init registers callbacks that pass login
 * and logout results to native code through NHelper, and asks for an audit state that sets the
 * content type. The isinit flag gates login: it turns true when the service reports init success
 * or logout success, and login clears it before calling SDKHelper.login, so a repeat call waits
 * for one of those callbacks. Role data given to setAvatarInfo is kept in infoCache, which
 * updateLevel edits, customCommand sends with each reported event, and logout resets.
 */
package com.brisaro.HOGame;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.selvidor.androidsdk.hcsdk.AudiCallBack;
import com.selvidor.androidsdk.hcsdk.NewSDKCallBack;
import com.selvidor.androidsdk.hcsdk.SDKHelper;
import com.selvidor.androidsdk.hcsdk.bean.SDKGameAccountParam;
import com.selvidor.androidsdk.hcsdk.bean.SDKLoginUser;
import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;
import com.helpergames.NHelper;

public class SPv2jodo extends SPAndroid {


    static final String TAG = "v2jodo";

    /**
     * Login gate: set by initSuccess and logoutSuccess, cleared by login and by loginSuccess.
     */
    private boolean isinit=false;

    /**
     * Last role data sent to the service; it starts as a freshly built object with no setters
     * called, so events reported before setAvatarInfo carry only its defaults.
     */
    private SDKGameAccountParam infoCache = new SDKGameAccountParam();

    @Override
    public String getTargetType() { return "v2jodo"; }

    @Override
    public void init( GameApp GameActivity )
    {
        // Sets m_Activity first, because SDKHelper.init and the callbacks below use it.
        super.init(GameActivity);

        SDKHelper.init(m_Activity, new NewSDKCallBack() {

            @Override
            public void loginSuccess(SDKLoginUser user) {
                // Keeps the gate closed after a successful login, so later login calls are ignored
                // until logoutSuccess opens it again.
                isinit=false;
                // After logging, the user's uid and token go to native code through NHelper, with
                // two empty strings passed between them.
                Log.i(TAG, "登录成功:user="+user.toString());
                //C++登录流程调用
                NHelper.ncallback_1a9d7dd0cb9454bc6e0c06d25d66638c(user.getUid(), "", "", user.getToken());
            }

            @Override
            public void initSuccess(int result) {
                Log.i(TAG, "初始化成功"+result);
                // Opens the gate, so login reaches SDKHelper.login only after init has succeeded.
                isinit=true;
            }

            @Override
            public void initFailed(int code, String msg) {
                // An init failure is only logged and leaves the gate closed, so login keeps doing
                // nothing.
                Log.e(TAG, "初始化失败："+"code="+code+"  "+"msg="+msg);
            }

            @Override
            public void loginFailed(int code, String msg) {
                Log.e(TAG, "登陆失败："+"code="+code+"  "+"msg="+msg);
                // A login failure shows a toast but leaves isinit false, so a retry through login
                // is ignored until init or logout success sets it again.
                ToastUtil.show(m_Activity, "loginError msg ="+msg);
            }

            @Override
            public void gameAccountSuccess() {
                Log.i(TAG, "上传角色成功");
            }

            @Override
            public void gameAccountFailed(int code, String msg) {
                Log.e(TAG, "上传角色失败："+"code="+code+"  "+"msg="+msg);
            }

            @Override
            public void logoutSuccess() {
                Log.i(TAG, "退出登录成功");
                // Logout opens the gate again so the player can log back in, then native code is
                // told of the logout.
                isinit=true;
                NHelper.instance();
                NHelper.NativeCallback_SPLogoutResult();
            }

            @Override
            public void logoutFailed(int code, String msg) {
                Log.e(TAG, "退出登录失败："+"code="+code+"  "+"msg="+msg);
            }

            @Override
            public void paySuccess(String out_trade_no) {
                Log.i(TAG, "支付成功");
                // Only payment success shows the player a toast; payment failure is only logged.
                ToastUtil.show(m_Activity, "pay Success");
            }

            @Override
            public void payFailed(int code, String msg) {
                Log.e(TAG, "支付失败："+"code="+code+"  "+"msg="+msg);
            }

            @Override
            public void exit() {
                Log.e(TAG, "退出应用");
            }
        });
        // Queries the audit state with fixed identifiers; the callback picks content type 2 when
        // the result is 1 and content type 1 for any other value, for example 0.
        SDKHelper.getAudi(m_Activity, "M5cHRJJEcJ", "com.xyxyl.addcnine", "6.9.2", new AudiCallBack() {
            @Override
            public void initAudi(int isAudit) {
                Log.e("XYL", "pong:"+isAudit);
                if (isAudit == 1) {
                    Logger.LogOut("JodoPlaySDKManager checkCM 2");
                    NHelper.ncallback_SetContentType( 2 );
                } else {
                    Logger.LogOut("JodoPlaySDKManager checkCM 1");
                    NHelper.ncallback_SetContentType( 1 );
                }
            }
        });


    }


    @Override
    public void login()
    {
        Log.e("XYL", "启动登录！");
        // Does nothing unless the gate is open; clearing the gate before the call stops a second
        // login while the first one is pending.
        if( isinit )
        {
            isinit = false;
            SDKHelper.login();
        }
    }
    @Override
    public void logout()
    {
        // Drops the cached role data so later events don't carry the previous role.
        infoCache = new SDKGameAccountParam();
        SDKHelper.logout();
    }
    @Override
    public void switchAccount()
    {
        // Switching account is just a logout; the service's logoutSuccess callback then notifies
        // native code and opens the login gate.
        logout();
    }

    //充值，实现方法
    @Override
    public void pay(String orderId, String RMB, String productName, String productId, String appName, String userName, String spUid, String payCallbackUrl, String productDesc, String balance, String vipLevel, String level, String guild, String avatarName, String avatarID /*角色id不能为空*/, String serverName, String spProductId, String serverId /*服id不能为空*/, String avatarCreateTime)
    {
        // Only order, product id, role, server, notify URL and price are passed on; quantity is
        // fixed at 1 and the price goes in the extra field.
        SDKPayParam payParam = new SDKPayParam();
        payParam.setCp_goods_id(productId);// 厂商商品ID 商品编号
        payParam.setCp_order_id(orderId);// 厂商订单ID
        payParam.setQuantity("1");// 数量
        payParam.setRole_id(avatarID);// 角色id不能为空
        payParam.setRole_name(avatarName);// 角色名称
        payParam.setServer_id(serverId);// 服id不能为空
        payParam.setServer_name(serverName);// 服名称
        payParam.setNotify_url(payCallbackUrl);//CP回调值
        payParam.setExtra(RMB);
        SDKHelper.pay(payParam);
    }
    //退出
    @Override
    public void quit() {
        // Replaces the base confirm dialog; exiting is handed to the service, whose exit callback
        // here only logs.
        SDKHelper.exit();
    }
    /**
     * Each lifecycle hook below runs the base method first, then forwards the same event and
     * arguments to SDKHelper.
     */
    @Override
    public void onResume(){
        super.onResume();
        SDKHelper.onResume();
    }
    @Override
    public void onStart(){
        super.onStart();
        SDKHelper.onStart();
    }
    @Override
    public void onRestart(){
        super.onRestart();
        SDKHelper.onRestart();
    }
    @Override
    public void onStop(){
        super.onStop();
        SDKHelper.onStop();
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        SDKHelper.onDestroy();
    }
    @Override
    public void onPause(){
        super.onPause();
        SDKHelper.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKHelper.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        SDKHelper.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKHelper.onConfigurationChanged(newConfig);
    }

    //更新角色信息
    @Override
    public void setAvatarInfo(String uId, String roleId, String roleName, String roleLevel, String serverName, int serverId, String GuildName, String avatarCreateTime)
    {
        // Builds a fresh param so no fields from an earlier role carry over; the int server id is
        // turned into a string by concatenation, so 12 becomes "12". uId, GuildName and
        // avatarCreateTime are not sent.
        SDKGameAccountParam param = new SDKGameAccountParam();
        param.setServerId(""+serverId);
        param.setServerName(serverName);
        param.setRoleId(roleId);
        param.setRoleName(roleName);
        param.setRoleLevel(roleLevel);
        // Cached so that updateLevel and the customCommand events reuse this role data.
        infoCache=param;
        SDKHelper.gameAccount("playerInfoUpload", infoCache);
    }

    @Override
    public void updateLevel(String Uid, String roleid, String Rolename, String roleLevel, String ServerName, int ServerID,String avatarCreateTime)
    {
        // Edits the cached object in place rather than replacing it, then reports it under two
        // event names, a profile upload and a level change.
        infoCache.setServerId(""+ServerID);
        infoCache.setServerName(ServerName);
        infoCache.setRoleId(roleid);
        infoCache.setRoleName(Rolename);
        infoCache.setRoleLevel(roleLevel);
        SDKHelper.gameAccount("playerInfoUpload", infoCache);
        SDKHelper.gameAccount("roleLevel", infoCache);
    }

    @Override
    public void customCommand( String command , String arg1 , String arg2 )
    {
        // The base handling runs first, so CopyToClipBoard still works on this adapter.
        super.customCommand(command, arg1, arg2);

        Log.e("=====command===",command);
        Log.e("=====arg1======",arg1);
        Log.e("=====arg2======",arg2);

        // JodoEnEvent maps loading and patch stages named in arg1 to service event names, each
        // sent with the cached role data; stages with empty branches report nothing.
        if (command.equals("JodoEnEvent"))
        {
            Log.e("jodoen", "===============JodoEnEvent==============");

            if (arg1.equals("ingame_GameEngineInit"))
            {
                SDKHelper.gameAccount("loading_page_show", infoCache);
            }
            else if (arg1.equals("ingame_CompareVersion"))
            {
                //检查资源
                SDKHelper.gameAccount("check_scene_show", infoCache);
            }
            else if (arg1.equals("ingame_patchstart"))
            {
                //热更新开始
                SDKHelper.gameAccount("hotpatch_start", infoCache);
            }
            else if (arg1.equals("ingame_patchend"))
            {
                //热更新完成
                SDKHelper.gameAccount("hotpatch_finish", infoCache);
            }
            else if (arg1.equals("ingame_EnterMainCity"))
            {
            }
            else if (arg1.equals("ingame_StartLoadingstart"))
            {
            }
            else if (arg1.equals("ingame_StartLoadingend"))
            {
                // The end of start loading is reported as check_scene_finish, pairing with
                // check_scene_show sent at version compare.
                SDKHelper.gameAccount("check_scene_finish", infoCache);
            }
            else if (arg1.equals("ingame_OpenLogin"))
            {
                SDKHelper.gameAccount("see_gamescreen_succ", infoCache);
            }
            else if (arg1.equals("ingame_CreateAvatar"))
            {
                SDKHelper.gameAccount("choose_profession_succ", infoCache);
            }
            else if (arg1.equals("ingame_FirstLoadCitystart"))
            {
            }
            else if (arg1.equals("ingame_FirstLoadCityend"))
            {
                // Of the first city load, only its end is reported, as start_game_succ.
                SDKHelper.gameAccount("start_game_succ", infoCache);
            }
        }
        else if (command.equals("JodoEvent"))
        {
            // JodoEvent reports only tutorial completion and level reached; the other named cases
            // send nothing.
            Log.e("jodoen", "===============JodoEvent==============");

            if (arg1.equals("ViewedGoods"))
            {
            }
            else if (arg1.equals("UnlockedAchievement"))
            {
            }
            else if (arg1.equals("CompletedTutorial"))
            {
                Log.e("jodoen", "===============CompletedTutorial==============");
                SDKHelper.gameAccount("newTutorialCom", infoCache);
            }
            else if (arg1.equals("AchievedLevel"))
            {
                Log.e("jodoen", "===============AchievedLevel==============");
                SDKHelper.gameAccount("mainStageLevel", infoCache);
            }
        }
    }
}
