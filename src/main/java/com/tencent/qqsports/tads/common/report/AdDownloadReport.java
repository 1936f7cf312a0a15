/*
 * Sends download-lifecycle reports for app-install ads; each public method matches one user action
 * or download stage (start, pause, continue, cancel, finish, install, open, checksum failure) and
 * fans out to up to three channels. Items whose reportType equals REPORT_TYPE_GAME_UNION get a
 * game-union ping built by doGameUnionReport. Orders found through AdOrderManager by oid get an
 * AdMonitor step log, and orders flagged isGdtDownload also get an action-id ping through
 * AdGdtReport.doGdtApkDownloadPing. That action id comes from getGdtActionId, which picks it from
 * the stage number, the apk-mode check and whether a scheme exists. The class keeps no state, so
 * each call stands alone.
 */
package com.tencent.qqsports.tads.common.report;

import android.text.TextUtils;

import com.tencent.qqsports.tads.common.config.AdCacheGameEntry;
import com.tencent.qqsports.tads.common.config.AdConfig;
import com.tencent.qqsports.tads.common.config.AdGameUnionConfig;
import com.tencent.qqsports.tads.common.data.AdOrder;
import com.tencent.qqsports.tads.common.data.IAdvert;
import com.tencent.qqsports.tads.common.fodder.AdFodderItem;
import com.tencent.qqsports.tads.common.fodder.ApkInfo;
import com.tencent.qqsports.tads.common.http.AdTaskMgr;
import com.tencent.qqsports.tads.common.manager.AdOrderManager;
import com.tencent.qqsports.tads.common.report.dp3.AdApkStateItem;
import com.tencent.qqsports.tads.common.report.dp3.AdApkStepItem;
import com.tencent.qqsports.tads.common.report.dp3.AdMonitor;
import com.tencent.qqsports.tads.common.report.ping.AdPing;
import com.tencent.qqsports.tads.common.report.ping.PingEvent;
import com.tencent.qqsports.tads.common.util.ALog;
import com.tencent.qqsports.tads.common.util.AdApkUtil;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;
import com.tencent.qqsports.tads.common.util.AdStrUtil;

public class AdDownloadReport {
    /**
     * Compared against reportType on ApkInfo and AdFodderItem to decide whether the game-union
     * ping is sent.
     */
    public static final int REPORT_TYPE_GAME_UNION = 1; // 腾讯新游联盟
    private static final String TAG = "AdDownloadReport";

    /**
     * 安装apk状态检查
     */
    public static void doAdApkStateMonitor(IAdvert adItem) {
        if (adItem == null) {
            return;
        }
        // Maps the installed-state code to the report value: 6 gives 3, 8 gives 2, and any other
        // code leaves the default 1.
        int apkState = AdApkUtil.getInstalledApkState(adItem.getPkgName(), adItem.getPkgVersion());
        int reportState = 1;   // 1: apk未安装，2: apk已安装，3: apk已下载
        if (apkState == 6) {
            reportState = 3;
        } else if (apkState == 8) {
            reportState = 2;
        }
        AdMonitor.reqAdApkStateLog(new AdApkStateItem(adItem.getOid(), adItem.getPkgName(),
                adItem.getPkgVersion(), reportState), adItem.isGdtDownload());
    }

    /**
     * 点击“取消下载”上报(当点击`取消下载`提示后触发)
     */
    public static void doDialogCancelAdDownloadReport(ApkInfo apkInfo) {
        if (apkInfo == null) {
            return;
        }
        if (apkInfo.reportType == REPORT_TYPE_GAME_UNION) { // 腾讯新游联盟 1204
            doGameUnionReport(apkInfo.reportUrl, 1204, apkInfo.downloadType);
        }
    }

    /**
     * doClickStartAdDownloadReport 多个场景：开始、点击`继续`， 对于断点下载需要过滤
     */
    public static void doClickStartAdDownloadReport(ApkInfo apkInfo) {
        // Only a fresh start is reported: progress must be zero or less and startFrom zero, so a
        // resumed or partly downloaded task sends nothing, not even the log line.
        if (apkInfo != null && apkInfo.progress <= 0 && apkInfo.startFrom == 0) {
            if (apkInfo.reportType == REPORT_TYPE_GAME_UNION) { // 腾讯新游联盟 1201
                doGameUnionReport(apkInfo.reportUrl, 1201, apkInfo.downloadType);
            }
            ALog.getInstance().d(TAG, "doClickStartAdDownloadReport: " + apkInfo);
        }
    }

    /**
     * 实际开始下载上报，可在点击开始和继续时发送
     *
     * @param apkInfo  回调给页面的
     * @param apkTask  缓存的
     */
    public static void doRealStartAdDownloadReport(String oid, ApkInfo apkInfo, AdFodderItem apkTask) {
        // Without a package name nothing is sent; the game-union ping goes out before the oid
        // check, so it is sent even when no order can be found.
        if (apkInfo == null || TextUtils.isEmpty(apkInfo.packageName)) {
            return;
        }
        if (apkInfo.reportType == REPORT_TYPE_GAME_UNION) { // 腾讯新游联盟 1301
            doGameUnionReport(apkInfo.reportUrl, 1301, apkInfo.downloadType);
        }
        if (TextUtils.isEmpty(oid)) {
            return;
        }
        // The step log and the GDT ping both need an order, so an oid found in neither the
        // real-time nor the pre-video orders ends the method here.
        AdOrder adOrder = getAdOrderByManager(oid);
        if (adOrder == null) {
            return;
        }
        // Step 1 marks the real start; startNet is true only when a cached task exists with
        // isWaitWifiTask equal to 1, and downloadType falls back to 0 without a cached task.
        AdMonitor.reqAdApkStepLog(new AdApkStepItem().setOid(oid)
                .setPkg(apkInfo.packageName)
                .setStartNet(apkTask != null && apkTask.isWaitWifiTask == 1, AdApkUtil.isAllowNoWifiDownload(apkTask))
                .setStartFrom(AdApkUtil.isApkModeDownload(apkTask))
                .setDownloadType(apkTask != null ? apkTask.downloadType : 0)
                .setStep(1), true);
        if (adOrder.isGdtDownload) {
            // The scheme comes from the cached task when one exists, else from apkInfo; for a
            // package not in apk mode a scheme at stage 1 yields 188, no scheme yields 177.
            boolean hasScheme = apkTask != null ? !TextUtils.isEmpty(apkTask.scheme) : !TextUtils.isEmpty(apkInfo.scheme);
            AdGdtReport.doGdtApkDownloadPing(adOrder,
                    getGdtActionId(apkInfo.packageName, apkInfo.packageVersion, 1, hasScheme));
        }
    }

    /**
     * Looks in real-time orders first, then pre-video orders; null when the oid is empty or
     * unknown to both.
     */
    private static AdOrder getAdOrderByManager(String oid) {
        if (TextUtils.isEmpty(oid)) {
            return null;
        }
        AdOrder adOrderItem = AdOrderManager.getInstance().getRtOrderByOid(oid);
        return adOrderItem == null ? AdOrderManager.getInstance().getPreVideoOrderByOid(oid) : adOrderItem;
    }

    /**
     * 点击 `暂停` 上报
     */
    public static void doPauseAdDownloadReport(ApkInfo apkInfo) {
        if (apkInfo == null) {
            return;
        }
        if (apkInfo.reportType == REPORT_TYPE_GAME_UNION) { // 腾讯新游联盟 1202
            doGameUnionReport(apkInfo.reportUrl, 1202, apkInfo.downloadType);
        }
    }

    /**
     * 点击 `继续`上报
     */
    public static void doContinueAdDownloadReport(ApkInfo apkInfo) {
        if (apkInfo == null) {
            return;
        }
        if (apkInfo.reportType == REPORT_TYPE_GAME_UNION) { // 腾讯新游联盟 1203
            doGameUnionReport(apkInfo.reportUrl, 1203, apkInfo.downloadType);
        }
    }

    /**
     * 下载完成上报
     */
    public static void doFinishAdDownloadReport(String oid, String pkgName, int pkgVersion,
                                                long size, long time, AdFodderItem adFodderItem) {
        // The game-union ping needs a non-null cached item, and the step log is skipped when the
        // oid resolves to no order, which includes an empty oid.
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        if (adFodderItem != null && adFodderItem.reportType == REPORT_TYPE_GAME_UNION) { // 腾讯新游联盟 1303
            doGameUnionReport(adFodderItem.reportUrl, 1303, adFodderItem.downloadType);
        }
        AdOrder adOrder = getAdOrderByManager(oid);
        if (adOrder == null) {
            return;
        }
        // Step 2 means download finished and also carries the size and time passed in.
        AdMonitor.reqAdApkStepLog(new AdApkStepItem().setOid(oid)
                .setPkg(pkgName)
                .setStartNet(adFodderItem != null && adFodderItem.isWaitWifiTask == 1, AdApkUtil.isAllowNoWifiDownload(adFodderItem))
                .setStartFrom(AdApkUtil.isApkModeDownload(adFodderItem))
                .setDownloadType(adFodderItem != null ? adFodderItem.downloadType : 0)
                .setStep(2)
                .setSize(size)
                .setTime(time), true);
        if (adOrder.isGdtDownload) {
            // Only the cached item's scheme counts here; with no cached item hasScheme is false,
            // so a package not in apk mode yields 178 rather than 189.
            boolean hasScheme = adFodderItem != null && !TextUtils.isEmpty(adFodderItem.scheme);
            AdGdtReport.doGdtApkDownloadPing(adOrder,
                    getGdtActionId(pkgName, pkgVersion, 2, hasScheme));
        }
    }

    /**
     * 安装开始上报
     */
    public static void doInstallAdDownloadReport(ApkInfo apkInfo) {
        if (apkInfo == null) {
            return;
        }
        if (apkInfo.reportType == REPORT_TYPE_GAME_UNION) { // 腾讯新游联盟 1401
            doGameUnionReport(apkInfo.reportUrl, 1401, apkInfo.downloadType);
        }
    }

    /**
     * 安装成功上报
     */
    public static void doInstallFinishAdDownloadReport(String oid, String pkgName, int pkgVersion) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        // This call gets no ApkInfo, so the cached download record is fetched by package name and
        // version; it feeds both the game-union ping and the step fields.
        AdFodderItem adFodderItem = AdFodderItem.getRecord(pkgName, pkgVersion);
        if (adFodderItem != null && adFodderItem.reportType == REPORT_TYPE_GAME_UNION) { // 腾讯新游联盟 1402
            doGameUnionReport(adFodderItem.reportUrl, 1402, adFodderItem.downloadType);
        }
        AdOrder adOrder = getAdOrder(oid);
        if (adOrder == null) {
            return;
        }
        // Step 3 means install finished.
        AdMonitor.reqAdApkStepLog(new AdApkStepItem().setOid(oid)
                .setPkg(pkgName)
                .setStartNet(adFodderItem != null && adFodderItem.isWaitWifiTask == 1, AdApkUtil.isAllowNoWifiDownload(adFodderItem))
                .setStartFrom(AdApkUtil.isApkModeDownload(adFodderItem))
                .setDownloadType(adFodderItem != null ? adFodderItem.downloadType : 0)
                .setStep(3), true);
        if (adOrder.isGdtDownload) {
            boolean hasScheme = adFodderItem != null && !TextUtils.isEmpty(adFodderItem.scheme);
            AdGdtReport.doGdtApkDownloadPing(adOrder,
                    getGdtActionId(pkgName, pkgVersion, 3, hasScheme));
        }
    }

    /**
     * Same lookup order as getAdOrderByManager: real-time orders first, then pre-video orders.
     */
    private static AdOrder getAdOrder(String oid) {
        if (TextUtils.isEmpty(oid)) {
            return null;
        }
        AdOrder adOrder = AdOrderManager.getInstance().getRtOrderByOid(oid);
        return adOrder == null ? AdOrderManager.getInstance().getPreVideoOrderByOid(oid) : adOrder;
    }

    /**
     * 安装失败上报
     */
    public static void doInstallFailAdDownloadReport(ApkInfo apkInfo) {
        if (apkInfo == null) {
            return;
        }
        if (apkInfo.reportType == REPORT_TYPE_GAME_UNION) { // 腾讯新游联盟 1403
            doGameUnionReport(apkInfo.reportUrl, 1403, apkInfo.downloadType);
        }
    }

    /**
     * 点击`打开`上报
     */
    public static void doOpenAdDownloadReport(ApkInfo apkInfo) {
        if (apkInfo == null || TextUtils.isEmpty(apkInfo.packageName)) {
            return;
        }
        // Fetched before the oid check because the step fields use it; when it is null the
        // wait-Wi-Fi flag is false and downloadType is 0.
        AdFodderItem adFodderItem = AdFodderItem.getRecord(apkInfo.packageName, apkInfo.packageVersion);
        if (!TextUtils.isEmpty(apkInfo.oid)) {
            AdOrder adOrder = getAdOrderByManager(apkInfo.oid);
            if (adOrder != null) {
                // Step 0 is used for the open action, while steps 1 to 3 are start, finish and
                // install.
                AdMonitor.reqAdApkStepLog(new AdApkStepItem().setOid(apkInfo.oid)
                        .setPkg(apkInfo.packageName)
                        .setStartNet(adFodderItem != null && adFodderItem.isWaitWifiTask == 1, AdApkUtil.isAllowNoWifiDownload(adFodderItem))
                        .setStartFrom(AdApkUtil.isApkModeDownload(adFodderItem))
                        .setDownloadType(adFodderItem != null ? adFodderItem.downloadType : 0)
                        .setStep(0), true);
                // Opening sends a fixed action id instead of going through getGdtActionId, so the
                // deeplink and apk-mode checks do not affect it.
                if (adOrder.isGdtDownload) {
                    // 180: 打开应用
                    AdGdtReport.doGdtApkDownloadPing(adOrder, "180");
                }
            }
        }
        // The game-union ping depends on neither the oid nor the order, so it still goes out when
        // the order lookup fails.
        if (apkInfo.reportType == REPORT_TYPE_GAME_UNION) {    // 腾讯新游联盟 1501
            doGameUnionReport(apkInfo.reportUrl, 1501, apkInfo.downloadType);
        }
    }

    /**
     * apk下载完成之后， 检测到md5错误上报
     */
    public static void doDownloadInvalidApkReport(final ApkInfo apkInfo) {
        // Only game-union items are checked, since the only output is a game-union ping.
        if (apkInfo == null || apkInfo.reportType != REPORT_TYPE_GAME_UNION) {
            return;
        }
        // The checksum of the file at savePath is checked inside a task queued on AdTaskMgr; the
        // 1304 ping is sent only when it does not match apkInfo.md5.
        AdTaskMgr.getInstance().addTask(() -> {
            if (!AdCommonUtil.validateFileMD5(apkInfo.savePath, apkInfo.md5)) {
                doGameUnionReport(apkInfo.reportUrl, 1304, apkInfo.downloadType);
            }
        });
    }

    /**
     * 跳转下载管理器页面上报
     */
    public static void doGoToDownloadManagerReport(boolean hasBackButton) {
        String reportUrl = AdConfig.getInstance().getRtStreamMindReportServer();
        if (!AdCommonUtil.isHttp(reportUrl)) {
            return;
        }
        // A '?' is added when missing so that parameters can follow; a base ending in 'r' becomes
        // 'r?' and config_version follows directly, while a base ending in 'a=1' gets '&' first.
        if (!reportUrl.contains("?")) {
            reportUrl = reportUrl + "?";
        }
        StringBuilder builder = new StringBuilder(reportUrl);
        // The cached game entry is optional, so config_version is appended only when it exists.
        AdCacheGameEntry cacheItem = AdGameUnionConfig.adCacheGameEntry;
        if (cacheItem != null) {
            if (!reportUrl.endsWith("&") && !reportUrl.endsWith("?")) {
                builder.append("&");
            }
            builder.append("config_version").append("=").append(cacheItem.version);
        }
        // Download type is 0 because no apk is involved; 1802 is sent when there is no back
        // button.
        doGameUnionReport(builder.toString(), hasBackButton ? 1801 : 1802, 0);    // 腾讯新游联盟 1801 hasBackButton为true；
    }

    /**
     * 腾讯新游发送下载的actid
     */
    public static void doDownloadActIdReport(int actId, ApkInfo apkInfo) {
        // A non-positive actId or a missing apkInfo sends nothing.
        if (actId <= 0 || apkInfo == null) {
            return;
        }
        String reportUrl = AdConfig.getInstance().getRtStreamMindReportServer();
        if (!AdCommonUtil.isHttp(reportUrl)) {
            return;
        }
        if (!reportUrl.contains("?")) {
            reportUrl = reportUrl + "?";
        }
        StringBuilder builder = new StringBuilder(reportUrl);
        if (!reportUrl.endsWith("&") && !reportUrl.endsWith("?")) {
            builder.append("&");
        }
        // Only the package name is URL-encoded, and the query ends with a trailing '&'.
        builder.append("actid").append("=").append(actId).append("&")
                .append("pf").append("=").append("aphone").append("&")
                .append("mobStr").append("=").append(AdCommonUtil.getEncryptDataStr()).append("&")
                .append("app").append("=").append("qqsports").append("&")
                .append("oid").append("=").append(apkInfo.oid).append("&")
                .append("package_name").append("=").append(AdStrUtil.urlEncode(apkInfo.packageName)).append("&")
                .append("chid").append("=").append(5)
                .append("&");
        AdPing.doPing(new PingEvent(builder.toString()));
    }

    /**
     * Returns the action id for stage 1 (start download), 2 (download finished) or 3 (install
     * finished); any other stage or an empty package name gives null, which doGdtApkDownloadPing
     * treats as nothing to send. The apk-mode check uses the cached record for this package and
     * version, not the caller's item.
     */
    private static String getGdtActionId(String pkgName, int curVer, int stage, boolean isDeeplink) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        AdFodderItem adFodderItem = AdFodderItem.getRecord(pkgName, curVer);
        String actId = null;
        boolean isTencentApk = AdApkUtil.isApkModeDownload(adFodderItem);
        if (stage == 1) {
            actId = getStartDownloadActId(isDeeplink, isTencentApk);
        } else if (stage == 2) {
            actId = getFinishDownloadActId(isDeeplink, isTencentApk);
        } else if (stage == 3) {
            actId = getFinishInstallActId(isDeeplink, isTencentApk);
        }
        return actId;
    }

    //============================= dsp power ==============================

    /**
     * APP应用点击及下载上报
     */
    public static void doApkClickPing(final IAdvert advert, final String action) {
        ALog.getInstance().d(TAG, "doApkClickPing: " + advert + " action:" + action);
        if (advert == null || TextUtils.isEmpty(action)) {
            return;
        }
        // MMA click monitoring fires only for actions in the configured yyb action set, and it
        // fires even when the click URL below is invalid.
        if (!TextUtils.isEmpty(action) && AdConfig.getInstance().getYybActions().contains(action)) {
            AdPing.pingMMA(advert.getMmaApiClkList(), advert.getMmaSdkClkList());
        }
        String reportUrl = AdConfig.getInstance().getClickUrl();
        if (!AdCommonUtil.isHttp(reportUrl)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        PingEvent event;
        ALog.getInstance().d(TAG, "ping order apk_click: " + action + "---" + advert);
        String orderInfo = PingEvent.createClickParams(advert);
        // With POST reporting the URL stays bare and the encoded action plus order parameters form
        // the body; otherwise they are appended to the URL as a query, with '&' added unless the
        // URL already ends in '&' or '?'.
        if (AdConfig.getInstance().isReportByPost()) {
            sb.append("yyb_action").append("=").append(AdStrUtil.urlEncode(action)).append("&").append(orderInfo);
            event = new PingEvent(reportUrl, sb.toString(), 0, true);
        } else {
            sb.append(reportUrl);
            if (!reportUrl.endsWith("&") && !reportUrl.endsWith("?")) {
                sb.append("&");
            }
            sb.append("yyb_action").append("=").append(AdStrUtil.urlEncode(action)).append("&").append(orderInfo);
            event = new PingEvent(sb.toString());
            // Only the GET-style event is marked isInner.
            event.isInner = true;
        }
        AdPing.doPing(event);
    }

    /**
     * 上报的Param用`key=value&`格式，
     * `0`上报（忽略）.
     * <p>
     * GameActId：  腾讯新游联盟
     * 1201：            点击开始下载
     * 1202：            点击暂停下载
     * 1203：            点击继续下载
     * 1204：            点击取消下载
     * 1301：            开始下载
     * 1303：            下载完成
     * 1304：            文件md5校验失败
     * 1401：            开始安装
     * 1403：            安装失败
     * 1501：            点击打开
     * 1801：            点击下载管理器页面
     */
    private static void doGameUnionReport(String reportUrl, int actId, int downloadType) {
        if (!AdCommonUtil.isHttp(reportUrl) || actId <= 0) {
            return;
        }
        // Joins parameters the same way as the other builders: a base ending 'x?a=1' becomes
        // 'x?a=1&actid=1201&...', while a base ending 'x' becomes 'x?actid=1201&...'.
        if (!reportUrl.contains("?")) {
            reportUrl = reportUrl + "?";
        }
        StringBuilder builder = new StringBuilder(reportUrl);
        if (!reportUrl.endsWith("&") && !reportUrl.endsWith("?")) {
            builder.append("&");
        }
        // mobStr is the last parameter, so unlike doDownloadActIdReport this query has no trailing
        // '&'.
        builder.append("actid").append("=").append(actId).append("&")
                .append("app").append("=").append("qqsports").append("&")
                .append("pf").append("=").append("aphone").append("&")
                .append("isSdk").append("=").append(1).append("&")
                .append("downloadType").append("=").append(downloadType).append("&")
                .append("mobStr").append("=").append(AdCommonUtil.getEncryptDataStr());
        AdPing.doPing(new PingEvent(builder.toString()));
    }

    /**
     * All three id helpers follow one rule: the apk-mode check wins over the deeplink flag.
     */
    private static String getFinishDownloadActId(boolean isDeeplink, boolean isTencentApk) {
        if (isTencentApk) {
            return "175";   // 下载完成 腾讯包
        }
        return isDeeplink ? "189" : "178";  // 189: webview唤端下载建投 178: 正常落地页下载建投
    }

    private static String getFinishInstallActId(boolean isDeeplink, boolean isTencentApk) {
        if (isTencentApk) {
            return "176";   // 安装完成 腾讯包
        }
        return isDeeplink ? "190" : "179";  // 190: webview唤端下载建投 179: 正常落地页下载建投
    }

    private static String getStartDownloadActId(boolean isDeeplink, boolean isTencentApk) {
        if (isTencentApk) {
            return "174";   // 点击下载 腾讯包
        }
        return isDeeplink ? "188" : "177";  // 188: webview唤端点击建投 177: 正常落地页点击建投
    }
}
