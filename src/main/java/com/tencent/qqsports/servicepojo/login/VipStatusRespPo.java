/*
 * Holds the VIP status reply returned after login as a serializable object, where a code and
 * version wrap a nested info object with level, expiry, signature and poll interval. The nested
 * pure and list fields have getters but no setters here.
 */
package com.tencent.qqsports.servicepojo.login;

import java.io.Serializable;

/**
 * Desc: 登录之后返回vip信息
 */

public class VipStatusRespPo implements Serializable{
    /**
     * A fixed serialVersionUID keeps stored or sent instances readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = -8443528724292290635L;

    public int code;

    public String version;

    public VipStatusInfo data;

    public static class VipStatusInfo implements Serializable{

        private static final long serialVersionUID = -6216512468053430784L;
        public int vip;                //vip等级
        public String endTime;         //vip到期时间
        public String vipSig;          //vip信息签名,带入到播放接口的ping中上报
        public int pollInterval;       //轮询间隔

        /**
         * 可能的返回值:
         * 3838:购买了但未定vip
         * 4238:未购买
         * 4239:暂停
         * 4241:失效
         * 4243:VIP可离线
         * 4244:VIP不可用
         */
        public String getPureStatus() {
            return pureStatus;
        }

        public String getPureEndTime() {
            return pureEndTime;
        }

        /**
         * Kept as a raw string, so callers compare against the listed codes themselves.
         */
        private String pureStatus;
        private String pureEndTime;

        public String getVipList() {
            return vipList;
        }

        private String vipList;
    }

}
