package com.tencent.qqsports.tads.common.cache;

import java.io.Serializable;

/**
 * 数据基类
 */
public class AdCacheBase implements Serializable {
}
