package com.selvidor.androidsdk.hcsdk.bean;

/**
 * 用户登录的参数
 */
class SDKLoginUserParam {
}
