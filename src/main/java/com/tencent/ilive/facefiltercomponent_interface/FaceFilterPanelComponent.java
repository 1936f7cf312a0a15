/*
 * Declares the contract for a beauty and filter control panel. The host supplies a filter adapter
 * and a beauty adapter, which apply effects to the video and supply the selectable items. It seeds
 * the panel with previously chosen items through the history setters. It then opens one of four
 * dialogs, picked by screen orientation and by filter or beauty mode, and each dialog reports its
 * closing through a dismiss listener.
 */
package com.tencent.ilive.facefiltercomponent_interface;

import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.ilive.uicomponent.UIOuter;

import java.util.List;

/**
 * 美颜滤镜控制面板
 */
public interface FaceFilterPanelComponent extends UIOuter {

    /**
     * Filter strength passed to updateVideoFilter runs from 0 to 100, a finer scale than the
     * beauty level's 0 to 9.
     */
    interface FaceFilterAdapter {
        /**
         * 更新滤镜效果
         *
         * @param filterDir filter在assets中的目录名, 具体实现中需要加上assets目录
         * @param intensity 强度，范围[0,100]
         */
        void updateVideoFilter(String filterDir, int intensity);

        /**
         * 设置滤镜为空
         */
        void updateVideoFilterSetNull();

        /**
         * 返回滤镜数据
         */
        List<PTFilterItemInfo> getFilterDatas();
    }

    /**
     * Beauty levels are index steps from 0 to 9, where 0 means no effect, rather than a 0 to 100
     * intensity.
     */
    interface FaceBeautyAdapter {
        /**
         * 更新美颜效果
         *
         * @param beautyType 类型
         * @param index      强度 [0,9], 0-无
         */
        void updateVideoBeauty(int beautyType, int index);

        /**
         * 设置美颜为空
         */
        void updateVideoBeautySetNull();

        /**
         * 返回美颜数据
         */
        List<PTFilterItemInfo> getBeautyDatas();
    }

    /**
     * Passed to each show dialog call so the caller learns when that dialog closes.
     */
    interface OnDismissListener {
        void onDismiss();
    }

    /**
     * 设置图像处理回调
     */
    void setFaceFilterAdapter(FaceFilterAdapter faceFilterAdapter);

    /**
     * 设置图像处理回调
     */
    void setFaceBeautyAdapter(FaceBeautyAdapter faceBeautyAdapter);

    /**
     * 设置历史滤镜数据
     */
    void setHistoryFilterData(List<PTFilterItemInfo> filterId);

    /**
     * 设置历史美白滤镜数据
     */
    void setHistoryBeautyData(List<PTFilterItemInfo> beautyInfo);

    /**
     * 显示竖屏滤镜弹框
     */
    void showPortraitFilterDialog(OnDismissListener listener);

    /**
     * 显示横屏滤镜弹框
     */
    void showLandScapeFilterDialog(OnDismissListener listener);

    /**
     * 显示竖屏美白弹框
     */
    void showPortraitBeautyDialog(OnDismissListener listener);

    /**
     * 显示横屏美白弹框
     */
    void showLandScapeBeautyDialog(OnDismissListener listener);
}
