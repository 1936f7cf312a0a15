/*
 * Drives the app's self-upgrade from a version-check result. It looks up whether an APK for that
 * result is already downloaded, then shows an install prompt, starts a download on Wi-Fi, or shows
 * a new-version dialog. One singleton holds the current CheckVersionPO, and its download URL and
 * MD5 build the task id used for lookups, cancels and status-bar notices, so setCheckVersionInfo
 * must run before those. A single static DownloadListener receives DownloadManager events and
 * passes them to listeners registered here. Install success is detected by saving the target
 * version in SharedPreferences and reporting when a later run finds the app already at that
 * version.
 */
package com.tencent.qqsports.upgrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.GlobalVar;
import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.manager.ListenerManager;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.download.DownloadManager;
import com.tencent.qqsports.download.listener.DownloadCheckListener;
import com.tencent.qqsports.download.listener.DownloadListener;
import com.tencent.qqsports.download.listener.DownloadRequest;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.upgrade.pojo.CheckVersionPO;
import com.tencent.qqsports.upgrade.pojo.UpgradeReportPO;
import com.tencent.qqsports.upgrade.ui.DownloadAppApkDialog;
import com.tencent.qqsports.upgrade.ui.UpgradeApkReadyDialog;
import com.tencent.qqsports.upgrade.ui.UpgradeAppInfoDialog;

/**
 * 业务升级的管理类，主要是将检查升级、下载、安装的过程简单化
 */
public class UpgradeManager {
    private static final String TAG = "UpgradeManager";
    private static final String HINT_UPGRADE_FRAG_TAG = "upgradeHintFrag";
    private static final String HINT_APK_READY_FRAG_TAG = "apkReadyFragTag";
    private static final String DOWN_LOAD_APK_FRAG_TAG = "downloadApkFrag";

    /**
     * Values of CheckVersionPO.updateType: HAS_NEW, FORCE and WIFI_FORCE all count as an available
     * update in checkAppUpgrade and isHasUpdate, and only the last two count as forced in
     * isForceUpdate.
     */
    public static final int VERSION_ALREAY_NEWEST = 0;  // 不需要升级
    public static final int VERSION_CHECK_HAS_NEW = 1;  // 普通告知升级
    public static final int VERSION_CHECK_FORCE_UPGRADE = 11; // 强制升级
    public static final int VERSION_CHECK_WIFI_FORCE_UPGRADE = 12; // 强制升级

    private static final String UPGRADE_FILE_NAME = "upgrade_version"; // 上报space
    private static final String STORED_UPGRADE_REPORT_KEY = "upgrade_report_info"; // 升级上报存在本地的存储key

    private String mReportTacticsId;  // 上报的tacticsID
    private UpgradeConfig.IUpgradeReportListener mReportListener;

    /**
     * Filled through addApkDownloadListener, which ignores null and duplicate listeners, and fed
     * only by the static mDownloadListener below.
     */
    private final ListenerManager<DownloadListener> mApkDownloadListeners = new ListenerManager<>();  // apk下载的监听集合, 内部用同一个到DownloadManager
    private CheckVersionPO mCheckVersionInfo;  // 当前apk的版本信息

    public static UpgradeManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * True when the new info points at a different file: a non-empty URL that differs, or a
     * non-empty MD5 that differs. A null new value or the same object gives false, and a null old
     * value with any new value gives true. Example: same URL, old MD5 "a", new MD5 empty gives
     * false, so no cancel.
     */
    private static boolean isApkChanged(CheckVersionPO oldPo, CheckVersionPO newPo) {
        if (newPo == null || newPo == oldPo) {
            return false;
        }
        if (oldPo == null) {
            return true;
        } else {
            return !TextUtils.isEmpty(newPo.downUrl) && (!TextUtils.equals(newPo.downUrl, oldPo.downUrl)
                    || (!TextUtils.isEmpty(newPo.packageMd5) && !TextUtils.equals(newPo.packageMd5, oldPo.packageMd5)));
        }
    }

    /**
     * The same URL and MD5 always hash to the same id, which lets DownloadManager find a file
     * downloaded in an earlier run. Null fields are joined as the text "null" by string
     * concatenation, so only a null po yields a null id.
     */
    private static String getTaskId(CheckVersionPO po) {
        return po != null ? CommonUtil.md5String(po.downUrl + po.packageMd5) : null;
    }

    // 检查上次是否需要升级上报，如果之前保存的版本号和当前的版本号一致，则上报
    private void checkStoredVersion(CheckVersionPO checkVersionPO) {
        // While GlobalVar.QIMEI is empty, neither the success report nor the new save happens, so
        // the stored record waits for a later call.
        if (TextUtils.isEmpty(GlobalVar.QIMEI)) {  // 异步获取后判断存在的话再予测试
            return;
        }
        SharedPreferences sp = CApplication.getAppContext().getSharedPreferences(UPGRADE_FILE_NAME, Context.MODE_PRIVATE);
        if (sp == null) {
            return;
        }
        String existInfo = sp.getString(STORED_UPGRADE_REPORT_KEY, null);  // 先看是否有版本的升级上报
        UpgradeReportPO storedPo = GsonUtil.fromJson(existInfo, UpgradeReportPO.class);
        Loger.i(TAG, "checkStoredVersion(), stored = " + storedPo);
        // Reports only when the app already runs the stored target version. The key is then
        // removed, so each upgrade is reported once.
        if (storedPo != null && storedPo.isValid() && TextUtils.equals(SystemUtil.getAppVersion(), storedPo.targetVersion)) {  // 和当前升级到app版本一直则判断为升级成功，进行安装激活的上报
            Loger.i(TAG, "checkStoredVersion(), upgrade from " + storedPo.fromVersion + ", to " +
                    storedPo.targetVersion + ", tacticsID = " + storedPo.tacticId);
            notifyOnNewInstallActive(storedPo.tacticId);
            sp.edit().remove(STORED_UPGRADE_REPORT_KEY).apply();
        }
        // 保存待升级的版本信息，用于之后判断安装成功并上报
        if (checkVersionPO != null && !TextUtils.isEmpty(checkVersionPO.version) && !TextUtils.isEmpty(checkVersionPO.packageSize)) {
            UpgradeReportPO reportPO = UpgradeReportPO.newInstance(checkVersionPO.tacticsId, checkVersionPO.version, SystemUtil.getAppVersion());
            String newInfo = GsonUtil.toJson(reportPO);
            Loger.i(TAG, "checkStoredVersion(), saving info :" + newInfo);
            sp.edit().putString(STORED_UPGRADE_REPORT_KEY, newInfo).apply();
        }
    }

    public void setReportListener(UpgradeConfig.IUpgradeReportListener reportListener) {
        this.mReportListener = reportListener;
    }

    /**
     * 检查是否需要升级，如果需要升级，则检查是否有下载
     *
     * @see #VERSION_CHECK_HAS_NEW
     * @see #VERSION_CHECK_FORCE_UPGRADE
     * @see #VERSION_CHECK_WIFI_FORCE_UPGRADE
     * @see #VERSION_ALREAY_NEWEST
     */
    public void checkAppUpgrade(CheckVersionPO checkVersionPO) {
        Loger.i(TAG, "checkAppUpgrade(), version: " + checkVersionPO);
        // Must come first: it cancels a download for a different old file, and getApkUrl,
        // getApkMd5 and the task id read the stored info.
        setCheckVersionInfo(checkVersionPO);
        // A null result maps to 0, the same as VERSION_ALREAY_NEWEST, so nothing further happens.
        int upgradeType = checkVersionPO != null ? checkVersionPO.updateType : 0;
        if (upgradeType == VERSION_CHECK_HAS_NEW || upgradeType == VERSION_CHECK_FORCE_UPGRADE || upgradeType == VERSION_CHECK_WIFI_FORCE_UPGRADE) {
            String apkUrl = getApkUrl();
            String apkMd5 = getApkMd5();
            Loger.i(TAG, "apkUrl: " + apkUrl + ", md5: " + apkMd5);
            // The callback gets an empty path when no finished file exists for the current task
            // id.
            checkFileDownloaded(apkUrl, apkMd5, filePath -> onNeedUpgradeGetFilePath(filePath));
        }
    }

    /**
     * The cancel uses the old info's task id, so it must run before the field is replaced.
     * Otherwise the stale download would keep running under an id nothing tracks.
     */
    private void setCheckVersionInfo(CheckVersionPO checkVersionPO) {
        // 新版本和老版本的文件下载文件不一致的话，取消下载
        if (isApkChanged(mCheckVersionInfo, checkVersionPO)) {
            String taskId = getTaskId(mCheckVersionInfo);
            Loger.i(TAG, "now cancel download: " + taskId);
            DownloadManager.getInstance().cancelDownload(taskId, mDownloadListener);
        }
        this.mCheckVersionInfo = checkVersionPO;
    }

    // 检测之前保存的升级信息并上报
    public void onCheckDone() {
        // Uses whatever info checkAppUpgrade or checkInstallOrUpgrade stored last, which may be
        // null; a stored record can still be reported then.
        checkStoredVersion(mCheckVersionInfo);
    }

    // 如果下载完成则直接安装
    public void checkInstallOrUpgrade(CheckVersionPO checkVersionPO) {
        setCheckVersionInfo(checkVersionPO);
        // Unlike checkAppUpgrade, this does not look at updateType. It installs a finished file
        // directly, otherwise shows the upgrade dialog without the 24-hour throttle or the
        // foreground check.
        checkFileDownloaded(getApkUrl(), getApkMd5(), filePath -> {
            if (!TextUtils.isEmpty(filePath)) {
                ApkInstaller.directInstallApk(UpgradeConfig.getActivity(), filePath);  // 安装apk
            } else {
                // 告知有新版本的dialog
                showAppUpgradeDialog(UpgradeConfig.getActivityFragMgr());
            }
        });
    }

    public void checkFileDownloaded(String apkUrl, String apkMd5, DownloadCheckListener listener) {
        // 判断本地是否已下一个现成的包
        String taskId = getTaskId(mCheckVersionInfo);
        // The URL and MD5 come from the caller, but the task id always comes from the stored info,
        // so the two should describe the same file.
        DownloadManager.getInstance().asyncGetDownloadFilePath(taskId, apkUrl, apkMd5, listener);
    }

    private void onNeedUpgradeGetFilePath(final String downloadFilePath) {
        if (!TextUtils.isEmpty(downloadFilePath)) {
            // Forced updates get a ready dialog that cannot be dismissed.
            boolean canCancel = !isForceUpdate(mCheckVersionInfo);
            onApkReadyForInit(canCancel);
        } else {
            // No file yet: on Wi-Fi with a non-forced update the download starts silently. On
            // mobile data, or for any forced update, the user is asked instead.
            if (SystemUtil.isWifiNetwork() && !isForceUpdate(mCheckVersionInfo)) {
                startDownload(mCheckVersionInfo);  // wifi下且不是强制更新的，直接下载
            } else {
                hintDialogForNewVersion();  // 非wifi或强制更新时提醒是否下载
            }
        }
    }

    /**
     * 当apk已经准备好，提醒用户安装或者升级的提示弹出框
     */
    public void onApkReadyForInit(boolean canCancel) {
        Loger.d(TAG, "onApkReadyForInit(), canCancel=" + canCancel);
        FragmentManager activityFragMgr = UpgradeConfig.getActivityFragMgr();
        // Without a fragment manager, or with the app in the background, the prompt is dropped and
        // is not retried here.
        if (activityFragMgr != null && UpgradeConfig.isAppForground()) {
            FragmentHelper.showFragmentDialog(activityFragMgr, UpgradeApkReadyDialog.newInstance(getApkUrl(), canCancel), HINT_APK_READY_FRAG_TAG);
        }
    }

    /**
     * 当前没有下载好的安装包时，提示有新版本
     */
    private void hintDialogForNewVersion() {
        Loger.d(TAG, "onNewVersionFoundForInit()");
        // Forced updates skip the daily throttle. The timestamp is only updated when the dialog is
        // actually shown, so a background attempt does not use up the day.
        if ((isForceUpdate(mCheckVersionInfo) || checkTimeForHintUpgrade())) {
            FragmentManager activityFragMgr = UpgradeConfig.getActivityFragMgr();
            if (activityFragMgr != null && UpgradeConfig.isAppForground()) {
                UpgradeConfig.setLastUpdateTime(System.currentTimeMillis());
                showAppUpgradeDialog(activityFragMgr);
            }
        }
    }

    // 版本更新提示对话框
    private void showAppUpgradeDialog(FragmentManager fragMgr) {
        if (fragMgr != null) {
            FragmentHelper.showFragmentDialog(fragMgr, UpgradeAppInfoDialog.newInstance(mCheckVersionInfo), HINT_UPGRADE_FRAG_TAG);
        }
    }

    /**
     * 显示app下载进度的dialog
     */
    public void showDownloadApkDialog(FragmentManager fragMgr, CheckVersionPO checkVersionPO) {
        if (fragMgr != null) {
            FragmentHelper.showFragmentDialog(fragMgr,
                    DownloadAppApkDialog.newInstance(checkVersionPO == null ? mCheckVersionInfo : checkVersionPO), DOWN_LOAD_APK_FRAG_TAG);
        }
    }

    /**
     * 判断当前是否到了需要提醒用户的时候
     */
    private boolean checkTimeForHintUpgrade() {
        long curTime = System.currentTimeMillis();
        long lastTime = UpgradeConfig.getLastUpdateTime();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms. Example: last hint at 1,000 means the next is
        // allowed only once the time exceeds 86,401,000, a strict comparison.
        return curTime > lastTime + 24 * 60 * 60 * 1000L;
    }

    /**
     * 启动apk下载
     */
    public static String startDownload(CheckVersionPO checkVersionPO) {
        // Returns null when checkVersionPO is null; otherwise returns the id DownloadManager gives
        // back.
        String apkUrl, taskId, downId = null;
        if (checkVersionPO != null) {
            taskId = getTaskId(checkVersionPO);
            apkUrl = checkVersionPO.downUrl;
            Loger.i(TAG, "startDownload(), url: " + apkUrl + ", taskId: " + taskId);
            // The task id is built from the argument, not the stored info. It matches later
            // cancels only when both describe the same URL and MD5.
            DownloadRequest downloadRequest = DownloadRequest.newInstance(taskId, apkUrl, checkVersionPO.packageMd5, checkVersionPO.getPackageSize());
            downloadRequest.setPriority(2);
            downloadRequest.setDownloadApk(true);
            // Always registers the shared static listener, so progress reaches every listener
            // added through addApkDownloadListener.
            downId = DownloadManager.getInstance().startDownload(downloadRequest, mDownloadListener);
            getInstance().notifyOnStartDownload();
        }
        return downId;
    }

    /**
     * 取消当前版本的下载任务
     */
    public static void cancelDownload() {
        // With no stored info the task id is null and is passed on as is.
        String taskId = getTaskId(getInstance().mCheckVersionInfo);
        Loger.i(TAG, "cancelDownload, taskId: " + taskId);
        DownloadManager.getInstance().cancelDownload(taskId, mDownloadListener);
    }

    public static void startStatusNotify() {
        String taskId = getTaskId(getInstance().mCheckVersionInfo);
        Loger.i(TAG, "start notify status bar, taskId: " + taskId);
        DownloadManager.getInstance().startNotifyStatusBar(taskId, UpgradeConfig.getAppName(), UpgradeConfig.getAppIconRes(), UpgradeConfig.createAndGetChannelId());
    }

    /**
     * Static so the static startDownload and cancelDownload can pass it. Each callback only
     * forwards to the singleton's fan-out methods.
     */
    private static final DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onDownloadProgress(String downloadId, String url, String filePath, long offset, long fileLen, int rate, DownloadRequest request) {
            getInstance().notifyDownloadProgress(downloadId, url, filePath, offset, fileLen, rate, request);
        }

        @Override
        public void onDownloadPaused(String downloadId, String url, String filePath, long offset, long fileLen, int rate, DownloadRequest request) {
            getInstance().notifyDownloadPaused(downloadId, url, filePath, offset, fileLen, rate, request);
        }

        @Override
        public void onDownloadError(String downloadId, String url, String filePath, long offset, long fileLen, int errCode, DownloadRequest request) {
            getInstance().notifyDownloadError(downloadId, url, filePath, offset, fileLen, errCode, request);
        }

        @Override
        public void onDownloadComplete(String downloadId, String url, String filePath, long offset, long filelen, DownloadRequest request) {
            getInstance().notifyDownloadComplete(downloadId, url, filePath, offset, filelen, request);
        }
    };

    /**
     * 更新tacticsId
     */
    public void updateTacticsId(String tacticsId) {
        mReportTacticsId = tacticsId;
    }

    public String getTacticsId() {
        return mReportTacticsId;
    }

    /**
     * Null when no version info has been set yet.
     */
    private String getApkUrl() {
        return mCheckVersionInfo != null ? mCheckVersionInfo.downUrl : null;
    }

    private String getApkMd5() {
        return mCheckVersionInfo != null ? mCheckVersionInfo.packageMd5 : null;
    }

    /**
     * A null result is never forced.
     */
    public static boolean isForceUpdate(CheckVersionPO checkVersionPO) {
        return checkVersionPO != null && isForceUpdate(checkVersionPO.updateType);
    }

    public static boolean isForceUpdate(int updateType) {
        return updateType == UpgradeManager.VERSION_CHECK_FORCE_UPGRADE || updateType == UpgradeManager.VERSION_CHECK_WIFI_FORCE_UPGRADE;
    }

    /**
     * Same three updateType values that checkAppUpgrade acts on; null gives false.
     */
    public static boolean isHasUpdate(CheckVersionPO checkVersionPO) {
        return checkVersionPO != null && (checkVersionPO.updateType == UpgradeManager.VERSION_CHECK_HAS_NEW ||
                checkVersionPO.updateType == UpgradeManager.VERSION_CHECK_FORCE_UPGRADE || checkVersionPO.updateType == UpgradeManager.VERSION_CHECK_WIFI_FORCE_UPGRADE);
    }

    // add or remove
    public void addApkDownloadListener(DownloadListener listener) {
        // Prevents one listener from receiving each event twice.
        if (listener != null && !mApkDownloadListeners.contains(listener)) {
            mApkDownloadListeners.addListener(listener);
        }
    }

    /**
     * Null is ignored. A listener that was never added is handed to ListenerManager unchanged.
     */
    public void removeApkDownloadListener(DownloadListener listener ){
        if (listener != null) {
            mApkDownloadListeners.removeListener(listener);
        }
    }

    private void notifyDownloadProgress(final String downloadId, final String url, final String filePath, final long offset,
                                        final long fileLen, final int rate, final DownloadRequest request) {
        mApkDownloadListeners.startNotifyBack((listener) ->
                ((DownloadListener) listener).onDownloadProgress(downloadId, url, filePath, offset, fileLen, rate, request));
    }

    private void notifyDownloadPaused(final String downloadId, final String url, final String filePath, final long offset,
                                      final long fileLen, final int rate, final DownloadRequest request) {
        mApkDownloadListeners.startNotifyBack((listener) ->
                ((DownloadListener) listener).onDownloadPaused(downloadId, url, filePath, offset, fileLen, rate, request));
    }

    private void notifyDownloadComplete(final String downloadId, final String url, final String filePath, final long offset,
                                        final long filelen, final DownloadRequest request) {
        mApkDownloadListeners.startNotifyBack((l) -> ((DownloadListener) l).onDownloadComplete(downloadId, url, filePath, offset, filelen, request));
    }

    private void notifyDownloadError(final String downloadId, final String url, final String filePath, final long offset,
                                     final long fileLen, final int errorCode, final DownloadRequest request) {
        mApkDownloadListeners.notifyLastBack((l) -> ((DownloadListener) l).onDownloadError(downloadId, url, filePath, offset, fileLen, errorCode, request));
    }

    public void notifyOnStartDownload() {
        // The report listener is optional. Without one, all three report notifications do nothing.
        if (mReportListener != null) {
            mReportListener.onStartDownload();
        }
    }

    public void notifyOnTriggerInstall() {
        if (mReportListener != null) {
            mReportListener.onTriggerInstall();
        }
    }

    /**
     * Called from checkStoredVersion with the tactic id saved before the upgrade, not with
     * mReportTacticsId.
     */
    public void notifyOnNewInstallActive(String tacticsID) {
        if (mReportListener != null) {
            mReportListener.onNewInstallActive(tacticsID);
        }
    }

    /**
     * 单例静态内部类
     */
    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first touched, on the first getInstance call. The JVM's
         * class initialisation makes that creation happen once, even across threads.
         */
        private static final UpgradeManager instance = new UpgradeManager();
    }
}
