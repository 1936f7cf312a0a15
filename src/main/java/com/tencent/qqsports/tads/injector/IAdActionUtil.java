/*
 * Adapter contract for wiring an ad order's action button; the returned callback receives the
 * button view's window attach and detach events.
 */
package com.tencent.qqsports.tads.injector;

import android.view.View;

import com.tencent.qqsports.tads.common.data.AdOrder;

/**
 * 适配层接口
 */
public interface IAdActionUtil {
    /**
     * 关联广告上按钮跳转
     */
    AttachStateCallback setupActionView(View actionBtnView, AdOrder order);

    /**
     * 视图的attach状态通知(广告按钮)
     */
    interface AttachStateCallback {
        void onAttachedToWindow();

        void onDetachedFromWindow();
    }
}
