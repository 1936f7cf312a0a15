package com.lanvenex.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
