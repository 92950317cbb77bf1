/*
 * Builds and sends every HTTP request the SDK makes to its backend: event reports, login and
 * account calls, email and password flows, orders, pay records, gifts and notices. Most methods
 * follow the same path. Headers start from a ParamMap, and request fields go into a separate body
 * map. Some methods then sign the merged header-and-body map through AuthCodeUtil and add the sign
 * to the body only. The body is serialised to JSON and posted through OkHttpUtils to an ApiServer
 * URL, and the reply goes to the caller's Callback. Event reports are also written to the
 * EvenDBHelper table before sending and removed once the server answers.
 */
package com.selvidor.androidsdk.hcsdk.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;
import com.selvidor.androidsdk.hcsdk.db.EvenDBHelper;
import com.selvidor.androidsdk.hcsdk.framework.OkHttpUtils;
import com.selvidor.androidsdk.hcsdk.framework.ParamMap;
import com.selvidor.androidsdk.hcsdk.framework.callback.Callback;
import com.selvidor.androidsdk.hcsdk.framework.callback.MyStringCallback;
import com.selvidor.androidsdk.hcsdk.util.AesUtils;
import com.selvidor.androidsdk.hcsdk.util.AuthCodeUtil;
import com.selvidor.androidsdk.hcsdk.util.GsonUtil;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.google.gson.Gson;
import okhttp3.MediaType;

import java.util.HashMap;

/**
 * All members are static, so callers use the class directly and never create an instance; the only
 * shared state is the evenDBHelper field.
 */
public class Api {

    private final static String REPORT_ACTIVATION = "activation";
    private final static String REPORT_HEART = "heartbeat";
    private final static String REPORT_REGISTER = "register";
    private final static String REPORT_LOGIN = "login";
    private final static String REPORT_CREATE_ROLE = "create_role";
    private final static String REPORT_ROLE_LEVEL = "role_level_up";
    private final static String REPORT_CHAT = "chat";
    private final static String REPORT_CUSTOMEVENT = "customevent";
    /**
     * Reassigned to a new helper on every report and reportEvents call. The anonymous callbacks
     * read this field when the response arrives, not when the request was made, so they use
     * whichever helper was assigned last.
     */
    private static EvenDBHelper evenDBHelper;

    /**
     * Sends the sdk_init event through report, so the payload is first stored as a table row and
     * then posted to the report endpoint.
     */
    public static void activationReport(Context context) {

        // The same log id is written into the payload and passed to report as the table row key,
        // which lets the success callback delete exactly this row.
        String logID = PreferenceUtil.getInstance().getLogId("sdk_init");

        HashMap<String, Object> data = new HashMap<>();

        data.put("log_id", logID);

        data.put("ev", "sdk_init");

        report(context, data, logID);
    }

    /**
     * Sends an online_time event carrying the account id, duration and analyze session id from
     * PreferenceUtil. If any exception is raised in the try block, such as one from reading the
     * user info, the catch block builds the same event again.
     */
    public static void heartbeatReport(Context context) {
        try {
            HashMap<String, Object> data = new HashMap<>();

            String logID = PreferenceUtil.getInstance().getLogId("online_time");

            data.put("game_account_id", PreferenceUtil.getInstance().getUserInfo().getAccid());
            data.put("duration", PreferenceUtil.getInstance().getDuration());
            data.put("analyze_session_id", PreferenceUtil.getInstance().getAnalyze_session_id());
            data.put("log_id", logID);
            data.put("ev", "online_time");

            report(context, data, logID);
        } catch (Exception ex) {
            // Fallback payload with an empty game_account_id, so the heartbeat still goes out
            // without an account. A fresh log id is requested here rather than reusing the one
            // from the try block.
            HashMap<String, Object> data = new HashMap<>();

            String logID = PreferenceUtil.getInstance().getLogId("online_time");

            data.put("game_account_id", "");
            data.put("duration", PreferenceUtil.getInstance().getDuration());
            data.put("analyze_session_id", PreferenceUtil.getInstance().getAnalyze_session_id());
            data.put("log_id", logID);
            data.put("ev", "online_time");

            report(context, data, logID);
        }
    }

    /**
     * Reports a client-side account login; the channel code is sent under account_type, and the
     * row is stored and deleted through report like every other event.
     */
    public static void loginReport(Context context, String accid, String channel_code) {
        HashMap<String, Object> data = new HashMap<>();

        String logID = PreferenceUtil.getInstance().getLogId("game_account_login_client");

        data.put("game_account_id", accid);
        data.put("account_type", channel_code);
        data.put("log_id", logID);
        data.put("ev", "game_account_login_client");

        report(context, data, logID);
    }

    /**
     * Same shape as loginReport, but with the success_register event name and its own log id.
     */
    public static void registerReport(Context context, String accid, String channel_code) {
        HashMap<String, Object> data = new HashMap<>();

        String logID = PreferenceUtil.getInstance().getLogId("success_register");

        data.put("game_account_id", accid);
        data.put("account_type", channel_code);
        data.put("log_id", logID);
        data.put("ev", "success_register");

        report(context, data, logID);
    }

    /**
     * Public entry for batch uploads; the data object is wrapped under a single data key by
     * reportEvents, not merged field by field as in report.
     */
    public static void uploadEventLogs(Context context, Object data) {
        reportEvents(context, data);
    }

    /**
     * Persist-then-send flow for single events. The payload is inserted under logId before the
     * request starts, and only a successful response deletes that row. On error the row stays in
     * the table, so the stored payloads outlive failed requests.
     */
    private static void report(Context context, Object object, final String logId) {

        // A new helper is created per call from the passed context and stored in the shared static
        // field, which the callback below reads.
        evenDBHelper = new EvenDBHelper(context);

        SQLiteDatabase db = evenDBHelper.getWritableDatabase();


        HashMap<String, Object> headParams = new ParamMap(context);

        // Round-tripping the object through JSON gives a fresh String-to-Object map, so sign can
        // be added without touching the caller's object.
        String beanJson = GsonUtil.bean2Json(object);

        HashMap<String, Object> bodyParams = GsonUtil.json2Map(beanJson, String.class, Object.class);

        // The row is written before the network call, so it exists even if the app stops before a
        // reply; it holds the payload without the sign.
        evenDBHelper.insertLog(db, logId, GsonUtil.bean2Json(object));

        //签名
        HashMap<String, Object> param = new HashMap<>();
        // Headers go in first and body second, so a body key with the same name as a header key
        // wins in the signed map. For example, header a=1 with body a=2 is signed as a=2.
        param.putAll(headParams);
        param.putAll(bodyParams);

        // The sign is computed before it is added, so it never covers itself, and it goes into the
        // body only; the headers are sent unsigned as they are.
        bodyParams.put("sign", AuthCodeUtil.getSign(param));
        Log.e("XYL", ApiServer.report());

        // The same headParams that were signed are sent as HTTP headers, so header values must not
        // change between signing and sending.
        OkHttpUtils.postString().url(ApiServer.report())
                .headers(headParams)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(GsonUtil.bean2Json(bodyParams))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onResponse(String originalResponse) {
                        Log.e("XYL", originalResponse);

                        // Removes only this call's row, keyed by the logId captured by the
                        // anonymous class; rows from other pending reports are untouched.
                        SQLiteDatabase db = evenDBHelper.getWritableDatabase();

                        evenDBHelper.deleteByLogId(db, logId);
                    }

                    // Returns false for this background report; the same override appears in
                    // reportEvents.
                    @Override
                    protected boolean needShowLoading() {
                        return false;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.e("XYL", msg);

                        // For error code 20002 the login manager's logoutSuccess is called with
                        // null; every other error code is only logged, and the stored row is kept.
                        if (20002 == code) {
                            SDKManager.getInstance().getLoginManager().logoutSuccess(null);
                        }
                    }
                });
    }

    /**
     * Batch counterpart of report. The whole object goes under data, the merged header-and-body
     * map is signed, and nothing is inserted into the table here.
     */
    private static void reportEvents(Context context, Object object) {

        evenDBHelper = new EvenDBHelper(context);

        HashMap<String, Object> headParams = new ParamMap(context);

        HashMap<String, Object> bodyParams = new HashMap<>();

        // The sign is computed over this single data entry together with the headers, so
        // AuthCodeUtil receives the whole batch object as one value.
        bodyParams.put("data", object);

        //签名
        HashMap<String, Object> param = new HashMap<>();
        param.putAll(headParams);
        param.putAll(bodyParams);

        bodyParams.put("sign", AuthCodeUtil.getSign(param));

        Log.e("XYL:", GsonUtil.bean2Json(bodyParams));
        Log.e("XYL", ApiServer.reports());

        OkHttpUtils.postString().url(ApiServer.reports())
                .headers(headParams)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(GsonUtil.bean2Json(bodyParams))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onResponse(String originalResponse) {
                        Log.e("XYL", originalResponse);

                        SQLiteDatabase db = evenDBHelper.getWritableDatabase();

                        // A successful batch upload deletes every row in the table, including any
                        // row a report call inserted after this batch was built.
                        evenDBHelper.deleteTable(db);
                    }

                    @Override
                    protected boolean needShowLoading() {
                        return false;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Failures are only logged; the table is left as it is, so the same rows
                        // remain for a later upload.
                        Log.e("XYL", msg);
                    }
                });
    }

    /**
     * Sends the app init request. The Facebook app id, AppsFlyer key and Facebook client token are
     * read from metadata, AES-encrypted together as one JSON string, and sent as conf.
     */
    public static void init(Callback callback) {
        HashMap<String, Object> headParams = new ParamMap();

        // Values come from the app's metadata by key; a key that is not set reaches confMap as
        // whatever getMetaData returns for it.
        String facebookAppID = PreferenceUtil.getInstance().getMetaData("com.facebook.sdk.ApplicationId");

        String appsflyerKey = PreferenceUtil.getInstance().getMetaData("com.selvidor.sdk.appsflyerKey");

        String clientToken = PreferenceUtil.getInstance().getMetaData("com.facebook.sdk.ClientToken");

        HashMap<String, Object> bodyParams = new HashMap<>();

        HashMap<String, Object> confMap = new HashMap<>();

        confMap.put("afkey", appsflyerKey);
        confMap.put("login_fb", facebookAppID);
        confMap.put("login_fb_token", clientToken);

        String conf;
        try {
            // Encryption failure is rethrown as a RuntimeException, so init throws to its caller
            // and no request is sent.
            conf = AesUtils.encrypt(GsonUtil.bean2Json(confMap));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // The sign here covers the headers only; conf is added afterwards and is not part of the
        // signed input.
        bodyParams.put("sign", AuthCodeUtil.getSign(headParams));
        bodyParams.put("conf", conf);

        OkHttpUtils.postString().url(ApiServer.appInit())
                .headers(headParams)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(GsonUtil.bean2Json(bodyParams))
                .build()
                .execute(callback);
    }

    /**
     * Posts a crash trace with ParamMap headers and no sign field at all, unlike the signed
     * requests.
     */
    public static void sendError(String exceptionLog, Callback callback) {
        HashMap<String, Object> headParams = new ParamMap();

        HashMap<String, Object> bodyParams = new HashMap<>();

        bodyParams.put("trace", exceptionLog);

        OkHttpUtils.postString().url(ApiServer.crashMsg())
                .headers(headParams)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(GsonUtil.bean2Json(bodyParams))
                .build()
                .execute(callback);
    }

    /**
     * The body holds nothing but the sign, which is computed from the headers alone.
     */
    public static void intercaption(Callback callback) {
        HashMap<String, Object> headParams = new ParamMap();

        HashMap<String, Object> bodyParams = new HashMap<>();

        bodyParams.put("sign", AuthCodeUtil.getSign(headParams));

        OkHttpUtils.postString().url(ApiServer.intercaption())
                .headers(headParams)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(GsonUtil.bean2Json(bodyParams))
                .build()
                .execute(callback);
    }

    /**
     * Queries the state of one or more SDK orders, passed as a single string. The orders are
     * signed together with the headers.
     */
    public static void getOrderState(String sdk_order_ids, Callback callback) {
        HashMap<String, Object> headParams = new ParamMap();

        HashMap<String, Object> bodyParams = new HashMap<>();

        //签名
        HashMap<String, Object> param = new HashMap<>();
        param.putAll(headParams);
        // Put into the body before the body is merged into param, so sdk_order_ids is included in
        // the signed input.
        bodyParams.put("sdk_order_ids", sdk_order_ids);
        param.putAll(bodyParams);

        bodyParams.put("sign", AuthCodeUtil.getSign(param));

        OkHttpUtils.postString().url(ApiServer.getOrderState())
                .headers(headParams)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(GsonUtil.bean2Json(bodyParams))
                .build()
                .execute(callback);
    }

    /**
     * Builds its headers by hand instead of from ParamMap, so only client-id, bundle,
     * package-version and puid are sent, and the sign covers just those four.
     */
    public static void isAudi(String client_id, String bundle, String package_version, Callback callback) {
        HashMap<String, Object> headParams = new HashMap<>();

        headParams.put("client-id", client_id);
        headParams.put("bundle", bundle);
        headParams.put("package-version", package_version);
        headParams.put("puid", PreferenceUtil.getInstance().getPuid());

        HashMap<String, Object> bodyParams = new HashMap<>();

        // The body carries only the sign; the caller's values travel as headers.
        bodyParams.put("sign", AuthCodeUtil.getSign(headParams));

        OkHttpUtils.postString().url(ApiServer.appAudi())
                .headers(headParams)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(GsonUtil.bean2Json(bodyParams))
                .build()
                .execute(callback);
    }

    /**
     * Password login, with a sign over headers plus account, passwd, channel_code and, when set,
     * encrypt. Because param is filled after the body is complete, the encrypted form of the
     * password is what gets signed.
     */
    public static void loginByPassword(String account, String passwd, String channel_code,
                                       Callback callback) {

        HashMap<String, Object> headParams = new ParamMap();

        HashMap<String, Object> bodyParams = new HashMap<>();

        //签名
        HashMap<String, Object> param = new HashMap<>();
        param.putAll(headParams);

        bodyParams.put("account", account);

        // Only the account channel encrypts the password; other channel codes send passwd as
        // given, without an encrypt field.
        if ("account".equals(channel_code)) {
            //加密
            try {
                bodyParams.put("passwd", AesUtils.encrypt(passwd));
                // encrypt is set to 1 only after encryption succeeds. If AesUtils throws, the
                // given password is sent and the encrypt key is absent.
                bodyParams.put("encrypt", 1);
            } catch (Exception e) {
                bodyParams.put("passwd", passwd);
            }
        } else {
            bodyParams.put("passwd", passwd);
        }

        bodyParams.put("channel_code", channel_code);

        param.putAll(bodyParams);

        bodyParams.put("sign", AuthCodeUtil.getSign(param));

        OkHttpUtils.postString().url(ApiServer.login())
                .headers(headParams)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(GsonUtil.bean2Json(bodyParams))
                .build()
                .execute(callback);
    }

    /**
     * Posts to the same login URL as loginByPassword with only channel_code in the body, signed
     * together with the headers.
     */
    public static void visitorLogin(String channel_code, Callback callback) {
        HashMap<String, Object> headParams = new ParamMap();

        HashMap<String, Object> bodyParams = new HashMap<>();

//        签名
        HashMap<String, Object> param = new HashMap<>();
        param.putAll(headParams);

        bodyParams.put("channel_code", channel_code);

        param.putAll(bodyParams);

        bodyParams.put("sign", AuthCodeUtil.getSign(param));

        OkHttpUtils.postString().url(ApiServer.login())
                .headers(headParams)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(GsonUtil.bean2Json(bodyParams))
                .build()
                .execute(callback);
    }

    /**
     * Same endpoint and body as visitorLogin, but no sign field is added.
     */
    public static void loginByTourist(String channel_code, Callback callback) {
        HashMap<String, Object> headParams = new ParamMap();

        HashMap<String, Object> bodyParams = new HashMap<>();

        bodyParams.put("channel_code", channel_code);

        OkHttpUtils.postString().url(ApiServer.login())
                .headers(headParams)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(GsonUtil.bean2Json(bodyParams))
                .build()
                .execute(callback);
    }

    /**
     * Form POST with no body fields; the token travels as a header alongside the ParamMap
     * defaults.
     */
    public static void loginByToken(String token, Callback callback) {
        HashMap<String, Object> headParams = new ParamMap();

        headParams.put("token", token);

        OkHttpUtils.post().url(ApiServer.tokenLogin()).headers(headParams).build().execute(callback);
    }

    /**
     * Uses only the default ParamMap headers; no token and no body are added.
     */
    public static void getFeedbackState(Callback callback) {
        HashMap<String, Object> headParams = new ParamMap();

        OkHttpUtils.post().url(ApiServer.getFeedBackState()).headers(headParams).build().execute(callback);
    }

    /**
     * Sends content and rating as JSON with default headers and no sign; rating is passed through
     * as a string.
     */
    public static void uploadFeedback(String content, String rating, Callback callback) {

        HashMap<String, Object> headParams = new ParamMap();

        HashMap<String, Object> bodyParams = new HashMap<>();

        bodyParams.put("content", content);
        bodyParams.put("rating", rating);

        OkHttpUtils.postString().url(ApiServer.feedback()).headers(headParams).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(GsonUtil.bean2Json(bodyParams))
                .build()
                .execute(callback);
    }

    /**
     * Redeems a code with default headers only, unsigned.
     */
    public static void getPromotionGift(String code, Callback callback) {
        HashMap<String, Object> headParams = new ParamMap();

        HashMap<String, Object> bodyParams = new HashMap<>();

        bodyParams.put("code", code);

        OkHttpUtils.postString().url(ApiServer.getPromotionGift()).headers(headParams).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(GsonUtil.bean2Json(bodyParams))
                .build()
                .execute(callback);
    }

    /**
     * Password is AES-encrypted with encrypt set to 1. If encryption throws, the given password is
     * sent and the encrypt field is left out.
     */
    public static void affirmAccount(String account, String passwd, Callback callback) {

        HashMap<String, Object> headParams = new ParamMap();

        HashMap<String, Object> bodyParams = new HashMap<>();

        bodyParams.put("account", account);
        try {
            bodyParams.put("passwd", AesUtils.encrypt(passwd));
            bodyParams.put("encrypt", 1);
        } catch (Exception e) {
            bodyParams.put("passwd", passwd);
        }

        OkHttpUtils.postString().url(ApiServer.affirmAccount())
                .headers(headParams)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(GsonUtil.bean2Json(bodyParams))
                .build()
                .execute(callback);
    }

    /**
     * Unlike the JSON methods, everything is sent as form parameters: the ParamMap defaults, the
     * stored token and the sign.
     */
    public static void logout(Callback callback) {
        HashMap<String, Object> param = new ParamMap();
        param.put("token", PreferenceUtil.getInstance().getToken());
        // The sign covers every entry already in param, including the token, and is then added to
        // the same map, so it is sent next to the values it covers.
        param.put("sign", AuthCodeUtil.getSign(param));
        // params rather than headers, so the ParamMap entries go in the form body of this request.
        OkHttpUtils.post().url(ApiServer.logout()).params(param).build().execute(callback);
    }

    /**
     * Same form-parameter pattern as logout, with order_num added before signing so the order id
     * is part of the signed input.
     */
    public static void orderStatus(String orderId, Callback callback) {
        HashMap<String, Object> param = new ParamMap();
        param.put("order_num", orderId);
        param.put("token", PreferenceUtil.getInstance().getToken());
        param.put("sign", AuthCodeUtil.getSign(param));
        OkHttpUtils.post().url(ApiServer.orderStatus()).params(param).build().execute(callback);
    }

    /**
     * Requests an email code of the given type. It is serialised with a new Gson instead of
     * GsonUtil and sent to ApiServer.getCode().
     */
    public static void getEmailCode(String email, String type, Callback callback) {
        HashMap<String, Object> headParams = new ParamMap();

        HashMap<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("email", email);
        bodyParams.put("type", type);

        Gson gson = new Gson();
        String json = gson.toJson(bodyParams);

        OkHttpUtils.postString().url(ApiServer.getCode()).headers(headParams).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build()
                .execute(callback);
    }

    /**
     * Identical to getEmailCode except for the URL, which comes from ApiServer.getCodeUrl().
     */
    public static void getUnEmailCode(String email, String type, Callback callback) {
        HashMap<String, Object> headParams = new ParamMap();

        HashMap<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("email", email);
        bodyParams.put("type", type);

        Gson gson = new Gson();
        String json = gson.toJson(bodyParams);

        OkHttpUtils.postString().url(ApiServer.getCodeUrl()).headers(headParams).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build()
                .execute(callback);
    }


    /**
     * The token is passed in by the caller rather than read from PreferenceUtil, and it is sent as
     * a header. The password follows the encrypt-or-plain pattern, with encrypt set to 1 only on
     * success.
     */
    public static void bindingEmail(String email, String code, String passwd, String token, Callback callback) {
        HashMap<String, Object> headParams = new ParamMap();
        headParams.put("token", token);

        HashMap<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("email", email);
        bodyParams.put("code", code);

        try {
            bodyParams.put("passwd", AesUtils.encrypt(passwd));
            bodyParams.put("encrypt", 1);
        } catch (Exception e) {
            bodyParams.put("passwd", passwd);
        }

        OkHttpUtils.postString().url(ApiServer.bindEmail())
                .headers(headParams)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(GsonUtil.bean2Json(bodyParams))
                .build()
                .execute(callback);
    }

    /**
     * Posts to the same URL as updateEmail with step 1, carrying the code and the password.
     * updateEmail sends step 2, so step is the field that tells the two requests apart.
     */
    public static void unBindingEmail(String code, String passwd, String token, Callback callback) {
        HashMap<String, Object> headParams = new ParamMap();
        headParams.put("token", token);

        HashMap<String, Object> bodyParams = new HashMap<>();

        bodyParams.put("code", code);
        bodyParams.put("step", 1);
        try {
            bodyParams.put("passwd", AesUtils.encrypt(passwd));
            bodyParams.put("encrypt", 1);
        } catch (Exception e) {
            bodyParams.put("passwd", passwd);
        }
        OkHttpUtils.postString().url(ApiServer.updateEmail())
                .headers(headParams)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(GsonUtil.bean2Json(bodyParams))
                .build()
                .execute(callback);
    }

    /**
     * The step 2 request to ApiServer.updateEmail(); it carries new_email and new_code and no
     * password.
     */
    public static void updateEmail(String email, String code, String token, Callback callback) {
        HashMap<String, Object> headParams = new ParamMap();
        headParams.put("token", token);

        HashMap<String, Object> bodyParams = new HashMap<>();

        bodyParams.put("new_email", email);

        bodyParams.put("new_code", code);

        bodyParams.put("step", 2);

        OkHttpUtils.postString().url(ApiServer.updateEmail())
                .headers(headParams)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(GsonUtil.bean2Json(bodyParams))
                .build()
                .execute(callback);
    }

    /**
     * Sends the old and new passwords in the body under oldpwd and newpwd, with the caller's token
     * as a header and no sign.
     */
    public static void updataPwd(String old_passwd, String new_passwd, String token, Callback callback) {
        HashMap<String, Object> headParams = new ParamMap();
        headParams.put("token", token);

        HashMap<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("newpwd", new_passwd);
        bodyParams.put("oldpwd", old_passwd);

        OkHttpUtils.postString().url(ApiServer.updataPwd())
                .headers(headParams)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(GsonUtil.bean2Json(bodyParams))
                .build()
                .execute(callback);
    }

    /**
     * Resets a password by email and code, without a token; the new password goes under passwd
     * with the same encrypt-or-plain fallback.
     */
    public static void findPwd(String email, String code, String new_passwd, Callback callback) {

        HashMap<String, Object> headParams = new ParamMap();

        HashMap<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("email", email);
        bodyParams.put("code", code);

        try {
            bodyParams.put("passwd", AesUtils.encrypt(new_passwd));
            bodyParams.put("encrypt", 1);
        } catch (Exception e) {
            bodyParams.put("passwd", new_passwd);
        }

        OkHttpUtils.postString().url(ApiServer.findPwd())
                .headers(headParams)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(GsonUtil.bean2Json(bodyParams))
                .build()
                .execute(callback);
    }

    /**
     * Posts to the same report URL as report, but with the stored token as a header and no sign.
     * No table row is written, so the result reaches only the given callback.
     */
    public static void uploadGameAccountParam(String ev, String logId, Object object, Callback callback) {
        HashMap<String, Object> headParams = new ParamMap();
        String token = PreferenceUtil.getInstance().getToken();
        headParams.put("token", token);

        String beanJson = GsonUtil.bean2Json(object);
        HashMap<String, Object> bodyParams = GsonUtil.json2Map(beanJson, String.class, Object.class);

        // Added after the object's fields are copied, so log_id and ev replace any fields of the
        // same name in the object.
        bodyParams.put("log_id", logId);
        bodyParams.put("ev", ev);

        OkHttpUtils.postString().url(ApiServer.report()).headers(headParams)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(GsonUtil.bean2Json(bodyParams))
                .build()
                .execute(callback);
    }

    //注销账户
    public static void accountCancel(String account, String passwd, Callback callback) {
        // Needs no token; the account and the password, with the encrypt-or-plain fallback, are
        // the only body fields.
        HashMap<String, Object> headParams = new ParamMap();

        HashMap<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("account", account);
        try {
            bodyParams.put("passwd", AesUtils.encrypt(passwd));
            bodyParams.put("encrypt", 1);
        } catch (Exception e) {
            bodyParams.put("passwd", passwd);
        }
        OkHttpUtils.postString().url(ApiServer.accountCancel())
                .headers(headParams)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(GsonUtil.bean2Json(bodyParams))
                .build()
                .execute(callback);
    }

    /**
     * Asks for the payment options of one game goods id, with the stored token as a header.
     */
    public static void getPayList(String cp_goods_id, Callback callback) {
        HashMap<String, Object> headParams = new ParamMap();
        String token = PreferenceUtil.getInstance().getToken();
        headParams.put("token", token);

        HashMap<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("cp_goods_id", cp_goods_id);

        OkHttpUtils.postString().url(ApiServer.getPay())
                .headers(headParams)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(GsonUtil.bean2Json(bodyParams))
                .build()
                .execute(callback);
    }


    /**
     * The SDKPayParam is copied into a map through JSON so channel_code can be added next to its
     * fields. The map is then serialised again as the request body.
     */
    public static void orderUpload(SDKPayParam param, String channel_code, Callback callback) {
        HashMap<String, Object> headParams = new ParamMap();
        String token = PreferenceUtil.getInstance().getToken();
        headParams.put("token", token);

        String beanJson = GsonUtil.bean2Json(param);

        HashMap<String, Object> bodyParams = GsonUtil.json2Map(beanJson, String.class, Object.class);

        bodyParams.put("channel_code", channel_code);

        // beanJson is reused to hold the extended map, so the posted JSON includes channel_code.
        beanJson = GsonUtil.bean2Json(bodyParams);

        OkHttpUtils.postString().url(ApiServer.order())
                .headers(headParams)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(beanJson)
                .build()
                .execute(callback);
    }

    /**
     * Sends the channel order id, the SDK order id and the payload string together, with the
     * stored token as a header.
     */
    public static void verificationOrder(String channel_order_id, String sdk_order_id, String payload, Callback callback) {
        HashMap<String, Object> headParams = new ParamMap();
        String token = PreferenceUtil.getInstance().getToken();
        headParams.put("token", token);

        HashMap<String, Object> bodyParams = new HashMap<>();


        bodyParams.put("channel_order_id", channel_order_id);
        bodyParams.put("sdk_order_id", sdk_order_id);
        bodyParams.put("payload", payload);

        OkHttpUtils.postString().url(ApiServer.getVerification())
                .headers(headParams)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(GsonUtil.bean2Json(bodyParams))
                .build()
                .execute(callback);
    }

    /**
     * Always asks for page 1 with size 100; this method never requests other pages.
     */
    public static void getPayRecord(Callback callback) {
        HashMap<String, Object> headParams = new ParamMap();
        String token = PreferenceUtil.getInstance().getToken();
        headParams.put("token", token);

        HashMap<String, Object> bodyParams = new HashMap<>();

        bodyParams.put("page", 1);
        bodyParams.put("size", 100);

        OkHttpUtils.postString().url(ApiServer.getPayRecord())
                .headers(headParams)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(GsonUtil.bean2Json(bodyParams))
                .build()
                .execute(callback);
    }

    /**
     * Same fixed paging as getPayRecord, sent to the platform pay record URL.
     */
    public static void getPlatformPayRecord(Callback callback) {
        HashMap<String, Object> headParams = new ParamMap();
        String token = PreferenceUtil.getInstance().getToken();
        headParams.put("token", token);

        HashMap<String, Object> bodyParams = new HashMap<>();

        bodyParams.put("page", 1);

        bodyParams.put("size", 100);

        OkHttpUtils.postString().url(ApiServer.getPlatformPayRecord())
                .headers(headParams)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(GsonUtil.bean2Json(bodyParams))
                .build()
                .execute(callback);
    }

    /**
     * Form POST with only the headers, meaning the ParamMap defaults plus the stored token.
     */
    public static void getGiftList(Callback callback) {
        HashMap<String, Object> headParams = new ParamMap();
        String token = PreferenceUtil.getInstance().getToken();
        headParams.put("token", token);

        OkHttpUtils.post().url(ApiServer.getGift()).headers(headParams).build().execute(callback);
    }

    /**
     * Same header-only request as getGiftList, sent to the gift switch URL.
     */
    public static void getGiftSwitch(Callback callback) {
        HashMap<String, Object> headParams = new ParamMap();
        String token = PreferenceUtil.getInstance().getToken();
        headParams.put("token", token);

        OkHttpUtils.post().url(ApiServer.getGiftSwitch()).headers(headParams).build().execute(callback);
    }

    /**
     * popup is sent as a form parameter rather than as JSON, and the token is sent as a header.
     */
    public static void getNotices(int popup, Callback callback) {

        HashMap<String, Object> headParams = new ParamMap();
        String token = PreferenceUtil.getInstance().getToken();
        headParams.put("token", token);
        HashMap<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("popup", popup);


        // Mixes both styles: the headers carry the ParamMap entries and the token, while params
        // sends popup in the form body.
        OkHttpUtils.post().url(ApiServer.getNotices()).headers(headParams).params(bodyParams).build().execute(callback);
    }
}
