/*
 * Shows a gift center dialog on the current activity with up to three sections: a gift for binding
 * an email, a promotion-code gift and a rating gift. Opening the view asks the presenter for the
 * gift list. loadGift stores that list in PreferenceUtil, and initData reads it back along with
 * the gift switches and the user's email to decide which sections show and what each button does.
 * stateBtn and commentsState record those decisions for onClick, which copies gift codes, opens
 * the bind-email dialog, or prompts for a promotion code and requests its gift from Api. One
 * instance per activity is kept statically.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.AccountMenuPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.IAccountMenuView;
import com.selvidor.androidsdk.hcsdk.bean.GiftMsgInfo;
import com.selvidor.androidsdk.hcsdk.bean.GiftSwichInfo;
import com.selvidor.androidsdk.hcsdk.bean.PormotionGiftInfo;
import com.selvidor.androidsdk.hcsdk.bean.TherrLoginTypeInfo;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.framework.callback.JsonCallback;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

import java.util.List;

public class GiftCenterDialog extends BaseDialog<IAccountMenuView, AccountMenuPresenter<IAccountMenuView>> implements View.OnClickListener, IAccountMenuView {
    private static GiftCenterDialog mInstance = null;
    private LinearLayout hcBackLl;
    private Button hcBindingBtn;
    private TextView hcGiftHintTv;
    private TextView hcGiftTitleTv;
    private Button hcPositiveCopyBtn;
    private TextView hcPositiveGiftHintTv;
    private Button hcPromotionCopyBtn;
    private TextView hcPromotionGiftHintTv;
    private ListView hcGiftListLv;
    /**
     * Binding-button mode set by initData. 1 means no email is bound and the button opens the bind
     * dialog. 2 means an email is bound but there is no event-1 gift, and the button is disabled.
     * 3 means the gift is available and the button copies its code. The value stays 0 before
     * initData runs or when the email switch is off.
     */
    private int stateBtn;
    /**
     * Set to 1 when an event-3 gift exists, so the positive button copies its code; 0 otherwise.
     */
    private int commentsState;
    private RelativeLayout bingdingGiftRl;
    private RelativeLayout promotionGiftRl;
    private RelativeLayout positiveGiftRl;
    /**
     * Taken from the stored list by event 1 and event 3; if several entries share an event, the
     * last one in the list wins.
     */
    private GiftMsgInfo bingGift;
    private GiftMsgInfo commentsGift;
    private ClipboardManager clipboardManager;


    /**
     * Does nothing without a live, non-finishing activity. The dialog is rebuilt when the activity
     * has changed and shown only if it is hidden.
     */
    public static void onShowDialog() {
        Activity activity = SDKManager.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mInstance == null || mInstance.mContext != activity) {
            mInstance = new GiftCenterDialog(activity);

        }
        if (!mInstance.isShowing()) {
            mInstance.onShow();
        }
    }

    public void onShow() {
        if (mInstance == null || mInstance.isShowing()) {
            return;
        }
        mInstance.show();
    }


    public GiftCenterDialog(Activity context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_gift");
    }

    @Override
    protected AccountMenuPresenter<IAccountMenuView> createPresenter() {
        return new AccountMenuPresenter<IAccountMenuView>();
    }

    @Override
    public void initView(View rootView) {
        hcBackLl = rootView.findViewById(getId("ll_hc_back"));
        hcBackLl.setOnClickListener(this);
        hcGiftTitleTv = rootView.findViewById(getId("tv_hc_gift_title"));
        hcGiftHintTv = rootView.findViewById(getId("tv_hc_gift_hint"));
        hcBindingBtn = rootView.findViewById(getId("btn_hc_binding"));
        hcPositiveGiftHintTv = rootView.findViewById(getId("tv_hc_positive_gift_hint"));
        hcPositiveCopyBtn = rootView.findViewById(getId("btn_hc_positive_copy"));
        hcPromotionCopyBtn = rootView.findViewById(getId("btn_hc_promotion_copy"));
        hcPromotionGiftHintTv = rootView.findViewById(getId("tv_hc_promotion_gift_hint"));
        bingdingGiftRl = rootView.findViewById(getId("rl_bingding_gift"));
        promotionGiftRl = rootView.findViewById(getId("rl_promotion_gift"));
        positiveGiftRl = rootView.findViewById(getId("rl_positive_gift"));


        hcPromotionCopyBtn.setOnClickListener(this);
        hcPositiveCopyBtn.setOnClickListener(this);
        hcBindingBtn.setOnClickListener(this);

        // Requested once the views exist; the result arrives in loadGift, which fills the sections
        // through initData.
        mPresenter.getGiftList();
    }

    private void initData() {

        // A switch value of 0 hides its section; any other value shows it and sets up its button.
        GiftSwichInfo giftSwichInfo = PreferenceUtil.getInstance().getGiftSwitch();
        String userStr = PreferenceUtil.getInstance().getUserInfo().getEmail();
        List<GiftMsgInfo> giftList = PreferenceUtil.getInstance().getGiftInfo();
        if (giftList != null) {
            for (GiftMsgInfo giftMsgInfo : giftList) {
                if (giftMsgInfo.getEvent() == 1) {
                    bingGift = giftMsgInfo;
                } else if (giftMsgInfo.getEvent() == 3) {
                    commentsGift = giftMsgInfo;
                }
            }
        }
        String emailStr;
        if (giftSwichInfo.getEmail() == 0) {
            bingdingGiftRl.setVisibility(View.GONE);
        } else {
            // An empty email on the stored user means no email is bound yet.
            if (TextUtils.isEmpty(userStr)) {
                emailStr = MResource.getString(mContext, "hc_gift_no_bang");
                stateBtn = 1;
                hcBindingBtn.setText(MResource.getString(mContext, "hc_gift_btn_to_bang"));
            } else {
                if (bingGift == null) {
                    emailStr = MResource.getString(mContext, "hc_gift_no_gift");
                    stateBtn = 2;
                    hcBindingBtn.setEnabled(false);
                } else {
                    emailStr = MResource.getString(mContext, "hc_gift_bang");
                    stateBtn = 3;
                    hcBindingBtn.setText(MResource.getString(mContext, "hc_gift_btn_to_copy"));
                }
            }
            hcGiftHintTv.setText(emailStr);
        }

        // The promotion section keeps no state of its own and stays visible whenever this switch
        // is non-zero.
        if (giftSwichInfo.getPromotionEx() == 0) {
            promotionGiftRl.setVisibility(View.GONE);
        }


        if (giftSwichInfo.getRating() == 0) {
            positiveGiftRl.setVisibility(View.GONE);
        } else {
            String commentsStr;
            // Without an event-3 gift, the section shows the rating hint and commentsState 0 makes
            // its button do nothing.
            if (commentsGift == null) {
                commentsStr = MResource.getString(mContext, "hc_positive_gift_hint");
                commentsState = 0;
                hcPositiveCopyBtn.setText(MResource.getString(mContext, "hc_positive_gift_button"));
            } else {
                commentsStr = MResource.getString(mContext, "hc_comments_succ");
                commentsState = 1;
                hcPositiveCopyBtn.setText(MResource.getString(mContext, "hc_gift_btn_to_copy"));
            }
            hcPositiveGiftHintTv.setText(commentsStr);

        }
    }


    @Override
    public void onClick(View view) {
        if (ButtonClickUtils.isFastClick(view.getId())) {
            return;
        }
        // stateBtn 2 matches neither branch, so the disabled binding button has no action.
        if (view.getId() == hcBindingBtn.getId()) {
            if (stateBtn == 1) {
                // This dialog closes first, and the bind dialog is then built directly on mContext
                // and shown.
                dismiss();
                BindEmailDialog bindEmailDialog = new BindEmailDialog(mContext);
                bindEmailDialog.show();
            } else if (stateBtn == 3) {
                copyText(bingGift.getCode());
            }
        } else if (view.getId() == hcBackLl.getId()) {
            dismiss();
            AccountMenuDialog.onShowDialog(Constants.REQUESTCODE);
        } else if (view.getId() == hcPositiveCopyBtn.getId()) {
            if (commentsState == 1) {
                copyText(commentsGift.getCode());
            }
        } else if (view.getId() == hcPromotionCopyBtn.getId()) {
            // A promotion tap opens an alert with a plain EditText where the user enters a
            // promotion code.
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
            builder.setTitle(MResource.getString(mContext, "hc_alert_ed_title"));
            builder.setMessage(MResource.getString(mContext, "hc_alert_msg"));

            final EditText input = new EditText(mContext);
            builder.setView(input);
            builder.setPositiveButton(MResource.getString(mContext, "hc_alert_btn_ok"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String str = input.getText().toString().trim();
                    // An empty trimmed entry only marks the input with an error; a non-empty one
                    // is sent to Api.getPromotionGift.
                    if (!str.equals("")) {
                        Api.getPromotionGift(str, new JsonCallback<PormotionGiftInfo>() {
                            @Override
                            public void onResponse(PormotionGiftInfo data) {
                                Log.e("XYL", data.getCode());
                                // On a response, the returned code is copied and shown in the
                                // hint, and the button is disabled so it cannot start another
                                // request.
                                copyText(data.getCode());
                                hcPromotionGiftHintTv.setText(MResource.getString(mContext, "hc_alert_ed_succ") + data.getCode());
                                hcPromotionCopyBtn.setText(MResource.getString(mContext, "hc_alert_btn_succ"));
                                hcPromotionCopyBtn.setEnabled(false);
                            }
                        });
                    } else {
                        input.setError(MResource.getString(mContext, "hc_alert_ed_error"));
                    }
                }
            });
            builder.setNegativeButton(MResource.getString(mContext, "hc_alert_btn_cancel"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            android.app.AlertDialog dialog = builder.create();
            dialog.show();

        }
    }

    /**
     * Copies the text to the system clipboard and shows a toast. Null or empty text is ignored,
     * and any exception is printed rather than thrown.
     */
    private void copyText(String data) {
        try {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(data);
            ToastUtil.show(mContext, MResource.getString(mContext, "hc_gift_copy_hint"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This view has no account menu, so the callback does nothing.
     */
    @Override
    public void loadAccountMenu(List<TherrLoginTypeInfo> menuInfos) {

    }

    @Override
    public void loadGift(List<GiftMsgInfo> data) {
        // Saved first because initData reads the list from PreferenceUtil, not from this argument.
        PreferenceUtil.getInstance().saveGiftInfo(data);
        initData();

    }

    @Override
    public void error(String message) {
        ToastUtil.show(mContext, message);
    }
}
