package com.tencent.ilive.uicomponent;

/**
 * The face a UI component shows to the modules: every component interface extends it.
 */
public interface UIOuter {
}
