/*
 * Uploads the feedback text from the view through the feedback model, dismissing the view on
 * success and showing the message on failure.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.IFeedBackModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.FeedbackModelImpl;
import com.selvidor.androidsdk.hcsdk.android.view.port.IFeedBackView;

public class FeedBackPresenter<T extends IFeedBackView> extends BasePresenter<T> {

    private IFeedBackModel feedBackModel = new FeedbackModelImpl();

    public void sendFeedBack() {
        // Only the exact empty string stops the upload, so a null or whitespace-only text still
        // reaches the model.
        if ("".equals(getView().feedBackStr()))
            return;
        feedBackModel.uploadFeedBack(getView().feedBackStr(), "2", new IFeedBackModel.FeedbackListener() {
            @Override
            public void onSuccess() {
                getView().onDismiss();
            }

            @Override
            public void onError(String msg) {
                getView().onError(msg);
            }
        });
    }

}
