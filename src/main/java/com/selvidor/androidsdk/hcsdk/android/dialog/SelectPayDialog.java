/*
 * Lets the player pick a payment channel for one purchase and places the order through the
 * presenter. onShowDialog stores the pay parameters and asks the presenter for the channel list.
 * getPayList receives the balance, amount and channels, and either orders a lone google or
 * catappult channel at once or fills the list. Picking a coin channel opens a confirmation
 * comparing balance with amount, while any other channel is ordered directly with orderUpload.
 * Closing the list, cancelling the confirmation and onError each report a failed payment with code
 * 1 to the pay manager.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.adapter.SelectPayAdapter;
import com.selvidor.androidsdk.hcsdk.android.presenter.SelectPayPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.ISelectPayView;
import com.selvidor.androidsdk.hcsdk.bean.PayResponse;
import com.selvidor.androidsdk.hcsdk.bean.PayTypeInfo;
import com.selvidor.androidsdk.hcsdk.bean.PlatformCoinRecordInfo;
import com.selvidor.androidsdk.hcsdk.bean.RechargeRecordInfo;
import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;
import com.selvidor.androidsdk.hcsdk.bean.WalletInfo;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

import java.util.List;

/**
 * One instance is kept in mInstance and reused for every payment on the same activity. The dialog
 * is shown only when the presenter calls onShow(), not when data is set.
 */
public class SelectPayDialog extends BaseDialog<ISelectPayView, SelectPayPresenter<ISelectPayView>> implements View.OnClickListener, ISelectPayView {
    private static SelectPayDialog mInstance = null;
    private ImageView hcSelectPayCloseIv;
    private ListView hcPayListLv;
    private TextView hcBalance;
    /**
     * Price of the current purchase and the player's coin balance. Both are set by getPayList and
     * used by the coin check and the confirmation text.
     */
    private int amount;
    private int balance;
    private SelectPayAdapter selectPayAdapter;
    /**
     * Channel list from the last getPayList; its size is the scroll target of the get-more link.
     */
    private List<PayTypeInfo> list;
    private TextView hcGetMore;
    private SDKPayParam mSDKPayParam;
    /**
     * The coin confirmation alert, kept so onDismiss can close it together with the list.
     */
    private Dialog alertDialog;

    /**
     * The parameters are stored before the list is requested because item clicks and every
     * orderUpload read mSDKPayParam.
     */
    private void setData(SDKPayParam sdkPayParam) {
        this.mSDKPayParam=sdkPayParam;
        mPresenter.getPayList(mSDKPayParam.getCp_goods_id());
    }

    public static void onShowDialog(SDKPayParam sdkPayParam) {
        Activity activity = SDKManager.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        // Created with the activity current at that time; later calls on that activity reuse it.
        if (mInstance == null || mInstance.mContext != activity) {
            mInstance = new SelectPayDialog(activity);
        }
        // While the dialog is showing, a new request is dropped and the current payment's
        // parameters stay in place.
        if (!mInstance.isShowing()) {
            mInstance.setData(sdkPayParam);
        }
    }

    public SelectPayDialog(Activity context) {
        super(context);
    }


    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_select_pay");
    }

    @Override
    protected SelectPayPresenter<ISelectPayView> createPresenter() {
        return new SelectPayPresenter<>();
    }

    @Override
    public void initView(View rootView) {
        hcSelectPayCloseIv = rootView.findViewById(getId("hc_select_pay_close"));
        hcSelectPayCloseIv.setOnClickListener(this);
        hcGetMore = rootView.findViewById(getId("tv_hc_get_more"));
        hcGetMore.setOnClickListener(this);
        hcPayListLv = rootView.findViewById(getId("lv_hc_payList"));
        hcBalance = rootView.findViewById(getId("tv_hc_balance"));
        hcPayListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Coin payment needs a balance of at least the amount. For example, a balance of
                // 99 against an amount of 100 shows the hint instead of the confirmation.
                PayTypeInfo payTypeInfo = (PayTypeInfo) selectPayAdapter.getItem(position);
                if (payTypeInfo.getChannel_code().equals("coin")) {
                    if (balance >= amount) {
                        // The list is closed first, so only the confirmation remains on screen.
                        dismiss();
                        showDialog(mSDKPayParam,payTypeInfo.getCode(), payTypeInfo.getExt());
                    } else {
                        String hintStr = mContext.getString(MResource.getStringID(mContext, "hc_platform_hint"), balance, amount);
                        ToastUtil.show(mContext, hintStr);
                    }

                } else {
                    // Other channels skip the confirmation and go straight to ordering with the
                    // item's code and ext.
                    mPresenter.orderUpload(mSDKPayParam,payTypeInfo.getCode(), payTypeInfo.getExt());
                }
            }
        });
    }


    /**
     * Builds a fresh confirmation alert on each call, with text formatted from the stored balance
     * and amount. The confirm button orders with the given type and wallet info but does not close
     * the alert itself; onDismiss closes it.
     */
    public void showDialog( SDKPayParam sdkPayParam,String type,WalletInfo walletInfo) {

        View view = LayoutInflater.from(mContext).inflate(getLayoutId( "selvidor_dialog_pay_confirmation"), null);
        TextView contentView = view.findViewById(getId("hc_alert_content"));
        TextView cancelView = view.findViewById(getId("hc_alert_cancel"));
        TextView okView = view.findViewById(getId("hc_alert_confirm"));

        String str = mContext.getString(MResource.getStringID(mContext, "hc_platform_msg"), balance, amount);
        contentView.setText(str);
        alertDialog = new AlertDialog.Builder(mContext, MResource.getStyleId(mContext, "hc_dialog_no_border")).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // The inflated layout is set on the window after show(), so it takes the place of the
        // alert's default content.
        window.setContentView(view);
        // Only the layout's own background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The list is already closed, so cancelling here ends the payment as closing does.
                SDKManager.getInstance().getPayManager().payFailed(1, "取消支付！");
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.orderUpload(mSDKPayParam,type, walletInfo);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (ButtonClickUtils.isFastClick(view.getId())) {
            return;
        }
        // Closing the list counts as a cancelled payment and is reported as a failure with code 1.
        if (view.getId() == hcSelectPayCloseIv.getId()) {
            dismiss();
            SDKManager.getInstance().getPayManager().payFailed(1, "取消支付！");
        }else if(view.getId() == hcGetMore.getId()){
            // Scrolls toward position list.size(), the end of the list, over 500 ms; list is the
            // one stored by getPayList.
            hcPayListLv.smoothScrollToPosition(list.size(),500);
        }
    }

    /**
     * Closes both the list and any coin confirmation, so the alert is not left open after the
     * payment ends.
     */
    @Override
    public void onDismiss() {
        dismiss();
        if (alertDialog!=null){
            alertDialog.dismiss();
        }
    }

    @Override
    public void onShow() {
        show();
    }

    /**
     * Reports the failure to the pay manager with code 1 and the presenter's message, then shows
     * that message.
     */
    @Override
    public void onError(String msg) {
        SDKManager.getInstance().getPayManager().payFailed(1, msg);
        ToastUtil.show(mContext, msg);
    }

    @Override
    public void onGoPay(String msg, PayResponse response) {


    }

    @Override
    public void getRechargeRecordList(List<RechargeRecordInfo> list) {
    }

    @Override
    public void getPayList(int balance, int amount, List<PayTypeInfo> list) {
        // The values are stored before the branch so the coin check and the confirmation read this
        // response's numbers.
        this.amount = amount;
        this.balance = balance;
        this.list = list;
        // With a single google or catappult option, no list is shown and it is ordered at once.
        // Any other single channel is listed like several, so the user can pay or close.
        if (list.size() == 1 && (list.get(0).getChannel_code().equals("google")
                || list.get(0).getChannel_code().equals("catappult"))) {
            PayTypeInfo payTypeInfo = list.get(0);
            if (payTypeInfo.getChannel_code().equals("google")) {
                mPresenter.orderUpload(mSDKPayParam,payTypeInfo.getCode(), payTypeInfo.getExt());
            }
            if (payTypeInfo.getChannel_code().equals("catappult")) {
                mPresenter.orderUpload(mSDKPayParam,payTypeInfo.getCode(), payTypeInfo.getExt());
            }
            // The list is closed and no adapter is set in this case.
            dismiss();
            return;
        }
        // A new adapter replaces any earlier one each time a list arrives.
        selectPayAdapter = new SelectPayAdapter(mContext, list);
        hcPayListLv.setAdapter(selectPayAdapter);
        // More than four channels show the get-more link, so five channels show it and four hide
        // it.
        if (list.size()>4){
            hcGetMore.setVisibility(View.VISIBLE);
        }else {
            hcGetMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void getPlatformCoinList(List<PlatformCoinRecordInfo> list, int totalAmount) {

    }
}
