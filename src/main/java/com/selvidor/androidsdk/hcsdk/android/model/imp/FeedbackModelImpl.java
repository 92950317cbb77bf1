package com.selvidor.androidsdk.hcsdk.android.model.imp;

import com.selvidor.androidsdk.hcsdk.android.model.IFeedBackModel;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.framework.callback.MyStringCallback;

/**
 * Sends the written feedback to the server.
 */
public class FeedbackModelImpl implements IFeedBackModel {

    /**
     * The description goes as the feedback content and contact as its rating field. No local
     * checks; the response body is dropped on success.
     */
    @Override
    public void uploadFeedBack(String desce, String contact, FeedbackListener listener) {
        Api.uploadFeedback(desce, contact, new MyStringCallback() {
            @Override
            public void onResponse(String result) {
                listener.onSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(msg);
            }
        });
    }
}
