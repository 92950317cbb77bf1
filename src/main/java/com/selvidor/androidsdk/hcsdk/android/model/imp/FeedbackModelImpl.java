/*
 * Sends feedback text and a rating through Api.uploadFeedback and turns the string callback into
 * the model listener's success or error.
 */
package com.selvidor.androidsdk.hcsdk.android.model.imp;

import com.selvidor.androidsdk.hcsdk.android.model.IFeedBackModel;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.framework.callback.MyStringCallback;

/**
 * Sends the written feedback to the server.
 */
public class FeedbackModelImpl implements IFeedBackModel {

    /**
     * No local checks; the response body is dropped on success.
     */
    @Override
    public void uploadFeedBack(String content, String rating, FeedbackListener listener) {
        // The reply arrives later through the callback, and listener is used there without a
        // check, so it must not be null.
        Api.uploadFeedback(content, rating, new MyStringCallback() {
            @Override
            public void onResponse(String result) {
                listener.onSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                // Only the message goes on; the error code is dropped.
                listener.onError(msg);
            }
        });
    }
}
