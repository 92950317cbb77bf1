package com.selvidor.androidsdk.hcsdk.android.model;

/**
 * description：意见反馈
 */

public interface IFeedBackModel {
    /**
     * Sends the feedback content and rating; the listener reports success or an error message.
     */
    void uploadFeedBack(String content, String rating, FeedbackListener listener);

    public interface FeedbackListener{
        void onSuccess();
        void onError(String msg);
    }
}
