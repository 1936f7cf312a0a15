package com.tencent.qqsports.recycler.wrapper;

/**
 * Description: 一个group下含有多个子item所用
 */
public interface IViewWrapperMultiItemInterface {
    /**
     * 需要记录曝光信息的idx
     */
    String[] getExposureIds();
}
