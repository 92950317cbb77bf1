package com.selvidor.androidsdk.hcsdk;

/**
 * Results of every SDK operation. Local precondition failures in SDKManager report code 1; other
 * codes come from the network layer.
 */
public interface SDKCallBack {
    /**
     * 初始化成功回调
     *
     * @param code
     */
    void initSuccess(int code);

    /**
     * 初始化失败回调
     *
     * @param msg 失败信息
     */
    void initFailed(int code, String msg);

    /**
     * 登陆成功回调
     *
     * @param uid     用户id,返回给游戏方
     * @param token   用户token 返回给游戏方，服务器验证
     * @param account 用户账号
     */
    void loginSuccess(String uid, String token, String account);

    /**
     * 登陆失败回调
     *
     * @param msg 失败信息
     */
    void loginFailed(int code, String msg);

    /**
     * 注销成功回调
     */
    void logoutSuccess();

    /**
     * 注销失败回调
     *
     * @param msg
     */
    void logoutFailed(int code, String msg);

    /**
     * 充值成功回调
     */
    void paySuccess(String cpOrderId);

    /**
     * 充值失败回调
     *
     * @param msg
     */
    void payFailed(int code, String msg);

    /**
     * SDK exit回调
     */
    void exit();

    /**
     * 游戏账号成功回调
     */
    void gameAccountSuccess();

    /**
     * 游戏账号失败回调
     *
     * @param msg
     */
    void gameAccountFailed(int code, String msg);
}
