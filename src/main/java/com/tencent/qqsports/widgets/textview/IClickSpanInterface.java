/*
 * Exposes a single flag telling whether a span reacts to clicks.
 */
package com.tencent.qqsports.widgets.textview;

public interface IClickSpanInterface {
    boolean isEnableClick();
}
