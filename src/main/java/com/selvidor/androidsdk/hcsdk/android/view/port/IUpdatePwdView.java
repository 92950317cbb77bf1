/*
 * View contract supplying old, new and verify password strings. Unlike the email views, it has no
 * startTime.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

public interface IUpdatePwdView extends IBaseView {

    String getOldPassword();

    String getNewPassword();

    String getVerifyPassword();
}
