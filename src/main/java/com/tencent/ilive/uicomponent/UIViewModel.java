package com.tencent.ilive.uicomponent;

/**
 * The data part of a UI component (what UIRoot.getViewModel hands out).
 */
public interface UIViewModel {
}
