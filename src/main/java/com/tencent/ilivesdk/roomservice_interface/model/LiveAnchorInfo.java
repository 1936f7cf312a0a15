/*
 * Plain data for the anchor, read and written through public fields, with getters only for the
 * nickname and head image URL.
 */
package com.tencent.ilivesdk.roomservice_interface.model;

/** The anchor of a live show. */
public class LiveAnchorInfo {
    public long uid;
    public String nickName;
    public String headUrl;
    public String businessUid;
    public int initialClientType;

    public String getNickName() {
        return nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}
