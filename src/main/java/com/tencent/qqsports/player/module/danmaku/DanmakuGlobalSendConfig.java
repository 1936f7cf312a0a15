/*
 * Serializable bean holding the user's chosen size, layer and colour for danmaku they send;
 * DanmakuSendConfigManager reads and writes its package-private fields and stores it as JSON.
 */
package com.tencent.qqsports.player.module.danmaku;

import com.tencent.qqsports.player.module.danmaku.config.ConfigItem;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuLayer;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuTextColor;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuTextSize;

import java.io.Serializable;

public class DanmakuGlobalSendConfig implements Serializable {
    private static final long serialVersionUID = 6725321681436300886L;

    ConfigItem mSendTextSize = DanmakuTextSize.NORMAL;
    ConfigItem mSendTextArea = DanmakuLayer.R2L_TOP;
    int mSendTextColor = DanmakuTextColor.WHITE;
}
