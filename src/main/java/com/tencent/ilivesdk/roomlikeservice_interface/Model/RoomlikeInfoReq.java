/*
 * Request for a show's like count, keyed by the program id.
 */
package com.tencent.ilivesdk.roomlikeservice_interface.Model;

public class RoomlikeInfoReq {
    public String programId;
}
