/*
 * Adapter contract for ad view work: loading an order's image into an ImageView and binding an
 * advert to a clickable view.
 */
package com.tencent.qqsports.tads.injector;

import android.view.View;
import android.widget.ImageView;

import com.tencent.qqsports.tads.common.data.AdOrder;
import com.tencent.qqsports.tads.common.data.IAdvert;

/**
 * 适配层接口
 */
public interface IAdUiUtils {

    void loadAdImage(ImageView imageView, AdOrder adOrder, String requestId);

    void bindAdWithView(IAdvert adOrder, View clickView, boolean canImpression);
}
