/*
 * Shows a two-button alert on the SDK's current activity, kept as one shared instance tied to that
 * activity. Callers pick a mode through one of the set*View methods, which records a type code and
 * hands the title and content to the presenter. The presenter reads the text views and the type
 * back through the IAlertView getters. Cancel closes the dialog locally, while confirm is handed
 * to the presenter, which can close it through onDismiss or report a message through onError.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.AlertPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.IAlertView;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

public class AlertDialog extends BaseDialog<IAlertView, AlertPresenter<IAlertView>> implements View.OnClickListener, IAlertView {

    /**
     * Shared by all callers and rebuilt when the SDK activity changes, so it holds the dialog of
     * at most one activity.
     */
    private static AlertDialog mInstance = null;
    private View mConfirmView;
    private View mCancelView;
    private TextView mTitleView;
    private TextView mContentView;
    /**
     * Type code the presenter reads through getType(): the setters below store 1 for exit, 0 for
     * logout and 2 for permission. It stays 0 until a setter runs.
     */
    private int mType;

    /**
     * The instance is created only while the SDK activity is alive. If it is null or finishing,
     * whatever instance already exists is returned, which may be null, so callers must check. An
     * instance built for an earlier activity is replaced by one for the current activity.
     */
    public static AlertDialog getInstance() {
        Activity activity = SDKManager.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            return mInstance;
        }
        if (mInstance == null || mInstance.mContext != activity) {
            mInstance = new AlertDialog(activity);
        }
        return mInstance;
    }

    //关闭正在显示的单例对话框
    private static void dismissDialog() {
        // This acts on the static instance rather than on this, and does nothing when there is no
        // instance or it is hidden.
        if (mInstance != null && mInstance.isShowing()) mInstance.dismiss();
    }

    private AlertDialog(Activity context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_alert");
    }

    @Override
    public void initView(View rootView) {
        mTitleView = rootView.findViewById(getId("hc_alert_title"));
        mContentView = rootView.findViewById(getId("hc_alert_content"));
        mCancelView = rootView.findViewById(getId("hc_alert_cancel"));
        mConfirmView = rootView.findViewById(getId("hc_alert_confirm"));

        mCancelView.setOnClickListener(this);
        mConfirmView.setOnClickListener(this);
    }

    @Override
    protected AlertPresenter<IAlertView> createPresenter() {
        return new AlertPresenter<>();
    }

    public void setExitView(String title, String content) {
        // The type is stored before setView, so it is already current if the presenter reads
        // getType() during that call.
        mType = 1;
        mPresenter.setView(title, content);
    }

    public void setLogoutView(String title, String content) {
        mType = 0;
        mPresenter.setView(title, content);
    }
    public void setPermissionView(String title, String content){
        mType = 2;
        mPresenter.setView(title, content);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by view id, and cancel closes the dialog without involving the
        // presenter.
        if (v.getId() == mCancelView.getId()) {
            dismissDialog();
        }
        if (v.getId() == mConfirmView.getId()) {
            mPresenter.onConfirm();
        }
    }

    @Override
    public TextView getTitleView() {
        return mTitleView;
    }

    @Override
    public TextView getContentView() {
        return mContentView;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public void onDismiss() {
        dismissDialog();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(mContext,msg);
    }
}
