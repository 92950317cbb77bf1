/*
 * View contract whose only addition to IBaseView is feedBackStr, which returns a single string.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

public interface IFeedBackView extends IBaseView {

    String feedBackStr();

}
