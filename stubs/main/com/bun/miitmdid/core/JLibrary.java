// Stand-in for com.bun.miitmdid.core.JLibrary of the MSA device-id SDK, which no registry serves;
// only the members this project calls.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

/**
 * Entry point the id SDK wants called early; there is nothing to load here.
 */
public class JLibrary {

    private JLibrary() {
    }

    public static void InitEntry(Context context) {
        Log.i("JLibrary", "InitEntry");
    }
}
