/*
 * Body of a state report. It inherits version and auth from BaseReq and adds the scene, devices,
 * sequence number, send/recv flags, and the report and push operations.
 */
package com.lanvenex.projection.wan.https.body.request;

import com.google.gson.annotations.SerializedName;
import com.lanvenex.projection.common.entity.PhoneInfo;
import com.lanvenex.projection.common.entity.TvInfo;

public class StateReq extends BaseReq {
    public String scene;
    public String type;

    public PhoneInfo phone;
    public TvInfo tv;

    /**
     * Sent as "report_op"; pushOp below is sent as "push_op".
     */
    @SerializedName("report_op")
    public String reportOp;
    public long seq;// 序列号

    @SerializedName("push_op")
    public String pushOp;

    public boolean send;
    public boolean recv;
}
