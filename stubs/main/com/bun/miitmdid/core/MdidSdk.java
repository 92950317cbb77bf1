// Stand-in for com.bun.miitmdid.core.MdidSdk of the MSA device-id SDK, which no registry serves;
// only the members this project calls.
package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Instance form of MdidSdkHelper.InitSdk.
 */
public class MdidSdk {

    public MdidSdk() {
    }

    public int InitSdk(Context context, IIdentifierListener listener) {
        return MdidSdkHelper.InitSdk(context, true, listener);
    }
}
