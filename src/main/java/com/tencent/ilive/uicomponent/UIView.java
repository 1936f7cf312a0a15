package com.tencent.ilive.uicomponent;

/**
 * The view part of a UI component (what UIRoot.getView hands out).
 */
public interface UIView {
}
