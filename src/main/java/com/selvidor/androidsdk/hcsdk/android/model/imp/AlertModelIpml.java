/*
 * Handles the confirm action of SDK alert dialogs and fills the dialog's text views. onConfirm
 * dispatches on the type to the login manager or to the app's permission settings screen, and
 * setView supplies a default title when none is given.
 */
package com.selvidor.androidsdk.hcsdk.android.model.imp;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.model.IAlertModel;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.yilehudong.permission.AndPermission;

public class AlertModelIpml implements IAlertModel {
    @Override
    public void onConfirm(int type, AlertListener listener) {
        // 0: logout, 1: exit game, 2: open permission settings
        if (type == 0) {
            SDKManager.getInstance().getLoginManager().logoutSuccess(listener);
        }
        if (type == 1) {
            SDKManager.getInstance().getLoginManager().exitSuccess(listener);
        }
        // The settings screen opens only while the activity exists and is not finishing, but
        // onSuccess is called either way. A type other than 0, 1 or 2 never calls the listener.
        if (type == 2) {
            Activity mActivity = SDKManager.getInstance().getActivity();
            if (mActivity != null && !mActivity.isFinishing()) {
                AndPermission.with(mActivity)
                        .runtime()
                        .setting()
                        .start();

            }
            listener.onSuccess();
        }
    }

    @Override
    public void setView(TextView mTitleView, TextView mContentView, String title, String content) {
        if (mTitleView != null) {
            if (!TextUtils.isEmpty(title)) {
                mTitleView.setText(title);
            } else {
                // A null or empty title falls back to the hc_alert_title resource string.
                mTitleView.setText(MResource.getString(SDKManager.getInstance().getActivity(), "hc_alert_title"));
            }
        }
        // An empty content leaves the view's current text unchanged, unlike the title, which
        // always gets a value.
        if (mContentView != null && !TextUtils.isEmpty(content)) {
            mContentView.setText(content);
        }
    }
}
