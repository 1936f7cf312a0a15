package com.tencent.ilive.uicomponent.inputcomponent_interface;

/** How the input entry shows: a single icon, or a text bar. */
public enum InputLayoutStyle {
    STYLE_SINGLE_ICON,
    STYLE_TEXT_LAYOUT
}
