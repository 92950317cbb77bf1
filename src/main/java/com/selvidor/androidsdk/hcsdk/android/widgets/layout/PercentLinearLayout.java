/*
 * Subclasses LinearLayout without adding behaviour. Its three constructors pass straight through,
 * so it can be built in code or inflated from XML with or without a default style.
 */
package com.selvidor.androidsdk.hcsdk.android.widgets.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout used by the login layout's back row; it lays out like a plain LinearLayout.
 */
public class PercentLinearLayout extends LinearLayout {

    public PercentLinearLayout(Context context) {
        super(context);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
