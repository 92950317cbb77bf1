/*
 * View contract with the same four kinds of members as IBindEmailView: email, code, startTime, and
 * a password through getPassword instead of getPwd.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

public interface IFindPwdView extends IBaseView {

    void startTime();

    String getEmail();

    String getPassword();

    String getCode();

}
