/*
 * Implements the light engine's logger interface by passing info and error lines, tag and message
 * unchanged, to LightLog.
 */
package com.tencent.ilive.effect.light.render.light;

import com.tencent.ilive.effect.light.render.utils.LightLog;

import org.light.utils.LightLogUtil;

/** Sends the light engine's log lines to the chain's log. */
public class LightLogUtils implements LightLogUtil.Logger {
    /**
     * A single shared instance, which holds no state.
     */
    private static final LightLogUtils INSTANCE = new LightLogUtils();

    public static LightLogUtils getInstance() {
        return INSTANCE;
    }

    @Override
    public void i(String tag, String msg) {
        LightLog.i(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        LightLog.e(tag, msg);
    }
}
