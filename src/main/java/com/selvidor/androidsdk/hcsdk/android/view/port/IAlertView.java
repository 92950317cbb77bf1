/*
 * View contract exposing an int type and the title and content TextViews, so a caller can fill
 * them directly.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

import android.widget.TextView;

public interface IAlertView extends IBaseView {

    int getType();

    TextView getTitleView();

    TextView getContentView();

    /**
     * Re-declares IBaseView.onDismiss with the same signature, so the contract is unchanged.
     */
    @Override
    void onDismiss();

}
