/*
 * Asks the player how to give feedback. Skipping closes the dialog, the feedback button swaps it
 * for InputFeedBackDialog, and the give-feedback button records a feedback upload and starts the
 * Google Play in-app review. One static instance is created per current activity and reused while
 * that activity stays current. The review runs as two chained tasks, requestReviewFlow and then
 * launchReviewFlow, and the dialog only closes once the launch task completes.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.BasePresenter;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.framework.callback.MyStringCallback;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

public class SelectionFeedBackDialog extends BaseDialog implements View.OnClickListener {

    private Button hcFeedBackBtn;
    private Button hcGiveFeedbackBtn;
    private Button hcSkipBtn;

    /**
     * Shared across calls; it is replaced when SDKManager reports a different activity.
     */
    private static SelectionFeedBackDialog mInstance = null;

    public static void onShowDialog() {
        Activity activity = SDKManager.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        // One instance is created on first use and reused while its activity stays current.
        if (mInstance == null || mInstance.mContext != activity) {
            mInstance = new SelectionFeedBackDialog(activity);
        }
        if (!mInstance.isShowing()) {
            mInstance.onShow();
        }
    }

    /**
     * Checks mInstance rather than this; onShowDialog only calls it on mInstance, so both are the
     * same dialog.
     */
    private void onShow(){
        if(mInstance!=null&&!mInstance.isShowing()){
            mInstance.show();
        }
    }

    public SelectionFeedBackDialog(Activity context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by view id, and a click on any other view does nothing.
        if(view.getId()==hcSkipBtn.getId()){
            dismiss();
        }else if (view.getId()==hcFeedBackBtn.getId()){
            // This dialog is closed before the input dialog is opened with Constants.REQUESTCODE.
            dismiss();
            InputFeedBackDialog.onShowDialog(Constants.REQUESTCODE);
        }else if (view.getId()==hcGiveFeedbackBtn.getId()){
            toGoogleComments();

        }
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_feedback_selection");
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(View rootView) {
        hcFeedBackBtn= rootView.findViewById(getId("btn_hc_feed_back"));
        hcFeedBackBtn.setOnClickListener(this);
        hcGiveFeedbackBtn= rootView.findViewById(getId("btn_hc_give_feedback"));
        hcGiveFeedbackBtn.setOnClickListener(this);
        hcSkipBtn= rootView.findViewById(getId("btn_hc_skip"));
        hcSkipBtn.setOnClickListener(this);
    }


    /**
     * The feedback upload, with empty content and type "1", runs alongside the review request. Its
     * response is only logged and does not gate the review.
     */
    private void toGoogleComments() {
        Api.uploadFeedback("", "1", new MyStringCallback(){
            @Override
            public void onResponse(String response) {
                Log.e("XYL",response);
            }
        });
        //创建用以管理Review流的API对象
        ReviewManager manager = ReviewManagerFactory.create(mContext);
        //开始用于Review流的请求
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            // On success the review info from this task is passed straight to launchReviewFlow
            // with mContext.
            if (task.isSuccessful()) {
                //获取ReviewInfo对象后启动Google Play内置评价弹窗
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(mContext, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    //评价流程结束后关闭弹窗，不根据结果做其他处理
                    Log.e("XYL", "跳转谷歌");
                    dismiss();
                });
            } else {
                //获取具体的异常原因
                ((ReviewException) task.getException()).getErrorCode();
                // On failure the exception is cast to ReviewException and its message is shown as
                // a toast, while the dialog stays open.
                String errorMsg = ((ReviewException) task.getException()).getMessage();
                ToastUtil.show(mContext,errorMsg);
                Log.e("XYL", "跳转谷歌失败！");
            }
        });
    }
}
