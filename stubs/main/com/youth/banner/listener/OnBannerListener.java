// Stand-in for com.youth.banner.listener.OnBannerListener, which no registry reachable here serves;
// only the members this project calls.
package com.youth.banner.listener;

/**
 * Click on a banner page: the page's data and its position in the data list.
 */
public interface OnBannerListener<T> {

    void OnBannerClick(T data, int position);
}
