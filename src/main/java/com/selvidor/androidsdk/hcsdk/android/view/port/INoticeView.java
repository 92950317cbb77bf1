/*
 * View contract whose getNoticeList takes a List<NoticeInfo> and returns nothing, so data is
 * pushed into the view.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

import com.selvidor.androidsdk.hcsdk.bean.NoticeInfo;

import java.util.List;

public interface INoticeView extends IBaseView {

    void getNoticeList(List<NoticeInfo> noticeInfoList);

}
