package com.tencent.qqsports.swipeback.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description: 侧滑类型
 */

@Retention(RetentionPolicy.SOURCE)
public @interface SlideDirection {
}
