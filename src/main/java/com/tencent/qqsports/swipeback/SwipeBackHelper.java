/*
 * Wires swipe-back behaviour into pages. For an activity, it enables or disables a
 * SwipeBackFrameLayout root based on the activity's ISwipeBackActivity answer. For a plain view,
 * it wraps the view in a new SwipeBackFrameLayout. The layer behind the sliding content is either
 * the root view of the previous activity reported by ActivityManager or an empty preview. The
 * static resource stored by init is the fallback that DimMaskView reads when it has neither a
 * previous page nor a resource of its own.
 */
package com.tencent.qqsports.swipeback;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tencent.qqsports.common.lifecircle.ActivityManager;
import com.tencent.qqsports.common.util.ObjectHelper;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.swipeback.masktransform.StaticTransform;
import com.tencent.qqsports.swipeback.widget.DimMaskView;
import com.tencent.qqsports.swipeback.widget.SwipeBackFrameLayout;

/**
 * Description: 侧滑/收回的帮助类
 */

public class SwipeBackHelper {
    // 统一设置的背景图
    private static int mBgDrawableRes;
    private static final String TAG = "SwipeBackHelper";

    /**
     * 统一设置当前启动图, 第二个字段目前弃用
     */
    public static void init(int bgDrawableRes, int animWin) {
        // Stored statically so that every DimMaskView whose own resource id is 0 falls back to it.
        // Set it before such a view first draws its fallback, because that drawable is cached on
        // first use.
        mBgDrawableRes = bgDrawableRes;
    }

    /**
     * 根据Activity是否支持侧滑, 配置其根布局的侧滑效果
     */
    public static void onActivityCreated(Activity activity, View actRootView, View slideView) {
        // Activities that do not implement ISwipeBackActivity are left untouched, whatever their
        // root view is.
        if (activity instanceof ISwipeBackActivity) {
            ISwipeBackActivity swipeBackActivity = (ISwipeBackActivity) activity;

            SwipeBackFrameLayout swipeBackFrameLayout = null;
            // Any other root type leaves this null, which the assertion below rejects when swipe
            // back is supported.
            if (actRootView instanceof SwipeBackFrameLayout) {
                swipeBackFrameLayout = (SwipeBackFrameLayout) actRootView;
            }

            if (swipeBackActivity.isSupportSwipeback()) {
                ObjectHelper.assertTrue(swipeBackFrameLayout != null, "support swipe back, actRootView must be SwipeBackFrameLayout instance!");
                ObjectHelper.requireNotNull(slideView, "support swipe back, slideContentView can not be null!");
                // The preview is the content root of the activity that ActivityManager reports as
                // previous, or null if there is none. A finished swipe goes straight to
                // onSwipeBackQuit, ignoring the view and scroll percent.
                swipeBackFrameLayout.setEnableSwipeBack(true) //使能侧滑
                        .setSlideView(slideView) //设置侧滑处理的V层
                        .setPreView(getActRootView(ActivityManager.getInstance().getPrevActivity(activity))) //上一个activity的View,做动画处理
                        .setSlideCallback((view, scrollPercent) -> swipeBackActivity.onSwipeBackQuit());//侧滑完成后回调
            } else if (swipeBackFrameLayout != null) {
                swipeBackFrameLayout.setEnableSwipeBack(false); //不能侧滑
            }
        }
    }

    // 取默认的内容背景图
    public static int getDefaultDrawableRes() {
        return mBgDrawableRes;
    }

    /**
     * Prefers the android.R.id.content view and falls back to the window's decor view. A null
     * activity, or one with neither view, yields null.
     */
    private static View getActRootView(Activity activity) {
        View rootView = null;
        if (activity != null) {
            rootView = activity.findViewById(android.R.id.content);
            if (rootView == null) {
                Window window = activity.getWindow();
                if (window != null) {
                    rootView = window.getDecorView();
                }
            }
        }
        Loger.d(TAG, "getActRootView: " + rootView + ", activity: " + activity);

        return rootView;
    }

    /**
     * 针对非Activity的View也添加侧滑效果
     */
    public static SwipeBackFrameLayout attachViewToSwipebackLayout(Context context, View viewToAttach,
                                                                   SwipeSlideCallback slideListener) {
        return attachViewToSwipebackLayout(context, viewToAttach, null, slideListener);
    }

    private static SwipeBackFrameLayout attachViewToSwipebackLayout(Context context, View viewToAttach,
                                                                    View preView, SwipeSlideCallback slideListener) {
        SwipeBackFrameLayout swipeBackFrameLayout = null;
        // A null context or view builds nothing and returns null.
        if (context != null && viewToAttach != null) {
            swipeBackFrameLayout = new SwipeBackFrameLayout(context);
            swipeBackFrameLayout.addView(viewToAttach, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            swipeBackFrameLayout.setSlideView(viewToAttach)
                    .setSlideTriggerType(16)
                    .setSlideCallback(slideListener);
            if (preView != null) {
                swipeBackFrameLayout.setPreView(preView);
            } else {
                swipeBackFrameLayout.setUseEmptyPreView();
            }
        }
        return swipeBackFrameLayout;
    }

    /**
     * 在页面根布局的最底层加入显示前一个页面的遮罩View
     */
    public static DimMaskView addPrevActViewToBottom(Activity activity, ViewGroup actRootView) {
        if (actRootView != null) {
            // Only inserts a mask when index 0 is not already a DimMaskView, so repeated calls add
            // at most one. When the mask is already there, the result is null, the same as for a
            // null root.
            if (actRootView.getChildCount() <= 0 || !(actRootView.getChildAt(0) instanceof DimMaskView)) {
                DimMaskView dimMaskView = new DimMaskView(activity);
                dimMaskView.setPreView(getActRootView(ActivityManager.getInstance().getPrevActivity(activity)));
                dimMaskView.setPrevTransform(StaticTransform.instance());
                dimMaskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // Starting invisible means setScrollPercent only stores the value and does not
                // repaint until the mask is shown.
                dimMaskView.setVisibility(View.INVISIBLE);
                // Index 0 places the mask beneath every existing child, so it is drawn first.
                actRootView.addView(dimMaskView, 0);
                return dimMaskView;
            }
        }
        return null;
    }

    /**
     * 页面和page的具体页面要实现该接口, 返回侧滑状态和侧滑完成后的回调处理
     */
    public interface ISwipeBackActivity {
        /**
         * 是否支持侧滑
         */
        boolean isSupportSwipeback();

        /**
         * 侧滑完成后的回调
         */
        void onSwipeBackQuit();
    }
}
