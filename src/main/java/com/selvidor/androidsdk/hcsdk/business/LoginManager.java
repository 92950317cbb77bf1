/*
 * Drives the account session of the SDK: it chooses between a quick re-login prompt and the login
 * dialog, runs the token, password, guest and third-party login requests, and on success saves the
 * user, notifies the game callback held in SDKParameter and starts background work. That work is a
 * heartbeat Runnable on mHandler that reports to the server, retries stored orders and checks
 * Facebook purchase events, rescheduling itself every hb_interbal seconds while the activity
 * lives. Logout and exit paths stop that heartbeat before clearing saved user data or ending the
 * process. Notices are fetched once per login and filtered against the ones already shown, which
 * are kept in preferences.
 */
package com.selvidor.androidsdk.hcsdk.business;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.dialog.AccountLoginDialog;
import com.selvidor.androidsdk.hcsdk.android.dialog.AlertDialog;
import com.selvidor.androidsdk.hcsdk.android.dialog.AnnouncementDialog;
import com.selvidor.androidsdk.hcsdk.android.dialog.SelectionFeedBackDialog;
import com.selvidor.androidsdk.hcsdk.android.dialog.ThreeLoginDialog;
import com.selvidor.androidsdk.hcsdk.android.model.IAlertModel;
import com.selvidor.androidsdk.hcsdk.android.model.IUserLoginModel;
import com.selvidor.androidsdk.hcsdk.android.model.IUserRegisterModel;
import com.selvidor.androidsdk.hcsdk.android.window.LoginTipsWindow;
import com.selvidor.androidsdk.hcsdk.bean.FeedBackStateInfo;
import com.selvidor.androidsdk.hcsdk.bean.NoticeInfo;
import com.selvidor.androidsdk.hcsdk.bean.OrderInfo;
import com.selvidor.androidsdk.hcsdk.bean.SDKInitInfo;
import com.selvidor.androidsdk.hcsdk.bean.SDKParameter;
import com.selvidor.androidsdk.hcsdk.bean.SqlOrderInfo;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.db.EvenDBHelper;
import com.selvidor.androidsdk.hcsdk.framework.callback.JsonCallback;
import com.selvidor.androidsdk.hcsdk.framework.callback.MyJsonCallback;
import com.selvidor.androidsdk.hcsdk.framework.callback.MyStringCallback;
import com.selvidor.androidsdk.hcsdk.framework.callback.StringCallback;
import com.selvidor.androidsdk.hcsdk.util.GsonUtil;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.google.gson.reflect.TypeToken;
import com.yilehudong.permission.Action;
import com.yilehudong.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LoginManager {
    /**
     * Read once in the constructor; a LoginManager built before SDKManager holds its parameter
     * keeps null here, and then every game callback below is silently skipped.
     */
    private SDKParameter mSDKParameter;

    public LoginManager() {
        mSDKParameter = SDKManager.getInstance().getSDKParameter();
    }

    /**
     * Created at field initialisation, so it binds to the looper of the constructing thread; the
     * heartbeat runs there.
     */
    private Handler mHandler = new Handler();

    /**
     * Self-rescheduling heartbeat: each run reports, retries orders and checks purchase events,
     * then posts itself again hb_interbal seconds later, so 30 becomes 30000 ms. The repost sits
     * inside the activity check, so the chain ends by itself once the activity is finishing or
     * gone, and removeCallbacks in the logout and exit paths cancels the pending run.
     */
    private Runnable mHeartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSDKParameter != null) {
                Activity activity = mSDKParameter.getActivity();
                if (activity != null && !activity.isFinishing()) {
                    Api.heartbeatReport(activity);
                    //每次执行提单操作
                    supplementOrder();
                    // 上传facebook事件
                    uploadEvFacebook();

                    SDKInitInfo mSDKInitInfo = PreferenceUtil.getInstance().getSDKInitInfo();
                    int time = mSDKInitInfo.getHb_interbal();
                    mHandler.postDelayed(mHeartBeatRunnable, time * 1000);
                }
            }
        }
    };

    /**
     * 显示登陆界面
     */
    public void login() {
        // Does nothing when there is no live activity to host the dialogs.
        Activity mActivity = SDKManager.getInstance().getActivity();
        if (mActivity == null || mActivity.isFinishing()) return;
        String[] permissions = new String[]{
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_PHONE_STATE"
        };
        try {
            // Granted, denied and a thrown exception all end in onLogin, so the permission outcome
            // never blocks login; the request only gives the user the chance to grant them.
            AndPermission.with(mActivity).runtime().permission(permissions).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    onLogin(mActivity);
                }
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    onLogin(mActivity);
                }
            }).start();
        } catch (Exception e) {
            onLogin(mActivity);
        }
    }

    private boolean allPermissionsGranted(Activity mActivity, List<String> permissions) {
        for (String permission : permissions) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * A stored non-empty token means an earlier session exists, so only the tips window with the
     * saved nickname appears; otherwise the login dialog opens.
     */
    private void onLogin(Activity mActivity) {
        String token = PreferenceUtil.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            LoginTipsWindow.showLoginTips(PreferenceUtil.getInstance().getUserInfo().getNickname());
        } else {
            ThreeLoginDialog.onShowDialog(Constants.REQUESTCODE);
        }
    }

    /**
     * 根据token登录
     *
     * @param token
     */
    public void loginByToken(String token, Activity mActivity) {
        // On failure the account login dialog is shown as a fallback before the game is told the
        // login failed.
        Api.loginByToken(token, new JsonCallback<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {
                loginSuccess(response);
            }

            @Override
            public void onError(int code, String msg) {
                AccountLoginDialog.onShowDialog(Constants.REQUESTCODE);
                loginFailed(code, msg);
            }
        });
    }

    /**
     * 账号密码登录
     *
     * @param account
     * @param pwd
     */
    public void loginByPassword(final String account, final String pwd, final IUserLoginModel.UserLoginListener listener) {
        // The listener hears success before the credentials are saved and before the shared
        // loginSuccess steps run.
        Api.loginByPassword(account, pwd, "account", new JsonCallback<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {
                listener.onSuccess(response);
                PreferenceUtil.getInstance().saveAccountAndPassword(account, pwd);
                loginSuccess(response);
            }

            @Override
            public void onError(int code, String msg) {
                loginFailed(code, msg);
            }
        });
    }

    /**
     * 游客登录
     *
     * @param channel_code
     * @param listener
     */
    public void visitorLogin(String channel_code, final IUserLoginModel.UserLoginListener listener) {
        Api.visitorLogin(channel_code, new JsonCallback<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {
                // Same success order as password login, but no credentials are saved.
                listener.onSuccess(response);
                loginSuccess(response);
            }

            @Override
            public void onError(int code, String msg) {
                loginFailed(code, msg);
            }
        });
    }

    /**
     * 第三方登录
     *
     * @param uid
     */
    public void facebookLogin(final String uid, final String token, final String type, final IUserLoginModel.UserLoginListener listener) {
        // Uses the same endpoint as password login, with the third-party uid as account, its token
        // as password and type naming the channel in place of the fixed account value; credentials
        // are not saved here.
        Api.loginByPassword(uid, token, type, new JsonCallback<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {
                listener.onSuccess(response);
                loginSuccess(response);
            }

            @Override
            public void onError(int code, String msg) {
                loginFailed(code, msg);
            }
        });
    }

    /**
     * 通知服务器退出登陆
     *
     * @param listener
     */
    public void logoutForServer(final IAlertModel.AlertListener listener) {
        // Local logout happens only after the server acknowledges; a server error goes to the game
        // through logoutFailed and leaves the session, heartbeat and float view as they are.
        Api.logout(new StringCallback() {
            @Override
            public void onResponse(String response) {
                logoutSuccess(listener);
            }

            @Override
            public void onError(int code, String msg) {
                logoutFailed(code, msg);
            }
        });
    }

    /**
     * 客户端退出登陆
     */
    public void logoutSuccess(IAlertModel.AlertListener listener) {
        // Stopping the heartbeat first keeps it from reporting or retrying orders for a user whose
        // data is about to be cleared.
        mHandler.removeCallbacks(mHeartBeatRunnable);

        Activity mActivity = SDKManager.getInstance().getActivity();
        FloatViewManager.getInstance(mActivity).hidFloat();
        // Saved user info is cleared and the listener notified only when a game callback is
        // registered; without one, only the heartbeat and float view are affected.
        if (mSDKParameter != null && mSDKParameter.getSdkCallBack() != null) {
            PreferenceUtil.getInstance().saveUserInfo(null);
            if (listener != null) listener.onSuccess();
            mSDKParameter.getSdkCallBack().logoutSuccess();
        }
    }

    /**
     * 退出游戏
     */
    public void exitSuccess(IAlertModel.AlertListener listener) {
        // With a game callback present, the listener and the game are notified, the activity is
        // finished and System.exit(0) ends the process, so nothing after this call runs; without a
        // callback only the heartbeat stops.
        mHandler.removeCallbacks(mHeartBeatRunnable);
        if (mSDKParameter != null && mSDKParameter.getSdkCallBack() != null) {
            if (listener != null) listener.onSuccess();
            mSDKParameter.getSdkCallBack().exit();
            mSDKParameter.getActivity().finish();
            System.exit(0);
        }
    }

    /**
     * 登陆失败回调
     *
     * @param code
     * @param msg
     */
    public void loginFailed(int code, String msg) {
        if (mSDKParameter != null && mSDKParameter.getSdkCallBack() != null) {
            mSDKParameter.getSdkCallBack().loginFailed(code, msg);
        }
    }

    /**
     * 退出登陆失败回调
     *
     * @param code
     * @param msg
     */
    public void logoutFailed(int code, String msg) {
        if (mSDKParameter != null && mSDKParameter.getSdkCallBack() != null) {
            mSDKParameter.getSdkCallBack().logoutFailed(code, msg);
        }
    }

    /**
     * 登陆成功回调，展示切换按钮
     *
     * @param userInfo
     */
    public void loginSuccess(UserInfo userInfo) {
        // Shared success path for every login type. The user is saved before the game callback and
        // before any later step, because the heartbeat, order retry and event upload look up the
        // accid through PreferenceUtil rather than this argument.
        final Activity mActivity = SDKManager.getInstance().getActivity();
        PreferenceUtil.getInstance().saveUserInfo(userInfo);
        if (mSDKParameter != null && mSDKParameter.getSdkCallBack() != null) {
            mSDKParameter.getSdkCallBack().loginSuccess(userInfo.getAccid(), userInfo.getToken(), userInfo.getAccount());
        }
        PreferenceUtil.getInstance().setLoginTime(); // 记录当前登陆时间
        PreferenceUtil.getInstance().setAnalyze_session_id(userInfo.getAccid(), userInfo.getChannel_code());

        // Everything below needs a live activity; if it is finishing, the user is still saved and
        // reported to the game but no float view, reports, notices or heartbeat start.
        if (mActivity != null && !mActivity.isFinishing()) {
            SDKInitInfo mSDKInitInfo = PreferenceUtil.getInstance().getSDKInitInfo();
            if (mSDKInitInfo != null) {
                int assistive_touch = mSDKInitInfo.getBuoy_enable();
                // 1开 0关
                if (assistive_touch == 1) {
                    // Only buoy_enable 1 shows the float view; any other value leaves it off.
                    FloatViewManager.getInstance(mActivity).showFloat();
                }
            }
            // Only when first_login is 1 is a registration report sent and, when fbsdk_report is
            // 1, a Facebook registration event tagged with the channel code.
            if (userInfo.getFirst_login() == 1) {
                Log.e("XYL", "注册事件！");
                Api.registerReport(mActivity, userInfo.getAccid(), userInfo.getChannel_code());
                //facebook注册事件处理
                if (PreferenceUtil.getInstance().getSDKInitInfo().getFbsdk_report() == 1){
                    AppEventsLogger logger = AppEventsLogger.newLogger(SDKManager.getInstance().getActivity());
                    Bundle parameters = new Bundle();
                    parameters.putString("fb_registration_method", userInfo.getChannel_code());
                    logger.logEvent("fb_mobile_complete_registration", parameters);
                }
            }
            Api.loginReport(mActivity, userInfo.getAccid(), userInfo.getChannel_code());

            // The feedback dialog opens only when the server returns popup 1; no onError is
            // overridden here.
            Api.getFeedbackState(new MyJsonCallback<FeedBackStateInfo>() {
                @Override
                public void onResponse(FeedBackStateInfo response) {
                    if (response.getPopup() == 1) {
                        SelectionFeedBackDialog.onShowDialog();
                    }
                }
            });
            // Type 1 is the filtering fetch that may open the announcement dialog.
            getNotices(1);

            // One-off task 60000 ms (1 * 60 * 1000) after login: it uploads the stored event rows
            // of the current accid when there is at least one, then retries orders once; any
            // exception, such as missing user info, is swallowed.
            Handler handler = new Handler();
            // 1分钟后提交一次事件统计和订单补单
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 提交事件统计
                        EvenDBHelper evenDBHelper = new EvenDBHelper(mActivity);
                        SQLiteDatabase db = evenDBHelper.getWritableDatabase();
                        List<HashMap<String, Object>> lists = evenDBHelper.queryAll(db,
                                PreferenceUtil.getInstance().getUserInfo().getAccid());
                        if (lists.size() >= 1) {
                            Api.uploadEventLogs(mActivity, lists);
                        }
                        // 提交补单
                        supplementOrder();
                    } catch (Exception e) {
                    }
                }
            }, 1 * 60 * 1000);

            // Removing before posting keeps repeated logins from running two heartbeat chains; the
            // first run happens right away rather than after one interval.
            mHandler.removeCallbacks(mHeartBeatRunnable);
            mHandler.post(mHeartBeatRunnable);
        }
    }

    // 补单
    private void supplementOrder() {
        // Each stored order of the current accid is sent for verification; only a successful
        // response deletes its row by sdk order id, so failed or unanswered orders stay for the
        // next heartbeat. Exceptions, such as missing user info, are swallowed.
        try {
            Activity mActivity = SDKManager.getInstance().getActivity();
            final EvenDBHelper evenDBHelper = new EvenDBHelper(mActivity);
            final SQLiteDatabase db = evenDBHelper.getWritableDatabase();
            List<SqlOrderInfo> lists = evenDBHelper.queryOrderList(db,
                    PreferenceUtil.getInstance().getUserInfo().getAccid());
            Log.e("XYL", "补单数量！" + lists.size());
            if (lists.size() >= 1) {
                for (SqlOrderInfo sqlOrderInfo : lists) {
                    Api.verificationOrder(sqlOrderInfo.getSdk_order_id(), sqlOrderInfo.getCp_order_id(),
                            sqlOrderInfo.getPayload(), new MyStringCallback() {
                                @Override
                                public void onResponse(String response) {
                                    // A fresh writable handle is taken inside the callback rather
                                    // than reusing the outer db.
                                    SQLiteDatabase db = evenDBHelper.getWritableDatabase();
                                    evenDBHelper.deleteByOrderId(db, sqlOrderInfo.getSdk_order_id());
                                }
                            });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取公告列表
     */
    public static void getNotices(final int type) {
        // Type 1 shows new notices; any other type only replaces Constants.noticeList. An empty
        // response returns early and leaves both the stored list and Constants.noticeList
        // unchanged; parse errors are printed and dropped.
        Api.getNotices(type, new MyStringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    if (type == 1) {
                        List<NoticeInfo> list = GsonUtil.json2List(response, new TypeToken<List<NoticeInfo>>() {
                        });
                        if (list.size() <= 0) return;
                        List<NoticeInfo> noticeInfoList = PreferenceUtil.getInstance().getNoticeInfoList();
                        List<NoticeInfo> showNoticeList = new ArrayList<>();
                        // popup 2 always shows; popup 1 shows once, tracked by id in the persisted
                        // list; other values are ignored. Example: stored ids {5} and a response
                        // of 5 popup 1, 7 popup 1, 9 popup 2 shows 7 and 9 and stores {5, 7}.
                        for (NoticeInfo noticeInfo : list) {
                            if (noticeInfo.getPopup() == 2) {
                                // 2:每次登陆都弹出
                                showNoticeList.add(noticeInfo);
                            } else if (noticeInfo.getPopup() == 1) {
                                // 1:未弹出过的公告弹出
                                if (noticeInfoList == null) {
                                    // With no stored list yet, the first popup-1 notice starts
                                    // one; later notices in the same response are checked against
                                    // it in the else branch.
                                    noticeInfoList = new ArrayList<>();
                                    showNoticeList.add(noticeInfo);
                                    noticeInfoList.add(noticeInfo);
                                } else {
                                    boolean shown = false;
                                    for (NoticeInfo showNot : noticeInfoList) {
                                        if (showNot.getId() == noticeInfo.getId()) {
                                            shown = true;
                                            break;
                                        }
                                    }
                                    if (!shown) {
                                        showNoticeList.add(noticeInfo);
                                        noticeInfoList.add(noticeInfo);
                                    }
                                }
                            }
                        }
                        // The list stays null only when nothing was stored and no popup-1 notice
                        // arrived, and then nothing is written.
                        if (noticeInfoList != null) PreferenceUtil.getInstance().saveNoticeInfoList(noticeInfoList);
                        Log.e("XYL", "公告数量：" + showNoticeList.size());
                        if (showNoticeList.size() > 0) {
                            // The filtered list is handed over through this static field, assigned
                            // before the dialog is opened.
                            Constants.noticeList = showNoticeList;
                            AnnouncementDialog.onShowDialog();
                        }
                    } else {
                        List<NoticeInfo> list = GsonUtil.json2List(response, new TypeToken<List<NoticeInfo>>() {
                        });
                        if (list.size() <= 0) return;
                        Constants.noticeList = list;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("XYL", msg);
            }
        });
    }

    public void logout() {
        // Only opens the confirmation dialog with the hc_dialog_msg text; it does not itself clear
        // the session or call the server.
        String msg = MResource.getString(mSDKParameter.getActivity(), "hc_dialog_msg");
        AlertDialog mAlertDialog = AlertDialog.getInstance();
        mAlertDialog.setLogoutView("", msg);
        mAlertDialog.show();
    }

    /**
     * Logs out locally without telling the server.
     */
    public void quickLogout() {
        logoutSuccess();
    }

    /**
     * Unlike the listener variant, this removes rather than hides the float view, also clears the
     * saved game account and has no listener to notify; preferences are cleared only when a game
     * callback is registered.
     */
    public void logoutSuccess() {
        mHandler.removeCallbacks(mHeartBeatRunnable);
        Activity mActivity = SDKManager.getInstance().getActivity();
        FloatViewManager.getInstance(mActivity).removeFloat();
        if (mSDKParameter != null && mSDKParameter.getSdkCallBack() != null) {
            PreferenceUtil.getInstance().saveGameAccount(null);
            PreferenceUtil.getInstance().saveUserInfo(null);
            mSDKParameter.getSdkCallBack().logoutSuccess();
        }
    }

    /**
     * 退出游戏
     */
    public void exit() {
        // Only shows the exit confirmation with the hc_eixt_hint text; this method neither
        // notifies the game nor ends the process.
        String msg = MResource.getString(mSDKParameter.getActivity(), "hc_eixt_hint");
        AlertDialog mAlertDialog = AlertDialog.getInstance();
        mAlertDialog.setExitView("", msg);
        mAlertDialog.show();
    }

    /******************** 获取邮箱验证码 ********************/

    public void getEmailCode(String phone, String action, final IUserRegisterModel.GetEmailCodeListener listener) {
        // The response body is ignored; errors reach the listener as the message alone, without
        // the code.
        Api.getEmailCode(phone, action, new StringCallback() {
            @Override
            public void onResponse(String codeInfo) {
                listener.onSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(msg);
            }
        });
    }

    /******************** 获取非邮箱验证码 ********************/

    public void getUnEmailCode(String phone, String action, final IUserRegisterModel.GetEmailCodeListener listener) {
        // Same forwarding as getEmailCode, against the non-email code request.
        Api.getUnEmailCode(phone, action, new StringCallback() {
            @Override
            public void onResponse(String codeInfo) {
                listener.onSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(msg);
            }
        });
    }

    /******************** 上传facebook事件 ********************/
    public void uploadEvFacebook() {
        // Runs only when fbsdk_report is 1; the stored order ids are the map keys, and their
        // values are not used here.
        if (PreferenceUtil.getInstance().getSDKInitInfo().getFbsdk_report() == 1) {
            HashMap<String, Long> map = PreferenceUtil.getInstance().getAllOrderID();
            if (map != null && map.size() > 0) {
                // Keys are joined with a trailing comma that substring then cuts at the last
                // comma: keys A and B give "A,B," and then "A,B". The size check above guarantees
                // at least one comma, so lastIndexOf never returns -1.
                StringBuilder keyStr = new StringBuilder();
                Iterator iter = map.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    keyStr.append(entry.getKey()).append(",");
                }
                String str = keyStr.toString();
                String orderIds = str.substring(0, str.lastIndexOf(","));
                Api.getOrderState(orderIds, new MyJsonCallback<List<OrderInfo>>() {
                    @Override
                    public void onResponse(List<OrderInfo> list) {
                        if (list != null) {
                            for (OrderInfo info : list) {
                                String sdk_order_id = info.getSdk_order_id();
                                // pay_suc 1 logs a purchase of one item with the order amount,
                                // currency and name, then drops the id so it is reported once;
                                // other orders are dropped only when remove_flag is 1 and
                                // otherwise stay for the next heartbeat.
                                if (info.getPay_suc() == 1) {
                                    // 购买成功标记
                                    Log.e("XYL", "购买成功事件！");
                                    AppEventsLogger logger = AppEventsLogger.newLogger(SDKManager.getInstance().getActivity());
                                    Bundle parameters = new Bundle();
                                    parameters.putString("fb_content_type", "normal");
                                    parameters.putString("fb_content_id", info.getName());
                                    parameters.putString("fb_currency", info.getCurrency());
                                    parameters.putInt("fb_num_items", 1);
                                    logger.logEvent("fb_mobile_purchase", info.getAmount(), parameters);
                                    PreferenceUtil.getInstance().deleteOrderID(sdk_order_id);
                                } else {
                                    Log.e("XYL", "购买失败！");
                                    if (info.getRemove_flag() == 1) {
                                        // 删除标记
                                        PreferenceUtil.getInstance().deleteOrderID(sdk_order_id);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.e("XYL", msg);
                    }
                });
            }
        }
    }
}
