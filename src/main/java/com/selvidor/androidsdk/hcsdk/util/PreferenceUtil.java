/*
 * Wraps one private SharedPreferences file in a lazily created singleton and stores SDK records on
 * top of it. Beans and lists are saved as Gson JSON strings under fixed keys and read back with
 * any failure turned into null. Saved account/password pairs and the device puid are also written
 * to local files through OutputUtil and InputUtil; the account map is authcode-encoded with
 * Constants.ACCOUNTS_KEY first. Order IDs and accounts are kept as JSON maps with the newest entry
 * placed first. The static loginTime and analyze_session_id fields hold session state that every
 * caller in the process shares.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.bean.GiftMsgInfo;
import com.selvidor.androidsdk.hcsdk.bean.GiftSwichInfo;
import com.selvidor.androidsdk.hcsdk.bean.IntercaptionInfo;
import com.selvidor.androidsdk.hcsdk.bean.NoticeInfo;
import com.selvidor.androidsdk.hcsdk.bean.SDKGameAccountParam;
import com.selvidor.androidsdk.hcsdk.bean.SDKInitInfo;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;
import com.selvidor.androidsdk.hcsdk.common.ApiServer;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PreferenceUtil {
    public static final String TAG = "PreferenceUtil";
    /**
     * The single shared instance. It stays null until a getInstance call has a non-null context,
     * and destroy resets it.
     */
    private static PreferenceUtil preferenceUtil;
    /**
     * Becomes null only after destroy. Every primitive getter and setter checks it, so calls on an
     * instance after destroy do nothing or return the default.
     */
    private SharedPreferences sp;
    private List<NoticeInfo> noticeInfoList;
    private static final String PREFERENCE_NAME = "PREFERENCE_HAOCHENHUDONG";
    private static final String INIT = "INIT";
    private static final String TOKEN = "TOKEN";
    private static final String UID = "UID";

    /**
     * Unix timestamp set by setLoginTime and read by getDuration. It is 0 until a login is
     * recorded, so getDuration called before that returns the whole current timestamp.
     */
    public static long loginTime = 0;
    private static final String ACCOUNT = "ACCOUNT";
    private static final String ACCOUNT_PASSWORD = "ACCOUNT_PASSWORD";
    private static final String ACCOUNT_ORDERID = "ACCOUNT_ORDERID";
    private static final String GAME_ACCOUNT = "GAME_ACCOUNT";
    private static final String FBTOKEN = "FB_TOKEN";
    private static final String ORDER_LIST = "ORDER_LIST";
    private static final String NOTICELIST = "NOTICELIST";
    private static final String INTER = "interception";
    private static final String GIFT = "gift";
    private static final String GIFTSWITCH = "giftSwitch";
    static final String DEVICE_ID = "DEVICE_ID";
    static final String DEVICE_UUID = "DEVICE_UUID";
    private static final String PUID = "Puid";
    /**
     * Static, so all instances share it and it keeps its value through destroy. It is null until
     * setAnalyze_session_id runs.
     */
    public static String analyze_session_id;

    private PreferenceUtil(Context context) {
        sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取单例实例(当前在Activity)
     */
    public static PreferenceUtil getInstance() {
        // Returns the cached instance even if it was built from a different context.
        if (preferenceUtil != null) {
            return preferenceUtil;
        }
        // If the SDK has no activity yet, no instance is built and null is returned, so callers
        // must check the result.
        Context context = SDKManager.getInstance().getActivity();
        if (context != null) {
            preferenceUtil = new PreferenceUtil(context);
        }
        return preferenceUtil;
    }

    /**
     * 获取单例实例
     */
    public static PreferenceUtil getInstance(Context context) {
        // The given context is used only when no instance exists yet; later calls ignore it.
        if (preferenceUtil == null) {
            preferenceUtil = new PreferenceUtil(context);
        }
        return preferenceUtil;
    }

    public void saveLong(String key, long value) {
        if (sp != null) {
            // apply writes to disk in the background, but the new value is visible to the getters
            // at once.
            sp.edit().putLong(key, value).apply();
        }
    }

    public long getLong(String key, long defaultValue) {
        if (sp != null) {
            return sp.getLong(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    public void saveBoolean(String key, boolean value) {
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (sp != null) {
            return sp.getBoolean(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    public void saveInt(String key, int value) {
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public int getInt(String key, int defaultValue) {
        if (sp != null) {
            return sp.getInt(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    public String getString(String key, String defaultValue) {
        if (sp != null) {
            return sp.getString(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    public void saveString(String key, String value) {
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    private void saveJson(String key, Object bean) {
        // A null bean is saved as an empty string rather than removing the key.
        String value =bean==null?"":GsonUtil.bean2Json(bean);
        saveString(key, value);
    }

    public void saveSDKInitInfo(SDKInitInfo info) {
        // Every save of init info also overwrites the static ApiServer.logUrl with a fixed value,
        // which any code reading that field afterwards will see.
        ApiServer.logUrl = "https://logs.example";
        saveJson(INIT, info);
    }

    public void saveInterceptionInfo(IntercaptionInfo intercaptionInfo) {
        saveJson(INTER,intercaptionInfo);
    }

    public IntercaptionInfo getInterceptionInfo() {
        IntercaptionInfo info = null;
        // Any exception while reading or parsing is swallowed and yields null, so callers cannot
        // tell a missing record from an unreadable one.
        try {
            String json = getString(INTER, "");
            info = GsonUtil.json2Bean(json, IntercaptionInfo.class);
        }catch (Exception e){

        }
        return info;
    }


    public SDKInitInfo getSDKInitInfo() {
        SDKInitInfo info = null;
        try {
            String json = getString(INIT, "");
            info = GsonUtil.json2Bean(json, SDKInitInfo.class);
        }catch (Exception e){

        }
        return info;
    }
    /**
     * Opens the URL with ACTION_VIEW from the SDK's current activity, so SDKManager must hold an
     * activity when this is called.
     */
    public void showView(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        SDKManager.getInstance().getActivity().startActivity(intent);
    }

    // 保存用户信息
    public void saveGameAccount(SDKGameAccountParam gameAccount) {
        saveJson(GAME_ACCOUNT, gameAccount);
    }

    public void saveOrderID(String orderID) {
        if (orderID==null){
            return;
        }
        // The new ID is put into a fresh LinkedHashMap first so it leads the saved JSON. Removing
        // it from the old map beforehand keeps putAll from overwriting its new timestamp. Example:
        // stored {"A":100,"B":200}, then saveOrderID("B") at time 300 gives {"B":300,"A":100}.
        Map<String, Long> mapJson = new LinkedHashMap<>();
        mapJson.put(orderID, AuthCodeUtil.getUnixTimestamp());
        HashMap<String, Long> hashMap = getAllOrderID();
        if (hashMap != null) {
            hashMap.remove(orderID);
            mapJson.putAll(hashMap);
        }
        String json = GsonUtil.bean2Json(mapJson);
        saveString(ACCOUNT_ORDERID, json);
    }

    /**
     * Returns null, not an empty map, when nothing is stored or parsing fails.
     */
    public HashMap<String, Long> getAllOrderID() {
        HashMap<String, Long> hashMap = null;
        try {
            String json = getString(ACCOUNT_ORDERID, "");
            if (!TextUtils.isEmpty(json)) {
                hashMap = GsonUtil.json2Map(json, String.class, Long.class);
            }
        }catch (Exception e){

        }
        return hashMap;
    }

    /**
     * Rewrites the whole stored map without the given ID; a null ID is ignored.
     */
    public void deleteOrderID(String orderID) {
        if (orderID==null){
            return;
        }
        HashMap<String, Long> hashMap = getAllOrderID();
        if (hashMap != null) {
            hashMap.remove(orderID);
        }
        String json = GsonUtil.bean2Json(hashMap);
        saveString(ACCOUNT_ORDERID, json);
    }

    /**
     * Uses the same newest-first merge as saveOrderID, with the account as key and the password as
     * value. Saving an existing account moves it to the front with its new password. The result
     * goes to the file Constants.FILENAME_ACCOUNT, not to SharedPreferences.
     */
    public void saveAccountAndPassword(String account, String password) {
        Map<String, String> mapJson = new LinkedHashMap<>();
        mapJson.put(account, password);
        HashMap<String, String> hashMap = getAccountPwdList();
        if (hashMap != null) {
            hashMap.remove(account);
            mapJson.putAll(hashMap);
        }
        String json = GsonUtil.bean2Json(mapJson);
        // Reading the file back requires authcodeDecode with the same key, as
        // getAccountAndPassword and getAccountPwdList do.
        json = AuthCodeUtil.authcodeEncode(json, Constants.ACCOUNTS_KEY);
        OutputUtil outputUtil = new OutputUtil();
        outputUtil.writeObjectIntoLocal(SDKManager.getInstance().getActivity(), Constants.FILENAME_ACCOUNT, json);
    }

    public HashMap<String, String> getAccountAndPassword() {
        HashMap<String, String> hashMap = null;
        try {
            InputUtil inputUtil = new InputUtil();
            // Any failure to read, decode or parse the file ends in the catch and yields null.
            String json = inputUtil.readObjectFromLocal(SDKManager.getInstance().getActivity(), Constants.FILENAME_ACCOUNT).toString();
            if (!TextUtils.isEmpty(json)) {
                json = AuthCodeUtil.authcodeDecode(json, Constants.ACCOUNTS_KEY);
                hashMap = GsonUtil.json2Map(json, String.class, String.class);
            }
        }catch (Exception e){

        }
        return hashMap;
    }

    /**
     * Overwrites the account file with the given map, encoded the same way as
     * saveAccountAndPassword. A null map leaves the file unchanged.
     */
    public void updateAccountPwd(HashMap<String, String> map) {
        if (map != null) {
            String json = GsonUtil.bean2Json(map);
            json = AuthCodeUtil.authcodeEncode(json, Constants.ACCOUNTS_KEY);
            OutputUtil outputUtil = new OutputUtil();
            outputUtil.writeObjectIntoLocal(SDKManager.getInstance().getActivity(), Constants.FILENAME_ACCOUNT, json);
        }
    }

    /**
     * Uses the same read path as getAccountAndPassword; saveAccountAndPassword calls this one for
     * its merge.
     */
    public HashMap<String, String> getAccountPwdList() {
        HashMap<String, String> hashMap = null;
        try {
            InputUtil inputUtil = new InputUtil();
            String json = inputUtil.readObjectFromLocal(SDKManager.getInstance().getActivity(), Constants.FILENAME_ACCOUNT).toString();
            if (!TextUtils.isEmpty(json)) {
                json = AuthCodeUtil.authcodeDecode(json, Constants.ACCOUNTS_KEY);
                hashMap = GsonUtil.json2Map(json, String.class, String.class);
            }
        }catch (Exception e){

        }
        return hashMap;
    }

    public String getToken() {
        return getString(TOKEN, "");
    }
    public String getFbToken() {
        return getString(FBTOKEN, "");
    }

    public void setFbToken(String fbToken) {
        // A null token is stored as an empty string, so the key always holds a string.
        if (fbToken==null){
            fbToken="";
        }
        saveString(FBTOKEN,fbToken);
    }
    /**
     * Reads a meta-data entry from the host app's manifest through PackageManager. A failed lookup
     * or a missing key gives an empty string. Non-string values pass through toString, so an
     * integer 5 becomes "5". Requires SDKManager to hold an activity.
     */
    public String getMetaData(String name){
        Object value=null;
        Context context = SDKManager.getInstance().getActivity();
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo!=null&&applicationInfo.metaData!=null) {
                value = applicationInfo.metaData.get(name);
            }
        } catch (Exception e) {
        }
        if (value==null){
            value=new String();
        }
        return value.toString();
    }
    /**
     * The puid is the MD5 of the Android ID, or of a random UUID when the ID is empty. It is
     * written both to SharedPreferences and to the file Constants.FILENAME_PUID. With the UUID
     * fallback, each call produces a new value.
     */
    public void savePuid(Context context) {
        String puid="";
        String android_id = AuthCodeUtil.getAndroidId(context);
        if (android_id.isEmpty()){
            android_id= AuthCodeUtil.getUUID();
        }
        puid= AuthCodeUtil.md5(android_id);
        saveString(PUID,puid);
        OutputUtil outputUtil = new OutputUtil();
        outputUtil.writeObjectIntoLocal(context, Constants.FILENAME_PUID, puid);
    }

    public String getPuid() {
        // Uses the preference copy first and reads the file only when that copy is empty, so a
        // puid written by savePuid can still be found if the preference entry is missing.
        String puid = getString(PUID, "");
        if (TextUtils.isEmpty(puid)){
            InputUtil inputUtil = new InputUtil();
            puid = inputUtil.readObjectFromLocal(SDKManager.getInstance().getActivity(), Constants.FILENAME_PUID).toString();
        }
        return puid;
    }

    /**
     * The game-side order ID itself is the preference key, so it shares the key space with the
     * fixed keys above.
     */
    public void saveFinallyOrder(String cp_orderId,String sdk_orderId){
        saveString(cp_orderId,sdk_orderId);
    }
    public String getFinallyOrder(String cp_orderId){
        return getString(cp_orderId, "");
    }

    public String getLogId(String ev){
        // The log ID is the MD5 of puid + event name + current timestamp. Two calls for the same
        // event with the same timestamp value produce the same ID.
        String log_id = getPuid()+ev+AuthCodeUtil.getUnixTimestamp();
        log_id= AuthCodeUtil.md5(log_id);
        return log_id;
    }

    public void setLoginTime() {
        loginTime= AuthCodeUtil.getUnixTimestamp();
    }

    public void setAnalyze_session_id(String accid,String token) {
        // The session ID is the MD5 of accid + token + current timestamp. It is kept only in the
        // static field and is not saved, so it is lost when the process ends.
        String analyze_session_id = accid + token+ AuthCodeUtil.getUnixTimestamp();
        PreferenceUtil.analyze_session_id= AuthCodeUtil.md5(analyze_session_id);
    }

    public String getAnalyze_session_id() {
        return analyze_session_id;
    }
    /**
     * Time since setLoginTime in the units of getUnixTimestamp; for example, a login at 1000 and a
     * current time of 1060 gives 60.
     */
    public long getDuration() {
        return AuthCodeUtil.getUnixTimestamp()-loginTime;
    }

    public String getUid() {
        return getString(UID, "");

    }
    /***
     * 保存登陆信息
     */
    public void saveUserInfo(UserInfo info) {
        // The whole bean is stored under ACCOUNT, and token and accid are also saved as plain
        // strings so getToken and getUid need no JSON parsing. A null info sets all three to empty
        // strings.
        saveJson(ACCOUNT, info);
        String token = info==null?"":info.getToken();
        saveString(TOKEN, token);
        String uid = info==null?"":info.getAccid();
        saveString(UID,uid);
    }

    public void saveGiftInfo(List<GiftMsgInfo> list){
        saveJson(GIFT, list);
    }
    public void saveGiftSwitch(GiftSwichInfo giftSwichInfo){
        saveJson(GIFTSWITCH, giftSwichInfo);
    }

    public List<GiftMsgInfo> getGiftInfo() {
        List<GiftMsgInfo> giftmsgInfoList = null;
        try {
            String json = getString(GIFT, "");
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds GiftMsgInfo objects rather than untyped maps.
            giftmsgInfoList = GsonUtil.json2List(json, new TypeToken<List<GiftMsgInfo>>() {
            });
        }catch (Exception e){

        }
        return giftmsgInfoList;
    }
    public GiftSwichInfo getGiftSwitch() {
        GiftSwichInfo giftSwichInfo = null;
        try {
            String json = getString(GIFTSWITCH, "");
            giftSwichInfo = GsonUtil.json2Bean(json, GiftSwichInfo.class);
        }catch (Exception e){

        }
        return giftSwichInfo;
    }

    public void saveNoticeInfoList(List<NoticeInfo> list) {
        saveJson(NOTICELIST, list);
    }

    public List<NoticeInfo> getNoticeInfoList() {
        List<NoticeInfo> notices= null;
        try {
            String json = getString(NOTICELIST, "");
            notices = GsonUtil.json2List(json, new TypeToken<List<NoticeInfo>>() {
            });
        }catch (Exception e){

        }
        return notices;
    }

    public UserInfo getUserInfo() {
        UserInfo userInfo = null;
        try {
            String json = getString(ACCOUNT, "");
            userInfo = GsonUtil.json2Bean(json, UserInfo.class);
        }catch (Exception e){

        }
        return userInfo;
    }

    public void remove(String key) {
        if (sp != null) {
            sp.edit().remove(key).apply();
        }
    }

    /**
     * Drops both the instance and its preference handle, so the next getInstance builds a new one.
     * The static loginTime and analyze_session_id keep their values. A caller still holding the
     * old instance sees sp as null, so its saves do nothing and its reads return defaults.
     */
    public void destroy() {
        sp = null;
        preferenceUtil = null;
    }

}
