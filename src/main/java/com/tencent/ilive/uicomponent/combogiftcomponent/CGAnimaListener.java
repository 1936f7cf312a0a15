package com.tencent.ilive.uicomponent.combogiftcomponent;

/**
 * Told when a combo gift track's hide animation has ended.
 */
public interface CGAnimaListener {
    void onAnimationEnd();
}
