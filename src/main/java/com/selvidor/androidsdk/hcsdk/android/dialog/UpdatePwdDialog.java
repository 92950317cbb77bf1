/*
 * Dialog for changing the password: the user types the old password, a new one and a repeat of it,
 * and the confirm button asks an UpdatePwdPresenter to carry out the change. The static
 * onShowDialog builds or reuses one instance for the SDK's current Activity and shows it. initView
 * wires the three fields and their clear icons to onClick. The presenter is started with no
 * arguments, and the typed values are exposed through the three getters of IUpdatePwdView.
 * onDismiss and onError report through toasts, and the back action returns to the account menu.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.UpdatePwdPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.IUpdatePwdView;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

/**
 * 修改密码
 */

public class UpdatePwdDialog extends BaseDialog<IUpdatePwdView,UpdatePwdPresenter<IUpdatePwdView>> implements View.OnClickListener, IUpdatePwdView {
    /**
     * One instance is kept in this static field and reused by onShowDialog while the Activity it
     * was built with stays current.
     */
    private static UpdatePwdDialog mInstance = null;
    private LinearLayout hcBackLl;
    /**
     * One clear icon per field, each shown only while its field holds text other than spaces.
     */
    private ImageView hcOldPwdCloseIv,hcNewPwdCloseIv,hcVerifyPwdCloseIv;
    private EditText hcOldPwdEt,hcNewPwdEt,hcVerifyPwdEt;
    private Button hcFindPwdBtn;

    public UpdatePwdDialog(Activity context) {
        super(context);
    }

    public static void onShowDialog() {
        Activity activity = SDKManager.getInstance().getActivity();
        if (activity != null && !activity.isFinishing() ){
            // The stored dialog is replaced when the SDK's current Activity differs from the one
            // it was built with; a null or finishing Activity shows nothing.
            if (mInstance == null || mInstance.mContext != activity) {
                mInstance = new UpdatePwdDialog(activity);
            }
            if (!mInstance.isShowing()) {
                mInstance.onShow();
            }
        }

    }

    private void onShow() {
        if (mInstance != null && !mInstance.isShowing()) {
            mInstance.show();
        }
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_update_pwd_dialog");
    }

    @Override
    protected UpdatePwdPresenter<IUpdatePwdView> createPresenter() {
        return new UpdatePwdPresenter<>();
    }

    @Override
    public void initView(View rootView) {
        hcBackLl = rootView.findViewById(getId("ll_hc_back"));
        hcBackLl.setOnClickListener(this);
        // Each of the three watchers reads a clear icon that is assigned only after all watchers
        // are attached; this works because the watchers run on user edits after initView has
        // returned.
        hcOldPwdEt = rootView.findViewById(getId("et_hc_oldpwd"));
        hcOldPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Uses the trimmed length, so a field of only spaces hides the icon and " x" shows
                // it.
                if (editable.toString().trim().length() > 0) {
                    hcOldPwdCloseIv.setVisibility(View.VISIBLE);
                } else {
                    hcOldPwdCloseIv.setVisibility(View.GONE);
                }
            }
        });
        hcNewPwdEt = rootView.findViewById(getId("et_hc_newpwd"));
        hcNewPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length() > 0) {
                    hcNewPwdCloseIv.setVisibility(View.VISIBLE);
                } else {
                    hcNewPwdCloseIv.setVisibility(View.GONE);
                }
            }
        });
        hcVerifyPwdEt = rootView.findViewById(getId("et_hc_verifypwd"));
        hcVerifyPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length() > 0) {
                    hcVerifyPwdCloseIv.setVisibility(View.VISIBLE);
                } else {
                    hcVerifyPwdCloseIv.setVisibility(View.GONE);
                }
            }
        });

        hcOldPwdCloseIv = rootView.findViewById(getId("iv_hc_oldpwd_close"));
        hcOldPwdCloseIv.setOnClickListener(this);
        hcNewPwdCloseIv = rootView.findViewById(getId("iv_hc_newpwd_close"));
        hcNewPwdCloseIv.setOnClickListener(this);
        hcVerifyPwdCloseIv = rootView.findViewById(getId("iv_hc_verifypwd_close"));
        hcVerifyPwdCloseIv.setOnClickListener(this);
        hcFindPwdBtn = rootView.findViewById(getId("btn_hc_findpwd"));
        hcFindPwdBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks for which isFastClick reports true for the view id are dropped before any branch
        // runs.
        if (ButtonClickUtils.isFastClick(view.getId())) {
            return;
        }
        // Back closes this dialog and reopens the account menu with Constants.REQUESTCODE, the
        // same route UnBindEmailDialog uses.
        if (view.getId() == hcBackLl.getId()) {
            dismiss();
            AccountMenuDialog.onShowDialog(Constants.REQUESTCODE);
        } else if (view.getId() == hcOldPwdCloseIv.getId()) {
            hcOldPwdEt.setText("");
        }else if (view.getId() == hcNewPwdCloseIv.getId()) {
            hcNewPwdEt.setText("");
        }else if (view.getId() == hcVerifyPwdCloseIv.getId()) {
            hcVerifyPwdEt.setText("");
        }else if (view.getId() == hcFindPwdBtn.getId()) {
            // No values are passed; they are exposed through getOldPassword, getNewPassword and
            // getVerifyPassword.
            mPresenter.updatePwd();
        }
    }


    @Override
    public String getOldPassword() {
        // The getters trim surrounding spaces, so a password typed as " abc " is handed over as
        // "abc".
        return hcOldPwdEt.getText().toString().trim();
    }

    @Override
    public String getNewPassword() {
        return hcNewPwdEt.getText().toString().trim();
    }

    @Override
    public String getVerifyPassword() {
        return hcVerifyPwdEt.getText().toString().trim();
    }

    @Override
    public void onDismiss() {
        // Shows the resource text before closing, and nothing else is reopened after it.
        ToastUtil.show(mContext,MResource.getString(mContext,"hc_toast_update_pwd"));
        dismiss();
    }

    @Override
    public void onError(String msg) {
        // The message is shown as given, and the dialog stays open so the fields can be corrected.
        ToastUtil.show(mContext,msg);
    }
}
