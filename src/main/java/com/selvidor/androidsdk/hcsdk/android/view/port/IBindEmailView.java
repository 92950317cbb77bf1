/*
 * View contract supplying email, code and password strings, plus a no-argument startTime callback.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

public interface IBindEmailView extends IBaseView {

    String getEmail();

    String getCode();

    String getPwd();

    void startTime();

}
