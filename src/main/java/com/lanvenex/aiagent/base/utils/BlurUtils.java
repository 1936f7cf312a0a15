package com.lanvenex.aiagent.base.utils;

/**
 * Bitmap 模糊工具
 */
public class BlurUtils {
}
