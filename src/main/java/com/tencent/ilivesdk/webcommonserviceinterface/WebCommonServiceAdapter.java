package com.tencent.ilivesdk.webcommonserviceinterface;

/** What the host gives the common web service. */
public interface WebCommonServiceAdapter {
}
