/*
 * Adapter with empty onStart and onError(Throwable); subclasses implement onSuccess and onError().
 */
package com.selvidor.androidsdk.hcsdk.framework.luban;

public abstract class OnListener implements OnCompressListener {

    @Override
    public void onStart() {

    }

    public abstract void onError();

    @Override
    public void onError(Throwable e) {

    }
}
