/*
 * Styling for the "more" panel: container colour and right padding, both zero by default.
 */
package com.tencent.qqsports.codec.biz;

public class MoreStyleParams {

    public int mContainerColor = 0;
    public int mPaddingRight = 0;
}
