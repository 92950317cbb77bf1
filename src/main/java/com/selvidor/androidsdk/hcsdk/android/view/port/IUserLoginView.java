/*
 * View contract supplying the entered account and password, plus a no-argument refreshData
 * callback.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

public interface IUserLoginView extends IBaseView {

    /**
     * 获取输入的账号
     */
    String getAccount();

    /**
     * 获取输入的密码
     */
    String getPassword();

    void refreshData();

}
