/*
 * Shows the account-center menu as a list fetched through AccountMenuPresenter and routes each
 * tapped entry to its dialog. Entries are recognised by their display name in any of four
 * languages, so a name outside those strings does nothing when tapped. Most routes dismiss the
 * menu first; the gift center stays open with a toast while the saved gift switch is disabled. A
 * single static instance is reused through onShowDialog.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.adapter.AccountMenuAdapter;
import com.selvidor.androidsdk.hcsdk.android.presenter.AccountMenuPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.IAccountMenuView;
import com.selvidor.androidsdk.hcsdk.bean.GiftMsgInfo;
import com.selvidor.androidsdk.hcsdk.bean.GiftSwichInfo;
import com.selvidor.androidsdk.hcsdk.bean.TherrLoginTypeInfo;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

import java.util.List;

/**
 * @describe 账号中心菜单
 */

public class AccountMenuDialog extends BaseDialog<IAccountMenuView, AccountMenuPresenter<IAccountMenuView>> implements View.OnClickListener, IAccountMenuView, AdapterView.OnItemClickListener {

    private LinearLayout hcBackLl;
    private ListView hcAccountMenuLv;
    private AccountMenuAdapter accountMenuAdapter;

    /**
     * One shared instance, created on the first successful show and reused while its activity
     * stays current.
     */
    private static AccountMenuDialog mInstance = null;

    /**
     * No show happens without a current, non-finishing activity, and a changed activity means a
     * new instance.
     */
    public static void onShowDialog(int type) {
        Activity activity = SDKManager.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mInstance == null || mInstance.mContext != activity) {
            mInstance = new AccountMenuDialog(activity);
        }

        if (!mInstance.isShowing()) {
            mInstance.onShow();
        }
    }

    private void onShow() {
        if (mInstance != null && !mInstance.isShowing()) {
            mInstance.show();
        }
    }

    public AccountMenuDialog(Activity context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        if (ButtonClickUtils.isFastClick(view.getId())) {
            return;
        }
        if (view.getId() == hcBackLl.getId()) {
            dismiss();
        }
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_account_message");
    }

    @Override
    protected AccountMenuPresenter<IAccountMenuView> createPresenter() {
        return new AccountMenuPresenter<>();
    }

    @Override
    public void initView(View rootView) {
        hcBackLl = rootView.findViewById(getId("ll_hc_back"));
        hcBackLl.setOnClickListener(this);
        hcAccountMenuLv = rootView.findViewById(getId("lv_hc_account_menu"));
        hcAccountMenuLv.setOnItemClickListener(this);
        // The request starts as soon as the views exist, and the list stays empty until
        // loadAccountMenu supplies items.
        mPresenter.getAccountMenu();
    }

    @Override
    public void loadAccountMenu(List<TherrLoginTypeInfo> accountMenuInfoList) {
        accountMenuAdapter = new AccountMenuAdapter(mContext, accountMenuInfoList);
        hcAccountMenuLv.setAdapter(accountMenuAdapter);
    }

    /**
     * Gift data is only stored in preferences here, for later readers of PreferenceUtil.
     */
    @Override
    public void loadGift(List<GiftMsgInfo> giftMsgInfo) {
        PreferenceUtil.getInstance().saveGiftInfo(giftMsgInfo);
    }

    @Override
    public void error(String msg) {
        ToastUtil.show(mContext, msg);
    }

    /**
     * Taps can only come after loadAccountMenu has set the adapter, since the list has no items
     * before then.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TherrLoginTypeInfo therrLoginTypeInfo = (TherrLoginTypeInfo) accountMenuAdapter.getItem(position);
        String name = therrLoginTypeInfo.getLogin_type_name();
        if ("修改密码".equals(name) || "update password".equals(name) || "cambiar la contraseña".equals(name) || "alterar a senha".equals(name)) {
            dismiss();
            UpdatePwdDialog.onShowDialog();
        } else if ("绑定邮箱".equals(name) || "bind email".equals(name) || "Vincular correo electrónico".equals(name) || "E-mail de link".equals(name)) {
            dismiss();
            BindEmailDialog.onShowDialog();
        } else if ("充值纪录".equals(name) || "recharge record".equals(name) || "Registro de recarga".equals(name) || "Recarregar registro".equals(name)) {
            dismiss();
            RechargeRecordDialog.onShowDialog(Constants.REQUESTCODE);
        } else if ("账号注销".equals(name) || "account cancel".equals(name) || "Cancelación de cuenta".equals(name) || "Cancelamento de conta".equals(name)) {
            dismiss();
            // Type 2 makes the cancel dialog return here on back and log out on success.
            AccountCancelDialog.onShowDialog(2);
        } else if ("礼包中心".equals(name) || "Gift Pack Center".equals(name) || "Centro de paquetes de regalo".equals(name) || "Centro de pacotes de presentes".equals(name)) {
            GiftSwichInfo giftSwichInfo = PreferenceUtil.getInstance().getGiftSwitch();
            // An enabled value of 0 keeps the menu open and shows a toast instead of the gift
            // center.
            if (giftSwichInfo.getEnabled() == 0) {
                ToastUtil.show(mContext, MResource.getString(mContext, "hc_facebook_community_error"));
            } else {
                dismiss();
                GiftCenterDialog.onShowDialog();
            }

        } else if ("已绑邮箱".equals(name) || "(bound)bind email".equals(name) || "Dirección de correo electrónico vinculada".equals(name) || "Endereço de e-mail vinculado".equals(name)) {
            dismiss();
            UnBindEmailDialog.onShowDialog();
        }
    }

}
