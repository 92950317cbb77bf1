// Stand-in for com.youth.banner.util.BannerUtils, which no registry reachable here serves;
// only the members this project calls.
package com.youth.banner.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Helper for inflating banner pages.
 */
public class BannerUtils {

    private BannerUtils() {
    }

    /**
     * Inflates a page layout without attaching it; the page fills its parent both ways.
     */
    public static View getView(ViewGroup parent, int layoutId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
        return view;
    }
}
