/*
 * A centered, wrap-content loading spinner, kept as one instance per current Activity; getInstance
 * builds or reuses it for callers to show and dismiss.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.BasePresenter;
import com.selvidor.androidsdk.hcsdk.android.view.LoadingIndicatorView;

public class LoadingDialog extends BaseDialog {


    private static LoadingDialog mInstance = null;


    public static LoadingDialog getInstance() {
        Activity activity = SDKManager.getInstance().getActivity();
        // With a null or finishing Activity no new dialog is built, so the previous instance is
        // returned; it may be null or tied to an older Activity.
        if (activity != null && !activity.isFinishing()) {
            if (mInstance == null || mInstance.mContext != activity) {
                mInstance = new LoadingDialog(activity);
            }
        }
        return mInstance;
    }

    private LoadingDialog(Activity context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_loading");
    }

    @Override
    public void initView(View rootView) {
        LoadingIndicatorView mLoadingView = rootView.findViewById(getId("hc_loading_indicator"));
        // The indicator style is chosen by its name string and drawn in dark gray.
        mLoadingView.setIndicatorColor(Color.parseColor("#333333"));
        mLoadingView.setIndicator("BallClipRotatePulseIndicator");
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getWindowLayoutParamsWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWindowLayoutParamsHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWindowGravity() {
        return Gravity.CENTER;
    }
}
