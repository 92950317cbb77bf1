package com.selvidor.androidsdk.hcsdk.android.model;

/**
 * description：意见反馈
 */

public interface IFeedBackModel {
    /**
     * Sends the description and contact; the listener reports success or an error message.
     */
    void uploadFeedBack(String desce, String contact, FeedbackListener listener);

    public interface FeedbackListener{
        void onSuccess();
        void onError(String msg);
    }
}
