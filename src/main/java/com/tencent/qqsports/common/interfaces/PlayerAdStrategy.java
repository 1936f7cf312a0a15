package com.tencent.qqsports.common.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description: 播放器广告获取策略
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PlayerAdStrategy {
}
