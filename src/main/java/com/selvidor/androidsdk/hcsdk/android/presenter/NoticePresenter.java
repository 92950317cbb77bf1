/*
 * Fetches a list of notices through the notice model and passes the list to the view, or the error
 * message to onError.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.INoticeModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.NoticeModelImpl;
import com.selvidor.androidsdk.hcsdk.android.view.port.INoticeView;
import com.selvidor.androidsdk.hcsdk.bean.NoticeInfo;

import java.util.List;

public class NoticePresenter<T extends INoticeView> extends BasePresenter<T> {
    private INoticeModel iNoticeModel = new NoticeModelImpl();

    /**
     * The number argument goes unchanged to the model, and the presenter does not check it.
     */
    public void getNoticesList(int number) {
        iNoticeModel.getNoticeList(number, new INoticeModel.NoticeListener() {
            @Override
            public void onSuccess(List<NoticeInfo> noticeInfo) {
                getView().getNoticeList(noticeInfo);
            }

            @Override
            public void onError(String message) {
                getView().onError(message);
            }
        });
    }
}
