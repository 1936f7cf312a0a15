/*
 * Holds two process-wide static listeners that app code installs, and exposes static methods that
 * forward to them. One listener decides whether a wrapper's data can be clicked and performs the
 * jump. The other creates shared wrappers and maps data to their view type. Until a setter is
 * called, each forwarding method returns a fallback instead of failing.
 */
package com.tencent.qqsports.recycler;

import android.content.Context;

import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

/**
 * wrapper 的通用配置，提供通用 wrapper 的创建以及 wrapper 点击跳转的监听
 */

public class RecyclerWrapperConfig {

    public interface WrapperJumpListener {
        /**
         * wrapper中的view点击接口，如需要跳转，子类继承实现
         */
        void onClickJump(Context context, Object data);

        boolean isClickJumpable(Object data);
    }

    public interface AdapterCommonWrapperListener {

        /**
         * 根据通用的viewtype创建可复用的wrapper
         */
        ListViewBaseWrapper createCommonViewWrapper(Context context, int viewType);

        /**
         * 返回数据对应的通用wrapper的viewtype
         */
        int getCommonViewType(Object data);

        boolean isViewTypeClickable(int viewType);
    }

    /**
     * Static and unsynchronized; a later setter call replaces the earlier listener, and passing
     * null turns it off.
     */
    private static WrapperJumpListener mCommonGrpWrapperListener;

    private static AdapterCommonWrapperListener mAdapterCommonWraperListener;

    /**
     * 设置通用的wrapper点击监听
     */
    public static void setCommonGrpWrapperListener(WrapperJumpListener mCommonGrpWrapperListener) {
        RecyclerWrapperConfig.mCommonGrpWrapperListener = mCommonGrpWrapperListener;
    }

    public static void setAdapterCommonWraperListener(AdapterCommonWrapperListener mAdapterCommonWraperListener) {
        RecyclerWrapperConfig.mAdapterCommonWraperListener = mAdapterCommonWraperListener;
    }

    public static boolean isClickJumpable(Object data) {
        // Returns false when no listener is set.
        return mCommonGrpWrapperListener != null && mCommonGrpWrapperListener.isClickJumpable(data);
    }

    public static void onClickJump(Context context, Object data) {
        if (mCommonGrpWrapperListener != null) {
            mCommonGrpWrapperListener.onClickJump(context, data);
        }
    }

    public static ListViewBaseWrapper createCommonViewWrapper(Context context, int viewType) {
        // Returns null when no listener is set, so callers must handle a missing wrapper.
        return mAdapterCommonWraperListener != null ? mAdapterCommonWraperListener.createCommonViewWrapper(context, viewType) : null;
    }

    public static int getCommonViewType(Object data) {
        // Returns -1 when no listener is set.
        return mAdapterCommonWraperListener != null ? mAdapterCommonWraperListener.getCommonViewType(data) : -1;
    }

    public static boolean isViewTypeClickable(int viewType) {
        return mAdapterCommonWraperListener != null && mAdapterCommonWraperListener.isViewTypeClickable(viewType);
    }
}
