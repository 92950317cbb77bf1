package com.selvidor.androidsdk.hcsdk;

/**
 * Reports the result of SDKHelper.getAudi. It is not called at all when the response body is null.
 */
public interface AudiCallBack {
    /**
     *
     * @param status -1 ,网络请求失败
     *           0, 正常提审
     *           1,审核状态
     */
    public void initAudi(int status);
}
