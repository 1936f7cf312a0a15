/*
 * Colour resource ids for a link span; CharacterStyleEx skips any that are zero.
 */
package com.tencent.qqsports.widgets.textview;

public interface ILinkSpanInterface extends IClickSpanInterface, ISpanInterface {
    int getUnderLineResColor();

    int getForegroundResColor();

    int getPressedBgResColor();

    int getFontStyle();//字体样式  非正常的字体样式
}
