/*
 * Holds the attached view weakly, so the presenter never keeps a destroyed screen in memory.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import java.lang.ref.WeakReference;

/**
 * Base of the MVP presenters: holds a weak reference to the attached view.
 */
public class BasePresenter<V> {

    /**
     * Set by attachView. After detachView it stays non-null but holds nothing, so
     * mViewRef.get() == null checks keep working.
     */
    protected WeakReference<V> mViewRef;

    public void attachView(V view) {
        // Each attach replaces the earlier reference instead of adding to it.
        mViewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
        }
    }

    /**
     * The attached view, or null before attach, after detach or once it was collected.
     */
    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }
}
