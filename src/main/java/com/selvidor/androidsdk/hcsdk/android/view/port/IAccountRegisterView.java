/*
 * View contract for registration. It supplies an account, a password and a boolean manual state,
 * and receives the resulting UserInfo through accountRegister.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

import com.selvidor.androidsdk.hcsdk.bean.UserInfo;

public interface IAccountRegisterView extends IBaseView {

	/**
	 * 获取账号
	 */
	String getAccount();

	/**
	 * 获取密码
	 */
	String getPassword();

	boolean getManualState();

	void accountRegister(UserInfo userInfo);

}
