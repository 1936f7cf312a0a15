/*
 * Callbacks for an ad web page: checking, downloading, installing and launching an app, visibility
 * changes, release, and ad info as a string. installApp takes extraInfo before pkgName, unlike
 * checkAppStatus.
 */
package com.tencent.qqsports.modules.interfaces.webview;

public interface IAdWebDownloadListener {
    /**
     * 检查应用安装
     */
    void checkAppStatus(String pkgName, String extraInfo);

    /**
     * 下载应用
     */
    void downloadApp(String appName, String extraInfo);

    /**
     * 安装应用
     */
    void installApp(String extraInfo, String pkgName);

    /**
     * 打开应用
     */
    void launchApp(String pkgName);

    /**
     * webview曝光
     *
     * @param exposure true-曝光 false-消失
     */
    void onVisibleChange(boolean exposure);

    /**
     * webview释放
     */
    void release();

    String getAdInfo();
}
