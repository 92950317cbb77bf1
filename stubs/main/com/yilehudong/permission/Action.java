// Stand-in for com.yilehudong.permission.Action (a repackaged permission library), which no
// registry serves; only the members this project calls.
package com.yilehudong.permission;

/**
 * Callback of a permission request.
 */
public interface Action<T> {

    void onAction(T data);
}
