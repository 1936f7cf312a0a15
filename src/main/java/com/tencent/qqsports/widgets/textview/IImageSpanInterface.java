/*
 * Describes an image span: its source URL, placeholder resource, height, width-to-height ratio,
 * rounding and vertical alignment, plus its range and click flag.
 */
package com.tencent.qqsports.widgets.textview;

public interface IImageSpanInterface extends IClickSpanInterface, ISpanInterface {
    int getPlaceHolderRes();

    int getHeight();

    boolean roundImage();

    String getUrl();

    double getWhRatio();

    enum ImageSpanType {
        ALIGN_BOTTOM,
        ALIGN_BASELINE,
        ALIGN_CENTER,
        ALIGN_PARENT_TOP,
        CIRCLE_CENTER,
    }

    ImageSpanType getImageSpanType();
}
