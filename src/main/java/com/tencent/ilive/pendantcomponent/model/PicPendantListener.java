/*
 * Two callbacks: one for a picture pendant being shown, one for it being hidden.
 */
package com.tencent.ilive.pendantcomponent.model;

public interface PicPendantListener {
    void onPicPantShow();
    void onPicPantHide();
}
