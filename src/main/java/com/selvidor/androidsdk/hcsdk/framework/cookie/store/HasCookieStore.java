package com.selvidor.androidsdk.hcsdk.framework.cookie.store;

/**
 * ================================================
 * 空接口：拥有这个东西就具备了传递CookieStore的条件
 * ================================================
 */
public interface HasCookieStore {
}
