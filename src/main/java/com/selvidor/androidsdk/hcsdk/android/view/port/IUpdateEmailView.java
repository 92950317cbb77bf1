/*
 * View contract with the same members as IBindEmailView: email, code and password getters, and
 * startTime.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

public interface IUpdateEmailView extends IBaseView {

  String getEmail();

  String getCode();

  String getPwd();

  void startTime();
}
