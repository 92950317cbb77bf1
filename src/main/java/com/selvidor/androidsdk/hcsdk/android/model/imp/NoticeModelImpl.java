/*
 * Fetches notices through Api.getNotices and parses the JSON response into a NoticeInfo list for
 * the listener. Request errors, parse failures and exceptions thrown by the listener all reach
 * listener.onError as a message string.
 */
package com.selvidor.androidsdk.hcsdk.android.model.imp;

import com.selvidor.androidsdk.hcsdk.android.model.INoticeModel;
import com.selvidor.androidsdk.hcsdk.bean.NoticeInfo;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.framework.callback.StringCallback;
import com.selvidor.androidsdk.hcsdk.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class NoticeModelImpl implements INoticeModel {
    @Override
    public void getNoticeList(int number, NoticeListener listener) {
        // The number is passed to the request unchanged, with no range check here.
        Api.getNotices(number, new StringCallback() {
            @Override
            public void onResponse(String response) {
                // If parsing or the listener throws, the exception is printed and reported through
                // onError.
                try {
                    List<NoticeInfo> list = GsonUtil.json2List(response, new TypeToken<List<NoticeInfo>>() {
                    });
                    listener.onSuccess(list);

                } catch (Exception e) {
                    e.printStackTrace();
                    // The message from getMessage can be null for exceptions created without one.
                    listener.onError(e.getMessage());
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The error code is dropped; only the message reaches the listener.
                listener.onError(msg);
            }
        });
    }
}
