/*
 * Connects an alert view to its model: setView gives the model the view's title and content
 * widgets together with the strings to show, and onConfirm sends the view's type to the model,
 * dismissing the view on success or passing the message to onError.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.IAlertModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.AlertModelIpml;
import com.selvidor.androidsdk.hcsdk.android.view.port.IAlertView;

public class AlertPresenter<T extends IAlertView> extends BasePresenter<T> {

    private IAlertModel mIAlertModel = new AlertModelIpml();

    public void setView(String titleStr , String content) {
        mIAlertModel.setView(getView().getTitleView(), getView().getContentView(), titleStr, content);
    }


    public void onConfirm() {
        mIAlertModel.onConfirm(getView().getType(), new IAlertModel.AlertListener() {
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
