/*
 * Shared base for most view contracts here: a dismiss callback and an error callback that carries
 * a message string.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

public interface IBaseView {

    void onDismiss();
    void onError(String err);

}
