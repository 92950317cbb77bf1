/*
 * Builds a HEAD request from the URL, tag, params, headers and id collected by GetBuilder, passing
 * no request body to OtherRequest.
 */
package com.selvidor.androidsdk.hcsdk.framework.builder;

import com.selvidor.androidsdk.hcsdk.framework.request.OtherRequest;
import com.selvidor.androidsdk.hcsdk.framework.request.RequestCall;

public class HeadBuilder extends GetBuilder
{
    @Override
    public RequestCall build()
    {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers, id).build();
    }
}
