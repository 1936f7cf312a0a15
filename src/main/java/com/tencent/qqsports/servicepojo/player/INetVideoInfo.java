/*
 * Contract for the video data the backend returns: pay and VIP state, preview time and counts,
 * auth result and messages, and paywall layer texts for before and after the preview.
 */
package com.tencent.qqsports.servicepojo.player;

/**
 * Description: 后台返回的视频数据信息接口
 */
public interface INetVideoInfo {

    boolean isVideoNeedPay();

    int getRestPreviewTime();

    String getVipLayerTitle();

    String getVipLayerSubTitle();

    String getVipLayerPostPreviewTitle();

    String getVipLayerPostPreviewSubTitle();

    int getTotalPreviewTime();
    /**
     * 返回视频验证码
     *
     * @return 整型验证码
     */
    int getAuthRet();

    /**
     * 获取验证码提示信息
     *
     * @return 提示信息
     */
    String getRetMsg();

    /**
     * 消耗免流量获取码后是否可以使用免流量
     */
    boolean canUseTicket();

    boolean isAuthOk();

    String getAuthFailMsg();

    boolean isCanPreview();

    boolean isUserPaidForVideo();

    boolean isUserVip();

    boolean isFreeOrUserPaid();

    int getPreviewcnt();

    int getRestpreviewcnt();
}
