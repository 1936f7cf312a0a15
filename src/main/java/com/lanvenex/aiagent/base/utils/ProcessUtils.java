package com.lanvenex.aiagent.base.utils;

/**
 * 进程管理相关
 */
public class ProcessUtils {
}
