package com.tencent.qqsports.tads.injector;

import com.tencent.qqsports.servicepojo.IAdvertPojoInterface;

import java.util.List;
import java.util.Map;

/**
 * 适配层接口
 */
public interface IAdListFeedbackDataHelper {
    /**
     * 添加负反馈参数
     */
    void addFeedbackParams(int channelId, String channel, Map<String, Object> params);

    /**
     * 计算负反馈信息
     */
    void calculateFeedbackInfo(String channel, List<? extends IAdvertPojoInterface> list);
}
