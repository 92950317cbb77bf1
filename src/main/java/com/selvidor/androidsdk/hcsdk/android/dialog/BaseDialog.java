/*
 * Base for the SDK's full-screen dialogs that cannot be cancelled, each bound to a presenter. The
 * constructor sets up the window, then inflates the subclass's layout. It then creates the
 * presenter and attaches the dialog to it as its view. Only after that does it call initView, so
 * subclasses can rely on mPresenter and the inflated views there. Layout, id and drawable lookups
 * go by resource name through MResource.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.selvidor.androidsdk.hcsdk.android.presenter.BasePresenter;
import com.selvidor.androidsdk.hcsdk.util.MResource;

/**
 * V is the view interface the subclass implements, and the unchecked cast at attachView relies on
 * that.
 */
public abstract class BaseDialog<V, T extends BasePresenter<V>> extends Dialog {
    protected Activity mContext;
    public T mPresenter;

    public BaseDialog(Activity context) {
        this(context, MResource.getStyleId(context, "selvidor_dialog_style"));
    }

    public BaseDialog(Activity context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // This must come before setContentView(), or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key cannot close the dialog, so closing goes through the dialog's own buttons
        // or dismiss().
        setCancelable(false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = this.getWindowLayoutParamsWidth();
        lp.height = this.getWindowLayoutParamsHeight();
        this.getWindow().setAttributes(lp);
        if (getWindowGravity() != Gravity.NO_GRAVITY) {
            lp.gravity = getWindowGravity();
        }

        // getLayout, createPresenter and initView run inside the base constructor, before the
        // subclass's field initializers. Any subclass field with an explicit initializer is
        // therefore reassigned after this constructor returns.
        View contentView = View.inflate(context, getLayout(), null);
        mPresenter = createPresenter();
        // createPresenter may return null, and then no view is attached.
        if (mPresenter != null)
            mPresenter.attachView((V) BaseDialog.this);

        setContentView(contentView);
        initView(contentView);
    }

    public abstract int getLayout();

    public abstract void initView(View rootView);

    public int getWindowGravity() {
        return Gravity.NO_GRAVITY;
    }

    protected int getId(String res) {
        return MResource.getId(mContext, res);
    }

    public int getWindowLayoutParamsWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public int getWindowLayoutParamsHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public int getLayoutId(String resName) {
        return MResource.getLayoutId(mContext, resName);
    }

    public int getDrawableId(String resName) {
        return MResource.getDrawableId(mContext, resName);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        // Setting any dismiss listener also detaches the view from the presenter.
        if (mPresenter != null)
            mPresenter.detachView();
    }

    protected abstract T createPresenter();
}
