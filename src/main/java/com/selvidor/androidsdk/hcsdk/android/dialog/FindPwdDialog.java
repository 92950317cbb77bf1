/*
 * Shows a password-recovery dialog on the SDK's current activity. The dialog implements
 * IFindPwdView, so a FindPwdPresenter can read the email, code and new password through the
 * getters and report back through startTime, onDismiss and onError. Tapping the get-code button
 * asks the presenter to send a code. startTime then runs a 60-second countdown, and while it runs
 * getCodeState is false so further taps are ignored until onFinish sets it again. Both the back
 * button and a successful reset return to the account login dialog.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.FindPwdPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.IFindPwdView;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.util.AuthCodeUtil;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

/**
 * Password recovery dialog with fields for email, emailed code and new password. One instance is
 * kept in a static field and reused across shows on the same activity.
 */
public class FindPwdDialog extends BaseDialog<IFindPwdView, FindPwdPresenter<IFindPwdView>> implements View.OnClickListener, IFindPwdView {
    /**
     * Built with the activity that is current at the first show and kept while it stays current,
     * so later shows reuse that dialog.
     */
    private static FindPwdDialog mInstance = null;
    private LinearLayout hcBackLl;
    private EditText hcEmailEt;
    private EditText hcCodeEt;
    private EditText hcNewPwdEt;
    private ImageView hcEmailCloseIv;
    private ImageView hcCodeCloseIv;
    private ImageView hcNewPwdCloseIv;
    private Button hcGetCodeBtn;
    private Button hcFindPwdBtn;
    /**
     * Built on the first startTime call and reused on every later one.
     */
    private MyCountDownTimer myCountDownTimer;
    /**
     * True while a code may be requested; the countdown sets it false on each tick and true again
     * when it finishes.
     */
    private boolean getCodeState = true;


    public FindPwdDialog(Activity context) {
        super(context);

    }

    /**
     * Does nothing when SDKManager has no activity or that activity is finishing. A new dialog is
     * built when none exists or the cached one belongs to another activity, so the shared instance
     * is only ever shown on the activity it was built with.
     */
    public static void onShowDialog(int requestCode) {
        Activity activity = SDKManager.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mInstance == null || mInstance.mContext != activity) {
            mInstance = new FindPwdDialog(activity);
        }
        if (!mInstance.isShowing()) {
            mInstance.onShow();
        }
    }

    /**
     * Repeats the visibility guard and acts on the shared instance, so the dialog is never shown
     * twice.
     */
    private void onShow() {
        if (mInstance == null || mInstance.isShowing()) {
            return;
        }
        mInstance.show();
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_find_pwd_dialog");
    }

    @Override
    protected FindPwdPresenter<IFindPwdView> createPresenter() {
        return new FindPwdPresenter<IFindPwdView>();
    }

    @Override
    public void initView(View rootView) {
        hcBackLl = rootView.findViewById(getId("ll_hc_back"));
        hcBackLl.setOnClickListener(this);
        hcEmailEt = rootView.findViewById(getId("et_hc_email"));
        // Each field's watcher shows its clear icon while the trimmed text is non-empty and hides
        // it otherwise, so a field holding only spaces shows no icon.
        hcEmailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString().trim();
                if (text.length() > 0) {
                    hcEmailCloseIv.setVisibility(View.VISIBLE);
                } else {
                    hcEmailCloseIv.setVisibility(View.GONE);
                }
            }
        });

        hcCodeEt = rootView.findViewById(getId("et_hc_code"));
        hcCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString().trim();
                if (text.length() > 0) {
                    hcCodeCloseIv.setVisibility(View.VISIBLE);
                } else {
                    hcCodeCloseIv.setVisibility(View.GONE);
                }

            }
        });

        hcNewPwdEt = rootView.findViewById(getId("et_hc_newpwd"));
        hcNewPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString().trim();
                if (text.length() > 0) {
                    hcNewPwdCloseIv.setVisibility(View.VISIBLE);
                } else {
                    hcNewPwdCloseIv.setVisibility(View.GONE);
                }

            }
        });
        hcEmailCloseIv = rootView.findViewById(getId("iv_hc_email_close"));
        hcEmailCloseIv.setOnClickListener(this);
        hcCodeCloseIv = rootView.findViewById(getId("iv_hc_code_close"));
        hcCodeCloseIv.setOnClickListener(this);
        hcNewPwdCloseIv = rootView.findViewById(getId("iv_hc_newpwd_close"));
        hcNewPwdCloseIv.setOnClickListener(this);
        hcGetCodeBtn = rootView.findViewById(getId("btn_hc_get_code"));
        hcGetCodeBtn.setOnClickListener(this);
        hcFindPwdBtn = rootView.findViewById(getId("btn_hc_findpwd"));
        hcFindPwdBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Repeated taps on the same view in quick succession are dropped; ButtonClickUtils judges
        // this by view id.
        if (ButtonClickUtils.isFastClick(view.getId())) {
            return;
        }
        if (view.getId() == hcBackLl.getId()) {

            // The login dialog is opened before this one is dismissed.
            AccountLoginDialog.onShowDialog(Constants.REQUESTCODE);
            dismiss();

        } else if (view.getId() == hcEmailCloseIv.getId()) {
            hcEmailEt.setText("");
        } else if (view.getId() == hcCodeCloseIv.getId()) {
            hcCodeEt.setText("");
        } else if (view.getId() == hcNewPwdCloseIv.getId()) {
            hcNewPwdEt.setText("");
        } else if (view.getId() == hcGetCodeBtn.getId()) {//验证码
            // Sends only when no countdown is running, which avoids requesting a second code
            // within the 60 seconds.
            if (getCodeState) {
                mPresenter.sendEmailCode();
            }
        } else if (view.getId() == hcFindPwdBtn.getId()) {
            // The presenter reads the email, code and new password through the getters below.
            mPresenter.findPwd();
        }
    }

    /**
     * Success path: show a toast, close this dialog, then return to the account login dialog.
     */
    @Override
    public void onDismiss() {
        ToastUtil.show(mContext, MResource.getString(mContext, "hc_find_pwd_success"));
        dismiss();
        AccountLoginDialog.onShowDialog(Constants.REQUESTCODE);

    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(mContext, msg);
    }

    /**
     * All three getters trim, so input made only of spaces reads as an empty string.
     */
    @Override
    public String getEmail() {
        return hcEmailEt.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return hcCodeEt.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return hcNewPwdEt.getText().toString().trim();
    }

    @Override
    public void startTime() {
        // The toast naming the address appears only when the email field is non-empty. Its wording
        // picks English, Spanish or Portuguese by app language and falls back to Chinese for any
        // other value.
        if (!TextUtils.isEmpty(getEmail())) {
            String lang = AuthCodeUtil.getAppLang();
            if ("en".equals(lang)) {
                ToastUtil.show(mContext, "Verification code sent to:" + getEmail() + " mail");
            } else if ("es".equals(lang)) {
                ToastUtil.show(mContext, "Código de verificación enviado a：" + getEmail() + "Correo");
            } else if ("pt".equals(lang)) {
                ToastUtil.show(mContext, "Código de verificação enviado para：" + getEmail() + "Correspondência");
            } else {
                ToastUtil.show(mContext, "验证码发送至：" + getEmail() + "邮箱");
            }
        }
        // The timer runs 60 × 1000 = 60000 ms in 1000 ms steps. Calling start on the reused timer
        // restarts the full 60-second count.
        if (myCountDownTimer == null) {
            long interval = 1000;
            myCountDownTimer = new MyCountDownTimer(60 * interval, interval);
        }
        myCountDownTimer.start();
    }


    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Cleared on every tick so a get-code tap during the countdown is ignored.
            getCodeState = false;

            // Shows whole seconds left by integer division; for example, 59400 ms displays "59s".
            hcGetCodeBtn.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // The label is chosen by app language in the same way as the toast in startTime.
            String lang = AuthCodeUtil.getAppLang();
            if ("en".equals(lang)) {
                hcGetCodeBtn.setText("Reacquire");
            } else if ("es".equals(lang)) {
                hcGetCodeBtn.setText("Re-adquirir");
            } else if ("pt".equals(lang)) {
                hcGetCodeBtn.setText("Readquirir");
            } else {
                hcGetCodeBtn.setText("重新获取");
            }


            // Allows the button to request a code again.
            getCodeState = true;
        }
    }
}
