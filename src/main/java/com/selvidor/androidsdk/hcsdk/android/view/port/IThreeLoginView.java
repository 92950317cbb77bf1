/*
 * View contract that receives login types as a List<TherrLoginTypeInfo>. Besides the inherited
 * onError, it declares a separate error(String) method, so implementers must provide both.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

import com.selvidor.androidsdk.hcsdk.bean.TherrLoginTypeInfo;

import java.util.List;

public interface IThreeLoginView extends IBaseView {

    void loadLoginType(List<TherrLoginTypeInfo> therrLoginTypeInfoList);

    void error(String err);

}
