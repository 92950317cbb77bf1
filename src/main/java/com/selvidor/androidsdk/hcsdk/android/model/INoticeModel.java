/*
 * Declares a paged notice request. The listener receives the NoticeInfo list for the given page
 * number, or an error message.
 */
package com.selvidor.androidsdk.hcsdk.android.model;

import com.selvidor.androidsdk.hcsdk.bean.NoticeInfo;

import java.util.List;

public interface INoticeModel {

    public interface NoticeListener{

        void onSuccess(List<NoticeInfo> list);

        void onError(String msg);

    }
    void getNoticeList(int page, NoticeListener listener);
}
