/*
 * Returns GlobalManager's AppEngine, first initializing GlobalManager with the app context and
 * initFlag if it is not yet initialized, so callers need no setup call first.
 */
package com.lanvenex.icsdk.common;

import com.lanvenex.aiagent.base.utils.AppContext;
import com.tencent.qqlive.core.AppEngine;
import com.tencent.qqlivetv.GlobalManager;

/**
 * GlobalManager 代理类
 */
public class GlobalManagerProxy {

    private static int initFlag = 1;

    public static AppEngine getAppEngine() {
        if (!GlobalManager.isInit()) {
            GlobalManager.init(AppContext.get(), 1, false, null, initFlag);

        }
        return GlobalManager.getInstance().getAppEngine();
    }
}
