/*
 * Shows the account and password in a dialog, then captures the dialog's own root view as a
 * screenshot and reports the outcome in its status icon and message. The constructor writes into
 * views that only initView assigns, so it depends on the base constructor having run initView
 * before it returns. initView also stores the root view that is handed to ScreenshotUtil.viewShot,
 * and the result comes back through ShotCallback. The single button only dismisses the dialog.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.android.presenter.BasePresenter;
import com.selvidor.androidsdk.hcsdk.util.AuthCodeUtil;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.androidsdk.hcsdk.util.ScreenshotUtil;

public class ScreenshotDialog extends BaseDialog implements View.OnClickListener {
    private ImageView hcScrennshotStateIv;
    private TextView hcScrennshotMsgTv;
    private TextView hcAccountTv;
    private TextView hcPwd;
    private Button hcEnterGameBtn;
    private View view;


    public ScreenshotDialog(Activity context, String account, String pwd) {
        super(context);
        hcAccountTv.setText(account);
        hcPwd.setText(pwd);

        PreferenceUtil.getInstance().getSDKInitInfo();
        // The captured view is the root stored by initView, and the account and password are set
        // on it just before the capture is requested.
        ScreenshotUtil.viewShot(mContext, view, new ShotCallback() {
            @Override
            public void onScreenshotStatus(boolean flag) {
                AuthCodeUtil.getAppLang();
                // On failure only the message changes, and the icon keeps whatever image the
                // layout gives it.
                if (flag) {
                    hcScrennshotStateIv.setImageResource(MResource.getDrawableId(mContext, "selvidor_succeed"));
                    hcScrennshotMsgTv.setText(MResource.getString(mContext, "hc_screenshots_success"));
                } else {
                    hcScrennshotMsgTv.setText(MResource.getString(mContext, "hc_screenshots_error"));
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_srceenshot");
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(View rootView) {
        this.view = rootView;
        hcScrennshotStateIv = rootView.findViewById(getId("iv_hc_scrennshot_state"));
        hcScrennshotMsgTv = rootView.findViewById(getId("tv_hc_scrennshot_msg"));
        hcAccountTv = rootView.findViewById(getId("tv_hc_account"));
        hcPwd = rootView.findViewById(getId("tv_hc_pwd"));
        hcEnterGameBtn = rootView.findViewById(getId("btn_hc_enter_game"));
        hcEnterGameBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A repeated click on the same view id inside the fast-click window is ignored before any
        // action runs.
        if (ButtonClickUtils.isFastClick(view.getId())) {
            return;
        }
        if (view.getId() == hcEnterGameBtn.getId()) {
            dismiss();
        }
    }
    /**
     * Receives the screenshot result: true when the capture succeeded, false when it failed.
     */
    public interface ShotCallback {
        void onScreenshotStatus(boolean flag);

    }

}
