package com.selvidor.androidsdk.hcsdk.framework.cookie.store;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import java.util.List;

/**
 * ================================================
 * cookie操作接口
 * ================================================
 */
public interface CookieStore {

    /**
     * 添加某个URL的cookie
     *
     * @param uri     URL
     * @param cookies cookie对象
     */
    void add(HttpUrl uri, List<Cookie> cookies);

    /**
     * 获取某个URL的cookie
     *
     * @param uri URL
     * @return List<Cookie>
     */
    List<Cookie> get(HttpUrl uri);

    /**
     * 获取所有的cookie
     *
     * @return List<Cookie>
     */
    List<Cookie> getCookies();

    /**
     * 移除某个URL的cookie
     *
     * @param uri    URL
     * @param cookie cookie对象
     * @return 是否删除成功
     */
    boolean remove(HttpUrl uri, Cookie cookie);

    /**
     * 删除所以的cookie
     *
     * @return 是否删除成功
     */
    boolean removeAll();
}
