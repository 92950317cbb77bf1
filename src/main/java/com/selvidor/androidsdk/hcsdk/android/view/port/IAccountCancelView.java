/*
 * View contract supplying an account and password as strings, plus the dismiss and error callbacks
 * from IBaseView.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

public interface IAccountCancelView extends IBaseView {

	String getAccount();
	String getPassword();

}
