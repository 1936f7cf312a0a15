package com.lanvenex.aiagent.tvnet;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
