/*
 * Shows a feedback form on the current activity and counts typed characters against a limit of
 * 400. A FeedBackPresenter submits the form; it reads the text via feedBackStr and reports back
 * with onDismiss or onError. A static instance is reused for as long as the current activity stays
 * the same.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.FeedBackPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.IFeedBackView;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

/**
 * @describe 输入反馈页面
 */
public class InputFeedBackDialog extends BaseDialog<IFeedBackView, FeedBackPresenter<IFeedBackView>> implements View.OnClickListener, IFeedBackView {
    /**
     * One shared instance is reused across shows, built with the activity that is current at the
     * first show and built again when another activity is current.
     */
    private static InputFeedBackDialog mInstance = null;
    private EditText hcFeedbackMsgEt;
    private TextView hcNumberTv;
    private Button hcSubmitBtn;
    private ImageView hcClostIv;

    public InputFeedBackDialog(Activity context) {
        super(context);
    }

    @Override
    public int getLayout() {

        return getLayoutId("selvidor_dialog_input_feedback");
    }

    /**
     * Does nothing without a live, non-finishing activity; otherwise the dialog is rebuilt if the
     * activity has changed and shown only if it is hidden.
     */
    public static void onShowDialog(int requestCode) {
        Activity activity = SDKManager.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mInstance == null || mInstance.mContext != activity) {
            mInstance = new InputFeedBackDialog(activity);
        }
        if (!mInstance.isShowing()) {
            mInstance.onShow(requestCode);
        }
    }


    private void onShow(int requestCode) {
        if (mInstance == null || mInstance.isShowing()) {
            return;
        }
        mInstance.show();
    }

    @Override
    protected FeedBackPresenter createPresenter() {
        return new FeedBackPresenter<IFeedBackView>();
    }


    @Override
    public void initView(View rootView) {
        hcClostIv = rootView.findViewById(getId("iv_hc_clost"));
        hcClostIv.setOnClickListener(this);
        hcFeedbackMsgEt = rootView.findViewById(getId("et_hc_feedback_msg"));
        hcFeedbackMsgEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter uses the untrimmed length, so 12 typed characters show "12/400".
                // Past 400 a toast warns the user, but the text is not cut.
                int size = s.length();
                hcNumberTv.setText(size + "/400");
                if (s.length() > 400) {
                    ToastUtil.show(mContext, MResource.getString(mContext, "hc_feedback_leng_error"));
                }
            }
        });
        hcNumberTv = rootView.findViewById(getId("tv_hc_number"));
        hcSubmitBtn = rootView.findViewById(getId("btn_hc_submit"));
        hcSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == hcSubmitBtn.getId()) {
            // The presenter pulls the message through feedBackStr.
            mPresenter.sendFeedBack();
        } else if (view.getId() == hcClostIv.getId()) {
            dismiss();
        }
    }

    /**
     * Success path: show a toast, then close the dialog.
     */
    @Override
    public void onDismiss() {
        ToastUtil.show(mContext, MResource.getString(mContext, "hc_feedback_succ"));
        dismiss();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(mContext, msg);
    }

    /**
     * Returns the trimmed text. When it is empty, the input field is flagged with an error and an
     * empty string is returned.
     */
    @Override
    public String feedBackStr() {
        String str = hcFeedbackMsgEt.getText().toString().trim();
        if ("".equals(str)) {
            hcFeedbackMsgEt.setError(MResource.getString(mContext, "hc_feedback_error"));
            return "";
        }
        return str;
    }
}
