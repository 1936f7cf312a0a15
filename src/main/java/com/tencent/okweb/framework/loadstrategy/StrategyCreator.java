package com.tencent.okweb.framework.loadstrategy;

import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;

/**
 * Makes the load strategy for a client's adapter.
 */
public interface StrategyCreator {
    BaseStrategy getStrategy(BaseWebAdapter webAdapter);
}
