/*
 * The request for queryServerInAccompanyMode, which carries only the user id to ask about.
 */
package com.tencent.ilivesdk.accompanywatchserviceinterface;

public class AccomQueryRequest {
    public long uid;
}
