/*
 * Base class for image span descriptors that returns neutral defaults, so a subclass overrides
 * only what it needs. Left as is, it covers offsets 0 to 0, has no url or placeholder, is not
 * clickable and is center aligned. TextViewEx's validity check rejects such a descriptor until a
 * url or a placeholder resource is supplied.
 */
package com.tencent.qqsports.widgets.textview;

import android.os.Bundle;
import android.text.Spannable;

public abstract class SimpleImageSpan implements IImageSpanInterface {

    public SimpleImageSpan(){

    }

    @Override
    public int getStart() {
        return 0;
    }

    @Override
    public int getEnd() {
        return 0;
    }

    @Override
    public int getFlag() {
        return Spannable.SPAN_INCLUSIVE_EXCLUSIVE;
    }

    @Override
    public Bundle getExtras() {
        return null;
    }

    @Override
    public int getPlaceHolderRes() {
        return 0;
    }


    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public double getWhRatio() {
        return 0;
    }

    @Override
    public boolean isEnableClick() {
        return false;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public boolean roundImage() {
        return false;
    }

    @Override
    public ImageSpanType getImageSpanType() {
        return ImageSpanType.ALIGN_CENTER;
    }
}
