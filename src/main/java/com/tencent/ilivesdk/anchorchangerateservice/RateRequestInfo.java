/*
 * Names the room and the anchor whose stream gears are asked for.
 */
package com.tencent.ilivesdk.anchorchangerateservice;

public class RateRequestInfo {
    public long roomId;
    public long anchorId;
}
