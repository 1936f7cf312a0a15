/*
 * Parses a hot-rank entry: its position as an int and the jump parameters attached to it.
 */
package com.tencent.qqsports.servicepojo.bbs;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

public class BbsTopicDetailHotRank extends BaseDataPojo {
    private static final long serialVersionUID = -5330483030563305474L;
    public int rank;
    public AppJumpParam jumpData;
}
