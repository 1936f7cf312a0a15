/*
 * Adapter entry point that hands out each adapter-layer helper; the hot-page manager gets its
 * stream and feedback helpers through it.
 */
package com.tencent.qqsports.tads.injector;

/**
 * 适配层接口
 */
public interface IAppAdService {
    IAdListFeedbackDataHelper obtainAdListFeedbackDataHelper();
    IAdManager obtainAdManager();
    IAdUiUtils obtainAdUiUtils();
    IAdClickUtil obtainAdClickUtil();
    IAdActionUtil obtainAdActionUtil();
    IRtStreamManager obtainRtStreamManager();
}
