/*
 * Keeps the report window and the count cap as strings, and turns them into a millisecond window
 * and an int limit. When no usable value is given, they fall back to ten minutes and 3.
 */
package com.tencent.qqsports.config.remoteConfig.pojo;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;

/**
 * @class PlayerReportConfig
 *         观看超时入口的上报次数等配置
 */

public class PlayerReportConfig implements Serializable {
    private static final long serialVersionUID = 3258566774482770866L;

    /**
     * 超过该时间，则观看超时按钮的上报次数就会在该时间内清零
     * 时间单位为秒
     */
    private String range;

    /**
     * 在range的时间范围内，最大允许观看超时按钮上报的次数
     */
    private String limit;


    /**
     * Package-private, so only same-package callers such as RemoteConfigPO reach it.
     */
    long getPlayerReportRange() {
        long ts = CommonUtil.optLong(range, 0);
        // Converts seconds to ms: "600" gives 600000. A parsed value of 0 or below falls back to
        // DEFAULT_TIME_SPAN, which is also 600000.
        return ts > 0 ? ts * 1000 : DEFAULT_TIME_SPAN;
    }

    int getPlayerReportLimit() {
        return CommonUtil.optInt(limit, DEFAULT_LIMIT);
    }

    //默认的上报间隔时间为10分钟
    public static final long DEFAULT_TIME_SPAN = 10 * 60 * 1000;
    public static final int DEFAULT_LIMIT = 3;
}
