/*
 * Single ObjectChangeMgr for Configuration values; the private constructor keeps INSTANCE the only
 * instance.
 */
package com.tencent.qqsports.common.manager;

import android.content.res.Configuration;

/**
 * 主要用在竖屏与横屏切换的监听过程
 */

public final class ScreenChangeMgr extends ObjectChangeMgr<Configuration> {
    public static final ScreenChangeMgr INSTANCE = new ScreenChangeMgr();

    private ScreenChangeMgr() {
        // 防止多实例
    }

}
