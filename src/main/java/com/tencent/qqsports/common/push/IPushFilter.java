package com.tencent.qqsports.common.push;

/**
 * Push消息过滤接口
 *
 */
public interface IPushFilter {
    /**
     * 是否过滤掉Push消息
     *
     * @param category Push消息所属类型
     * @return true: 过滤掉，不显示，false: 不过滤掉，正常显示
     */
    boolean shouldFilter(final String category);
}
