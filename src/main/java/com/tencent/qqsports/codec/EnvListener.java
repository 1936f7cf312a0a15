/*
 * Reports whether the running build is a release build.
 */
package com.tencent.qqsports.codec;

/**
 * 提供环境信息：是否是release包
 */
public interface EnvListener {
    public boolean isReleaseEvn();
}
