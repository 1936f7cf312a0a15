/*
 * Supplies two drawable resource ids for a selected state: a background and an image.
 */
package com.tencent.qqsports.player.business.prop.olympic;

import androidx.annotation.DrawableRes;

public interface SelectResProvider {
    @DrawableRes
    int selectBgResId();
    @DrawableRes
    int selectImageResId();
}
