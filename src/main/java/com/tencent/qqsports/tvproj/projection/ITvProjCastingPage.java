package com.tencent.qqsports.tvproj.projection;

import com.tencent.qqsports.servicepojo.IJumpParam;

/**
 * Description: 在投屏投放中，并且在当前Activity中
 */
public interface ITvProjCastingPage {

    /**
     * 获取当前页面的屏幕方向
     */
    int getRequestedOrientation();

    /**
     * 获取当前页面的配置项
     */
    IJumpParam getAppJumpParam();

    /**
     * 显示DLNA视图
     */
    void showDlnaView();

    /**
     * 隐藏DLNA视图
     */
    void hideDlnaView();
}
