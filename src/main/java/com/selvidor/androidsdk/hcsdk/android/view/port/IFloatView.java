/*
 * Contract for a floating view with show, remove and hide calls, and setInitXY taking x and y
 * ints. It does not extend IBaseView.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

public interface IFloatView {

    void showFloat();

    void removeFloat();

    void setInitXY(int x, int y);

    void hidFloat();

}
