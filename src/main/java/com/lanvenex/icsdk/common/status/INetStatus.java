package com.lanvenex.icsdk.common.status;

/**
 * 网络状态相关的标记接口
 */
public interface INetStatus {
}
