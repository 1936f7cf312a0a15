/*
 * Checks and opens installed apps for ad download items and reads per-item download options.
 * Package queries go through the application's PackageManager and return a default value instead
 * of throwing when the package is absent. Opening an installed app can show a confirm dialog. Its
 * listener reports the user's choice through AdDownloadReport and stores an autoOpen flag, so
 * later opens of that package skip the dialog. The option readers split AdFodderItem.remark on ';'
 * and read fixed positions. The state mapper converts install states to the other status codes.
 */
package com.tencent.qqsports.tads.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqsports.tads.common.AdAppInfoManager;
import com.tencent.qqsports.tads.common.fodder.AdFodderItem;
import com.tencent.qqsports.tads.common.fodder.ApkInfo;
import com.tencent.qqsports.tads.common.report.AdDownloadReport;

public class AdApkUtil {

    private static final String TAG = "AdApkUtil";

    /**
     * Serves as both the positive-button listener and the dismiss listener of one dialog. isClick
     * records whether the dismiss followed a positive click.
     */
    private static class ApkDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
        private ApkInfo apkInfo;
        private boolean isClick;
        private ApkOpenListener openListener;

        private void setApkInfo(ApkInfo apkInfo) {
            this.apkInfo = apkInfo;
        }

        private void setOpenListener(ApkOpenListener openListener) {
            this.openListener = openListener;
        }

        /**
         * Reports 1503 and sets autoOpen when the app opens, or 1504 when it does not. In both
         * cases 1531 is reported after.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Set before opening, because the dialog is also dismissed after this click, and
            // onDismiss must not report a cancel for it.
            isClick = true;
            // 打开App
            if (apkInfo != null && openInstalledApp(apkInfo.packageName, apkInfo.scheme)) {
                if (openListener != null) {
                    openListener.onOpenSuccess();
                }
                // 上报点击打开
                AdDownloadReport.doDownloadActIdReport(1503, apkInfo);

                // 打开成功，并且不再显示提示框
                AdCommonUtil.setOpenAppAttrValue(apkInfo.packageName, "autoOpen", true);
            } else {
                if (openListener != null) {
                    openListener.onOpenFailed();
                }
                // 上报打开失败
                AdDownloadReport.doDownloadActIdReport(1504, apkInfo);
            }
            // 上报点击确定打开
            AdDownloadReport.doDownloadActIdReport(1531, apkInfo);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Any dismiss without a positive click, such as the negative button, which has no
            // listener of its own, or a tap outside the dialog, reports 1502.
            if (isClick) {
                return;
            }
            // 取消或者点击非按钮，都会dismiss掉
            AdDownloadReport.doDownloadActIdReport(1502, apkInfo);
        }
    }

    /**
     * Returns 6 when the installed versionCode is at least packageVersion, and 8 when it is lower.
     * For example, installed 120 with 100 required gives 6. Returns 0 when the package is missing:
     * getPackageInfo throws, and the exception is only logged.
     */
    public static int getInstalledApkState(String packageName, int packageVersion) {
        try {
            PackageManager packageManager = AdAppInfoManager.getInstance().getApplication().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

            if (packageInfo != null) { // 该App 或多或少都找到了
                return (packageInfo.versionCode >= packageVersion) ? 6 : 8;
            }
        } catch (Throwable throwable) {
            ALog.getInstance().e(TAG, throwable.getMessage());
        }

        return 0;
    }

    /**
     * Returns the installed versionCode, or -1 when the package is not found or the lookup throws.
     */
    public static int getApkVersion(String packageName) {
        try {
            PackageManager packageManager = AdAppInfoManager.getInstance().getApplication().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

            if (packageInfo != null) { // 该App 或多或少都找到了
                return packageInfo.versionCode;
            }
        } catch (Throwable throwable) {
            ALog.getInstance().e(TAG, throwable.getMessage());
        }

        return -1;
    }

    /**
     * A non-empty scheme takes priority and opens as an ACTION_VIEW URI; otherwise the package's
     * launcher intent is used. Returns false when there is no intent or when starting it throws,
     * for example when no activity handles the scheme.
     */
    private static boolean openInstalledApp(String pkgName, String apkScheme) {
        Context context = AdAppInfoManager.getInstance().getApplication();
        try {
            Intent launchIntent;
            if (!TextUtils.isEmpty(apkScheme)) {
                Uri uri = Uri.parse(apkScheme);
                launchIntent = new Intent(Intent.ACTION_VIEW, uri);
            } else {
                launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            }
            if (launchIntent == null) {
                return false;
            }
            // NEW_TASK is required because the activity is started from the application context,
            // not from an Activity.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
            return true;
        } catch (Exception exp) {
            ALog.getInstance().d(TAG, exp.getMessage());

            return false;
        }
    }

    /**
     * Returns false and calls onOpenFailed when the package is not installed. Returns false
     * without any callback when the activity or apkInfo is null. Once autoOpen has been recorded
     * for the package, it opens at once and returns the real result. Otherwise it returns true as
     * soon as the dialog is shown, before the user chooses, and the listener callbacks come later
     * from the dialog.
     */
    public static boolean openInstalledAppWithConfirm(Activity itemContext, ApkInfo apkInfo, ApkOpenListener openListener) {
        if (itemContext == null || apkInfo == null) {
            return false;
        }
        if (!isApkInstalled(apkInfo.packageName)) {
            if (openListener != null) {
                openListener.onOpenFailed();
            }
            return false;
        }
        // 曾经点击打开成功过，则直接打开
        if (AdCommonUtil.getOpenAppAttrValue(apkInfo.packageName, "autoOpen")) {
            boolean openResult = openInstalledApp(apkInfo.packageName, apkInfo.scheme);
            if (openListener != null) {
                if (openResult) {
                    openListener.onOpenSuccess();
                } else {
                    openListener.onOpenFailed();
                }
            }

            return openResult;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(itemContext);
        // 设置提示
        if (TextUtils.isEmpty(apkInfo.name)) {
            // apkInfo.name is filled in on the caller's object, so a missing name is looked up
            // only once per ApkInfo.
            apkInfo.name = getAppNameByPkg(apkInfo.packageName);
        }
        // 获取不到 App Name，则使用默认名称
        if (TextUtils.isEmpty(apkInfo.name)) {
            apkInfo.name = "APP";
        }
        builder.setMessage("“" + AdAppInfoManager.getInstance().getAppName() +"”想要打开“" + apkInfo.name + "”");

        // 设置按钮
        ApkDialogListener dialogListener = new ApkDialogListener();
        dialogListener.setApkInfo(apkInfo);
        dialogListener.setOpenListener(openListener);
        builder.setPositiveButton("打开", dialogListener);
        // The negative button has no listener; cancelling is reported only through the dismiss
        // listener.
        builder.setNegativeButton("取消", null);

        AlertDialog dialog = builder.create();

        dialog.setOnDismissListener(dialogListener);

        dialog.show();

        // 上报打开提示框显示
        AdDownloadReport.doDownloadActIdReport(1530, apkInfo);

        return true;
    }

    /**
     * True when getPackageInfo finds the package; a lookup failure is logged and reads as not
     * installed.
     */
    public static boolean isApkInstalled(String packageName) {
        try {
            PackageManager packageManager = AdAppInfoManager.getInstance().getApplication().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

            if (packageInfo != null) { // 该App 或多或少都找到了
                return true;
            }
        } catch (Throwable throwable) {
            ALog.getInstance().e(TAG, throwable.getMessage());
        }

        return false;
    }

    public interface ApkOpenListener {
        void onOpenSuccess();
        void onOpenFailed();
    }

    /**
     * Returns the package of the activity that would handle the scheme URI, or null for an empty
     * scheme or when nothing resolves.
     */
    public static String getPackageNameByScheme(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return null;
        }

        Intent intent = new Intent();

        String packageName = null;
        try {
            intent.setData(Uri.parse(scheme));

            ComponentName component = intent.resolveActivity(AdAppInfoManager.getInstance().getApplication().getPackageManager());
            if (component != null) {
                packageName = component.getPackageName();
            }
        } catch (Throwable throwable) {
            ALog.getInstance().e(TAG, throwable.getMessage());
        }

        return packageName;
    }

    /**
     * Returns the app label from the package manager, or "APP" when the name is empty or the
     * lookup throws.
     */
    public static String getAppNameByPkg(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return "APP";
        }
        String appName = "APP";
        try {
            PackageManager packageManager = AdAppInfoManager.getInstance().getApplication().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
            appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (Throwable throwable) {
            ALog.getInstance().e(TAG, throwable.getMessage());
        }

        return appName;
    }

    /**
     * Uses the sixth ';' field of the stored remark when it exists; for example, "a;b;c;1;0;1"
     * gives true. Otherwise it falls back to apkInfo.autoInstall. String.split drops trailing
     * empty fields, so "a;b;c;d;e;" has only five fields and also falls back.
     */
    public static boolean isAutoInstallApp(ApkInfo apkInfo) {
        if (apkInfo == null) {
            return false;
        }
        AdFodderItem fodderItem = AdFodderItem.getRecord(apkInfo.packageName, apkInfo.packageVersion);
        if (fodderItem == null) {
            return apkInfo.autoInstall;
        }
        String remark = fodderItem.remark;
        if (remark != null && !"".equals(remark) && remark.contains(";")) { // remark 中包含且不为空时
            String[] params = remark.split(";");
            if (params.length >= 6) {
                return "1".equals(params[5]);
            }
        }

        return apkInfo.autoInstall;
    }

    /**
     * remark 中第5个参数为 0，或该参数不存在时返回 true
     */
    public static boolean isApkModeDownload(AdFodderItem fodderItem) {
        // With no record the answer is true; any fifth field other than "0", such as "x;x;x;x;1",
        // gives false.
        if (fodderItem == null) {
            return true;
        }
        String remark = fodderItem.remark;
        if (!TextUtils.isEmpty(remark) && remark.contains(";")) {
            String[] params = remark.split(";");
            if (params.length >= 5) {
                return "0".equals(params[4]);
            }
        }

        return true;
    }

    /**
     * 判断是否允许非wifi情况下下载
     */
    public static boolean isAllowNoWifiDownload(AdFodderItem fodderItem) {
        // True only when the fourth ';' field is exactly "1"; no record, or a remark without ';',
        // means false.
        if (fodderItem == null) {
            return false;
        }
        String remark = fodderItem.remark;
        if (!TextUtils.isEmpty(remark) && remark.contains(";")) {
            String[] params = remark.split(";");
            if (params.length >= 4) {
                return "1".equals(params[3]);
            }
        }

        return false;
    }

    /**
     * 获取下载百分比
     */
    public static float getDownloadPercent(long downloadSize, long totalSize) {
        // Returns a fraction in the range 0 to 1, not a value times 100. For example, 50 of 200
        // gives 0.25. A negative downloaded size counts as 0, a larger-than-total size is capped
        // at 1.0, and a total of 0 or less gives 0.
        if (downloadSize < 0) {
            downloadSize = 0;
        }
        if (totalSize <= 0) {
            return 0f;
        }
        float percent;
        if (downloadSize > totalSize) {
            percent = (float)totalSize / totalSize;
        } else {
            percent = (float)downloadSize / totalSize;
        }

        return percent;
    }

    /**
     * apk 下载状态转换为 GDT 的状态
     * @param apkState apk下载对应状态码
     */
    public static int parseApkStateToGDTStatus(int apkState) {
        // Input states without a case, including 0 and 7, map to 0. For example, the 6 and 8 from
        // getInstalledApkState become 5 and 7.
        int status = 0;

        switch (apkState) {
            case 1:
                status = 8;
                break;
            case 2:
                status = 1;
                break;
            case 3:
                status = 9;
                break;
            case 4:
                status = 3;
                break;
            case 5:
                status = 2;
                break;
            case 6:
                status = 5;
                break;
            case 8:
                status = 7;
                break;
        }

        return status;
    }

}
