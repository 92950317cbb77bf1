/*
 * Waits four seconds with an Android CountDownTimer and then calls the listener's onSuccess; the
 * one-second ticks do nothing.
 */
package com.selvidor.androidsdk.hcsdk.android.model.imp;

import android.os.CountDownTimer;

import com.selvidor.androidsdk.hcsdk.android.model.ILoginTipsModel;

public class LoginTipsModelIpml implements ILoginTipsModel {


    @Override
    public void onCountDown(LoginTipsListener listener) {

        // Each call starts a new timer that is not kept in a field, so this class cannot cancel
        // it.
        CountDownTimer countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                listener.onSuccess();
            }
        };
        countDownTimer.start();
    }
}
