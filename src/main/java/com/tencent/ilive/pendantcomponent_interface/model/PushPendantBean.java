/*
 * Public-field record for a pushed pendant: activity id, match version, room id, a string data
 * payload, an operation type and the view id of the entry widget.
 */
package com.tencent.ilive.pendantcomponent_interface.model;

public class PushPendantBean {
    public long actId;
    public int matchVer;
    public long roomid;
    public String data;
    public int opType;
    public long viewId;              //活动入口组件的viewId

    @Override
    public String toString() {
        // Log text is labelled PushRoomActBean rather than this class's name; data is wrapped in
        // single quotes, so a null prints as 'null'.
        return "PushRoomActBean{" +
                "actId=" + actId +
                ", matchVer=" + matchVer +
                ", roomid=" + roomid +
                ", data='" + data + '\'' +
                ", opType=" + opType +
                ", viewId=" + viewId +
                '}';
    }
}
