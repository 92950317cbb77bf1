/*
 * Declares an alert's data side: setView takes two TextViews and their strings, and onConfirm
 * reports the outcome for a type through AlertListener.
 */
package com.selvidor.androidsdk.hcsdk.android.model;

import android.widget.TextView;

/**
 * description：alert model
 */

public interface IAlertModel {
    void onConfirm(int type, AlertListener listener);
    void setView(TextView title, TextView content,String stitle, String scontent);
    public interface AlertListener{
        void onSuccess();
        void onError(String msg);
    }
}
