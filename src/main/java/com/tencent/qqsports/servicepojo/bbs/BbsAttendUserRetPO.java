/*
 * Holds the result of a follow request: a result code, a message, and the new follow status inside
 * a nested data object.
 */
package com.tencent.qqsports.servicepojo.bbs;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.io.Serializable;

public class BbsAttendUserRetPO extends BaseDataPojo {
    private static final long serialVersionUID = 5978493095083469201L;

    private int code; // 结果码 0:成功   其它：失败
    private String msg; // 说明
    private BbsAttendUserRetData data; // 数据

    public String getMsg() {
        return msg;
    }

    /**
     * Only code 0 counts as success; every other code is a failure.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    /**
     * Returns "" when data is absent, but can return null when data exists without a followed
     * value; a present value is an AttendStatus code.
     */
    public String getFollowedStatus() {
        return data != null ? data.followed : "";
    }

    public static class BbsAttendUserRetData implements Serializable {
        private static final long serialVersionUID = -8252275340886070807L;

        /**
         * 是否关注 {@link com.tencent.qqsports.servicepojo.account.AttendStatus}
         */
        public String followed;
    }
}
