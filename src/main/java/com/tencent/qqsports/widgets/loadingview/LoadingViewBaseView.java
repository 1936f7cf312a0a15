/*
 * Shared base of the state parts: holds the owning ILoadingStateView and a background drawable,
 * and offers a relayout helper. The root view is fetched through the owner, so a part with a null
 * owner finds no root and its subclass skips inflation.
 */
package com.tencent.qqsports.widgets.loadingview;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;

public abstract class LoadingViewBaseView implements ILoadingViewStateView {

    /**
     * Stored by setBgDrawable; each subclass decides when to apply it.
     */
    Drawable mBgDrawable;

    ILoadingStateView stateView;

    LoadingViewBaseView(ILoadingStateView stateView) {
        this.stateView = stateView;
    }

    @Override
    public final View getLoadingRootView() {
        return stateView != null ? stateView.getLoadingRootView() : null;
    }

    @Override
    public void setBgDrawable(Drawable bgDrawable) {
        this.mBgDrawable = bgDrawable;
    }

    /**
     * Watches every global layout of the view and, while it is visible yet measured 0 by 0, asks
     * the parent for a new layout; once the view has a size or is not visible, the listener
     * removes itself. Example: visible at 0 by 0 on the first pass triggers parent.requestLayout,
     * and a later pass at 1080 by 400 unregisters it.
     */
    void bindRelayoutIfNeeded(View view) {
        if (null == view) {
            return;
        }
        ViewTreeObserver vto = view.getViewTreeObserver();
        if (null == vto) {
            return;
        }
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean relayoutFinished = true;
                /* layoutContainer在某些情况下测量一直为0，需触发父容器requestLayout步骤 */
                if (view.getVisibility() == View.VISIBLE && view.getHeight() == 0 && view.getWidth() == 0) {
                    relayoutFinished = false;
                    ViewParent parent = view.getParent();
                    // Requests only when the parent has none pending and is not in a layout pass;
                    // otherwise the listener stays and checks again on the next pass.
                    if (parent instanceof ViewGroup
                            && !parent.isLayoutRequested()
                            && !((ViewGroup) parent).isInLayout()) {
                        ((ViewGroup) parent).requestLayout();
                        Loger.d(TAG, "container not measured, request parent to relayout...");
                    }
                }
                if (relayoutFinished) {
                    Loger.d(TAG, "container measured, unregister...");
                    ViewUtils.removeGlobalOnLayoutListener(view, this);
                }
            }
        });
    }

    private static final String TAG = "LoadingViewBaseView";
}
