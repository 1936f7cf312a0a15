package com.tencent.okweb.utils;

/**
 * Hands out an object on demand, so a JS module is created only when the page first calls it.
 */
public interface Provider {
    Object get();
}
