/*
 * Shows recharge history in two tabs: purchase records, and platform-coin records with the current
 * balance. initView builds a TabHost with two text indicators, then asks SelectPayPresenter for
 * both lists. Results arrive through getRechargeRecordList and getPlatformCoinList, and each one
 * either fills its ListView or swaps it for an empty-state message. Tab changes recolor the
 * indicator labels so the active one is black. The back control closes this dialog and reopens
 * AccountMenuDialog.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.adapter.PayRecordAdapter;
import com.selvidor.androidsdk.hcsdk.android.adapter.PlatformRecordAdapter;
import com.selvidor.androidsdk.hcsdk.android.presenter.SelectPayPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.ISelectPayView;
import com.selvidor.androidsdk.hcsdk.bean.PayResponse;
import com.selvidor.androidsdk.hcsdk.bean.PayTypeInfo;
import com.selvidor.androidsdk.hcsdk.bean.PlatformCoinRecordInfo;
import com.selvidor.androidsdk.hcsdk.bean.RechargeRecordInfo;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

import java.util.List;

public class RechargeRecordDialog extends BaseDialog<ISelectPayView, SelectPayPresenter<ISelectPayView>> implements  ISelectPayView, View.OnClickListener {

    /**
     * One shared instance, rebuilt when the current Activity changes.
     */
    private static RechargeRecordDialog mInstance = null;
    private LinearLayout hcBackLl;
    private ListView hcRecordListLv;
    private PayRecordAdapter recordAdapter;
    private PlatformRecordAdapter platformRecordAdapter;
    private TextView hcRecordMsgTv;
    private ListView hcPayListLv;
    private TextView hcBalanceTv;
    private TextView hcPlatformMsgTv;
    private int payType;
    private TextView payTitleTv;
    private TextView platformTitleTv;

    public static void onShowDialog(int requestcode) {
        Activity activity = SDKManager.getInstance().getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (mInstance == null || mInstance.mContext != activity) {
                mInstance = new RechargeRecordDialog(activity);

            }
            if (!mInstance.isShowing()) {
                mInstance.onShow();
            }
        }
    }

    public void onShow() {
        if (mInstance != null && !mInstance.isShowing()) {
            mInstance.show();
        }
    }


    public RechargeRecordDialog(Activity context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_recharge_record");
    }

    @Override
    protected SelectPayPresenter createPresenter() {
        return new SelectPayPresenter<ISelectPayView>();
    }

    @Override
    public void initView(View rootView) {
        hcBackLl = rootView.findViewById(getId("ll_hc_back"));
        hcBackLl.setOnClickListener(this);

        hcRecordListLv = rootView.findViewById(getId("lv_hc_record_list"));
        hcRecordMsgTv = rootView.findViewById(getId("tv_hc_record_msg"));
        hcBalanceTv = rootView.findViewById(getId("tv_hc_balance"));
        hcPayListLv = rootView.findViewById(getId("lv_hc_pay_list"));
        hcPlatformMsgTv = rootView.findViewById(getId("tv_hc_platform_msg"));

        // Both tab indicators inflate the same layout, so each gets its own view and only its
        // title text differs.
        View payView = View.inflate(mContext, getLayoutId("selvidor_textview"), null);
        TextView payTitleView = payView.findViewById(getId("tv_titile"));
        payTitleView.setText(MResource.getString(mContext,"hc_record_pay"));

        View platformView = View.inflate(mContext, getLayoutId("selvidor_textview"), null);
        TextView platformTitleView = platformView.findViewById(getId("tv_titile"));
        platformTitleView.setText(MResource.getString(mContext,"hc_record_platform_pay"));

        // 选项卡1
        TabHost tabHost = rootView.findViewById(getId("tabhost"));
        // setup() must run before addTab when the TabHost comes from a layout rather than a
        // TabActivity; without it, adding tabs fails.
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec("tab1")
                .setIndicator(payView)
                .setContent(getId("tab1")));

        // 选项卡2
        tabHost.addTab(tabHost.newTabSpec("tab2")
                .setIndicator(platformView)
                .setContent(getId("tab2")));
        //显示的第一个"选项卡"
        tabHost.setCurrentTab(0);
        // Both lookups return the title TextViews already set above; on platformTitleView the
        // search matches the view's own id. The starting colors mark the first tab as active.
        payTitleTv = payView.findViewById(getId("tv_titile"));
        payTitleTv.setTextColor(Color.BLACK);

        platformTitleTv = platformTitleView.findViewById(getId("tv_titile"));
        platformTitleTv.setTextColor(Color.GRAY);
        // 设置选项卡切换的监听
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                Log.e("XYL", tabId);
                if ("tab1".equals(tabId)) {
                    payTitleTv.setTextColor(Color.BLACK);
                    platformTitleTv.setTextColor(Color.GRAY);
                } else if ("tab2".equals(tabId)) {
                    payTitleTv.setTextColor(Color.GRAY);
                    platformTitleTv.setTextColor(Color.BLACK);
                }
            }
        });

        // Both requests are issued together; each result updates only its own views, so the order
        // in which they return does not matter here.
        mPresenter.getPayRecord();
        mPresenter.getPlatformCoinList();

    }

    @Override
    public void onClick(View view) {
        // Clicks repeated too quickly on the same view id are ignored.
        if (ButtonClickUtils.isFastClick(view.getId())) { // 判断2次点击事件时间
            return;
        }


        if (view.getId() == hcBackLl.getId()) {
            this.dismiss();
            // Back returns to the account menu rather than only closing.
            AccountMenuDialog.onShowDialog(Constants.REQUESTCODE);
        }
    }

    @Override
    public void getPayList(int balance, int amount, List<PayTypeInfo> list) {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(this.mContext, msg);
    }

    @Override
    public void onGoPay(String url, PayResponse response) {

    }

    @Override
    public void getRechargeRecordList(List<RechargeRecordInfo> list) {
        // A non-empty list gets a fresh adapter on each call; an empty one hides the list and
        // shows the message view in its place.
        if (list.size() > 0) {
            recordAdapter = new PayRecordAdapter(this.mContext, list);
            hcRecordListLv.setAdapter(this.recordAdapter);
        } else {
            hcRecordListLv.setVisibility(View.GONE);
            hcRecordMsgTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getPlatformCoinList(List<PlatformCoinRecordInfo> list, int balance) {
        Log.e("XYL", "" + list.size());
        // The balance fills the placeholder of a formatting string resource, so 250 is inserted as
        // 250, and the balance is shown even when the record list is empty.
        String str = mContext.getString(MResource.getStringID(mContext, "hc_platform_balance"), balance);

        hcBalanceTv.setText(str);
        // The same empty-state swap as the purchase list, using the platform list and its message
        // view.
        if (list.size() > 0) {
            platformRecordAdapter = new PlatformRecordAdapter(this.mContext, list);
            hcPayListLv.setAdapter(this.platformRecordAdapter);
        } else {
            hcPayListLv.setVisibility(View.GONE);
            hcPlatformMsgTv.setVisibility(View.VISIBLE);
        }
    }
}
