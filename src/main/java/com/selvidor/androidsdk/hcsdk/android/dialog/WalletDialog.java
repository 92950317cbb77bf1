/*
 * Shows a dialog whose one button opens the wallet app's store listing, reusing one instance while
 * SDKManager's activity stays the same. onShowDialog builds or reuses that instance and shows it
 * only when it is hidden. The button launches the listing through SDKManager's activity, and back
 * closes the dialog.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.BasePresenter;

/**
 * Single shared dialog, created with the activity SDKManager holds and reused by every later call
 * while that activity stays current.
 */
public class WalletDialog extends BaseDialog {
    private static WalletDialog mInstance = null;

    private Button hcInstallationBtn;
    /**
     * Returns without doing anything when there is no activity or the activity is finishing,
     * because a dialog cannot be shown on it.
     */
    public static void onShowDialog(){
        Activity app = SDKManager.getInstance().getActivity();
        if (app == null || app.isFinishing()){
            return;
        }
        // mContext is compared by identity, so a recreated activity gets a new dialog instead of
        // one tied to the old window.
        if (mInstance == null || mInstance.mContext != app){
            mInstance = new WalletDialog(app);
        }
        if (!mInstance.isShowing()){
            mInstance.onShow();
        }
    }

    private void onShow() {
        if (mInstance != null && !mInstance.isShowing()){
            mInstance.show();
        }
    }

    public WalletDialog(Activity context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_wallet");
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(View rootView) {
        hcInstallationBtn = rootView.findViewById(getId("btn_hc_installation"));
        hcInstallationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               toGooglePlay();
            }
        } );
    }


    /**
     * Tries the market: scheme first. If no installed app handles it, the
     * ActivityNotFoundException branch opens the same listing as an https store page.
     */
    private void toGooglePlay(){
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.walletapp"));
            SDKManager.getInstance().getActivity().startActivity(intent);
        }catch (ActivityNotFoundException e){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.walletapp"));
            SDKManager.getInstance().getActivity().startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // While the dialog is showing, back only closes it. Otherwise the default back handling
        // runs.
        if (mInstance.isShowing()){
            dismiss();
        }else {
            super.onBackPressed();
        }
    }
}
