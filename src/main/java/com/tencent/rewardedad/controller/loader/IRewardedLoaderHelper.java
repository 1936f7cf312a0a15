/*
 * Supplies what RewardedAdLoader needs: request IDs, base request JSON per ID, extra-field parsing
 * and the executor that runs loads.
 */
package com.tencent.rewardedad.controller.loader;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * 激励广告加载辅助接口
 */
public interface IRewardedLoaderHelper {
    String generateRequestId();

    Object parseExtra(String key, JSONObject extraInfo);

    JSONObject getAdReqData(String requestId);

    ExecutorService getExecutorService();

}
