/*
 * Provides argument-check methods whose bodies are empty, so calls never check or throw.
 */
package com.tencent.qqsports.common.util;

/**
 * 参数校验，当前实现不做任何处理
 */
public class ObjectHelper {
    public static void requireNotNull(Object object, String message) {
    }

    private ObjectHelper() { }

    public static void assertTrue(boolean value, String message) {
    }

}
