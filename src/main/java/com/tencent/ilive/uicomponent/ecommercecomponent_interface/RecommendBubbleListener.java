package com.tencent.ilive.uicomponent.ecommercecomponent_interface;

/** Told when the recommended-goods bubble shows or hides. */
public interface RecommendBubbleListener {
    void onBubbleShow();

    void onBubbleHide();
}
