/*
 * Serializable holder for the jump target of a live that has not started; it exposes only a
 * getter.
 */
package com.tencent.qqsports.servicepojo;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

/**
 * desc   : 专用于未开始直播时间的结构体
 */
public class LiveStatus implements Serializable {
    private static final long serialVersionUID = -3473527919529904304L;
    private AppJumpParam jumpData;  // 未开始直播时带有跳转信息

    public AppJumpParam getJumpData() {
        return jumpData;
    }
}
