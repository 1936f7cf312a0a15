/*
 * Names the anchor and the show whose finish-page figures are asked for.
 */
package com.tencent.ilivesdk.anchorfinishpageserviceinterface;

public class FinishInfoReq {
    public long anchorUid;
    public String programId;
}
