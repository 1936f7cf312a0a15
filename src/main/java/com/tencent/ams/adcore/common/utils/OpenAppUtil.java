/*
 * Decides whether and how to launch another app through a URL with ACTION_VIEW. openApp reads
 * three per-package preferences: an acceptance flag, a cancel count and the time of the last
 * cancel. If the user has accepted, it launches at once; after three cancels inside the configured
 * day window it refuses; otherwise it shows a confirm dialog through the host's service handler,
 * or a plain AlertDialog. openAppWithDialog always asks and neither reads nor writes those
 * preferences. The check methods read the same keys and resolve the URL to confirm that the
 * expected package handles it, against a comma-separated prefix blacklist from config.
 */
package com.tencent.ams.adcore.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.ams.adcore.data.AdCoreItem;
import com.tencent.ams.adcore.service.AdCoreConfig;
import com.tencent.ams.adcore.service.AppAdCoreConfig;
import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.view.AdCoreServiceHandler;

public class OpenAppUtil {

    private static final String TAG = OpenAppUtil.class.getSimpleName();

    //已允许自动打开时直接打开，否则弹窗询问
    public static boolean openApp(Context context, final String url, String packageName,
            String appName,
            final OpenAppUtil.OpenAppListener listener) {
        try {
            // Three keys per package: acceptance flag, cancel count, and time of the last cancel.
            // checkIsAcceptOpenApp, checkIsCancel3Times and checkAppShouldBeOpen build the same
            // strings, so the formats must stay in step.
            final String openAppSp = "openapp_" + packageName;
            final String openAppCancelSp = "openapp_" + packageName + "_cancel";
            final String openAppCancelTimeSp = "openapp_" + packageName + "_cancel_time";

            //判断这个包名是否已经设为自动打开了
            String openAppTag = AdCoreUtils.getPreference(openAppSp, "false");
            // Once the user has accepted for this package, it launches without asking and reports
            // fromDialog false.
            if ("true".equals(openAppTag)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK is needed because the context may not be an Activity, and starting an
                // activity from a non-Activity context requires it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isOpenApp", true);
                intent.putExtra("_time", System.currentTimeMillis());
                context.startActivity(intent);
                if (listener != null) {
                    listener.onOpenSuccess(false);
                }
                return true;
            }

            //判断用户是否取消3次
            long cancelTimes = AdCoreUtils.getPreference(openAppCancelSp, 0L);
            // A missing cancel time defaults to now, which makes the elapsed time zero.
            long cancelTime = AdCoreUtils.getPreference(openAppCancelTimeSp,
                    System.currentTimeMillis());
            int dialogShowDays = AdCoreConfig.getInstance().getOpenAppDialogShowDays();
            if (cancelTimes >= 3) {
                // Example: with dialogShowDays 7 the window is 7*86,400,000 = 604,800,000 ms. A
                // third cancel 2 days ago blocks the dialog; one 8 days ago resets the stored
                // count to 0 and the dialog shows again. The 24L makes the product long
                // arithmetic.
                if (System.currentTimeMillis() - cancelTime < dialogShowDays * 24L * 60 * 60 * 1000) {
                    if (listener != null) {
                        listener.onOpenFailCancelLimit();
                    }
                    return false;
                } else {
                    cancelTimes = 0;
                    AdCoreUtils.putPreference(openAppCancelSp, cancelTimes);
                }
            }

            // The anonymous listeners need effectively final copies. newCancelTimes is the count
            // after any reset, so a cancel stores that value plus one.
            final long newCancelTimes = cancelTimes;
            final String appName1 = appName;
            final Context context1 = context;
            String message = "\"" + AdCoreUtils.getAppName(context1) + "\"想要打开\"" + appName1
                    + "\"";
            DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("isOpenApp", true);
                        context1.startActivity(intent);
                        // The flag is written only after startActivity returns without throwing,
                        // so a failed launch leaves the package unaccepted.
                        AdCoreUtils.putPreference(openAppSp, "true");
                        if (listener != null) {
                            listener.onOpenSuccess(true);
                        }
                    } catch (Throwable throwable) {
                        if (listener != null) {
                            listener.onOpenFailure();
                        }
                    }
                }
            };
            DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onOpenCancel();
                    }
                    // Records the cancel: the count becomes newCancelTimes + 1 and the cancel time
                    // becomes now, which starts the day window used above.
                    AdCoreUtils.putPreference(openAppCancelSp, newCancelTimes + 1);
                    AdCoreUtils.putPreference(openAppCancelTimeSp, System.currentTimeMillis());
                }
            };
            // A dismissal by back or outside touch counts as a cancel, the same as the button.
            DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onOpenCancel();
                    }
                    AdCoreUtils.putPreference(openAppCancelSp, newCancelTimes + 1);
                    AdCoreUtils.putPreference(openAppCancelTimeSp, System.currentTimeMillis());
                }
            };

            AdCoreServiceHandler handler = AppAdCoreConfig.getInstance().getAdServiceHandler();
            // With no handler or no top activity, no dialog can be shown; it returns false without
            // calling the listener.
            if (handler == null) {
                return false;
            }
            Activity topActivity = handler.getHostAppTopActivity();
            if (topActivity == null) {
                return false;
            }

            // The host may show its own dialog. A null result means it did not, so a plain
            // AlertDialog is built on the top activity instead.
            Dialog dialog = handler.showCustomDialog(topActivity, message, "打开",
                    positiveButtonListener, "取消", negativeButtonListener, cancelListener);
            if (dialog == null) {
                new AlertDialog.Builder(topActivity)
                        .setMessage(message)
                        .setPositiveButton("打开", positiveButtonListener)
                        .setNegativeButton("取消", negativeButtonListener)
                        .show();
            }
            // true here means a dialog was shown, not that the app opened; the outcome arrives
            // later through the listener.
            return true;
        } catch (Throwable e) {
            SLog.e(TAG, "open app failed", e);
            if (listener != null) {
                listener.onOpenFailure();
            }
            return false;
        }
    }

    public static boolean openApp(Context context, String url) {
        SLog.d(TAG, "openApp, context: " + context + ", url: " + url);
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        String newUrl = url + "&_time=" + System.currentTimeMillis();
        Uri uri = Uri.parse(newUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isOpenApp", true);
        intent.putExtra("_time", System.currentTimeMillis());
        try {
            context.startActivity(intent);

            SLog.d(TAG, "openApp success: " + uri);
            return true;
        } catch (Throwable e) {
            SLog.e(TAG, "openApp error.", e);
        }
        return false;
    }

    /**
     * Always asks, without reading or writing the per-package preferences. Returns the dialog it
     * showed, or null if none could be shown.
     */
    public static Dialog openAppWithDialog(Context context, final String url, String appName,
            final OpenAppWithDialogListener listener) {
        try {
            final String appName1 = appName;
            final Context context1 = context;
            String dialogMsg =
                    "\"" + AdCoreUtils.getAppName(context1) + "\"想要打开\"" + appName1
                            + "\"";
            DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        // onOpenConfirm fires before the launch attempt; then onOpenSuccess(true)
                        // or onOpenFailure follows, depending on whether startActivity throws.
                        listener.onOpenConfirm();
                    }
                    String newUrl = url + "&_time=" + System.currentTimeMillis();
                    Uri openAppUri = Uri.parse(newUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, openAppUri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isOpenApp", true);
                    intent.putExtra("_time", System.currentTimeMillis());
                    try {
                        context1.startActivity(intent);

                        if (listener != null) {
                            listener.onOpenSuccess(true);
                        }
                        SLog.d(TAG, "openAppWithDialog success: " + openAppUri);
                    } catch (Throwable t) {
                        if (listener != null) {
                            listener.onOpenFailure();
                        }
                        SLog.e(TAG, "openAppWithDialog, open app error.", t);
                    }
                }
            };
            DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onOpenCancel();
                    }
                }
            };
            DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onOpenCancel();
                    }
                }
            };

            // The context serves as the fallback host only when it is itself an Activity.
            Activity activity = null;
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            Dialog dialog = null;
            AdCoreServiceHandler handler = AppAdCoreConfig.getInstance().getAdServiceHandler();
            if (handler != null) {
                // When a handler exists, its top activity replaces the context-derived one, even
                // if it is null.
                activity = handler.getHostAppTopActivity();
                dialog = handler.showCustomDialog(activity, dialogMsg, "打开",
                        positiveButtonListener, "取消", negativeButtonListener, cancelListener);
            }

            // If the handler showed nothing and there is no activity, nothing is shown and null is
            // returned with no listener callback.
            if (dialog == null && activity != null) {
                try {
                    dialog = new AlertDialog.Builder(activity)
                            .setMessage(dialogMsg)
                            .setPositiveButton("打开", positiveButtonListener)
                            .setNegativeButton("取消", negativeButtonListener)
                            .setOnCancelListener(cancelListener)
                            .show();

                    // Centres the message text when the standard message view is present.
                    TextView message_text_view = (TextView) dialog
                            .findViewById(android.R.id.message);
                    if (message_text_view != null) {
                        message_text_view.setGravity(Gravity.CENTER);
                    }
                    // Touching outside does not dismiss the dialog, but back still cancels it and
                    // triggers cancelListener.
                    dialog.setCanceledOnTouchOutside(false);
                } catch (Throwable t) {
                    if (listener != null) {
                        listener.onOpenFailure();
                    }
                    SLog.e(TAG, "openAppWithDialog, create dialog error.", t);
                }
            }
            return dialog;
        } catch (Throwable e) {
            SLog.e(TAG, "open app failed", e);
            if (listener != null) {
                listener.onOpenFailure();
            }
        }
        return null;
    }

    /**
     * True only if the acceptance flag is stored as "true"; it gives the same result as
     * checkAppShouldBeOpen.
     */
    public static boolean checkIsAcceptOpenApp(String packageName) {
        String openAppSp = "openapp_" + packageName;
        return "true".equals(AdCoreUtils.getPreference(openAppSp, "false"));
    }

    /**
     * Repeats openApp's limit check without showing anything. It returns false if the package is
     * accepted, and true while three or more cancels fall inside the day window. Once the window
     * has passed, it resets the stored count to 0 as a side effect.
     */
    public static boolean checkIsCancel3Times(String packageName) {
        final String openAppCancelSp = "openapp_" + packageName + "_cancel";
        final String openAppCancelTimeSp = "openapp_" + packageName + "_cancel_time";

        //判断这个包名是否已经设为自动打开了
        if (checkIsAcceptOpenApp(packageName)) {
            return false;
        }

        //判断用户是否取消3次
        long cancelTimes = AdCoreUtils.getPreference(openAppCancelSp, 0L);
        long cancelTime = AdCoreUtils.getPreference(openAppCancelTimeSp,
                System.currentTimeMillis());
        int dialogShowDays = AdCoreConfig.getInstance().getOpenAppDialogShowDays();
        if (cancelTimes >= 3) {
            if (System.currentTimeMillis() - cancelTime < dialogShowDays * 24L * 60 * 60 * 1000) {
                return true;
            } else {
                cancelTimes = 0;
                AdCoreUtils.putPreference(openAppCancelSp, cancelTimes);
            }
        }

        return false;
    }

    public static boolean checkAppShouldBeOpen(String packageName) {
        String openAppSp = "openapp_" + packageName;
        return "true".equals(AdCoreUtils.getPreference(openAppSp, "false"));
    }

    /**
     * Requires a non-null context, a non-empty url, no blacklist prefix match, and that the URL's
     * view intent resolves to an activity in exactly packageName.
     */
    public static boolean checkUrlCanBeOpen(Context context, String url, String packageName) {
        SLog.d(TAG,
                "checkUrlCanBeOpen, context: " + context + ", url: " + url + ", packageName"
                        + packageName);

        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        //黑名单校验
        if (OpenAppUtil.checkIsInBlackList(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return checkIntentCanBeOpen(context, intent, packageName);
    }

    public static boolean checkIsInBlackList(String url) {
        String blackList = AdCoreConfig.getInstance().getOpenAppBlackList();
        SLog.i(TAG, "checkUrlCanBeOpen black list: " + blackList);
        if (!TextUtils.isEmpty(blackList)) {
            try {
                String[] blackArray = blackList.split(",");
                if (blackArray.length > 0) {
                    for (String blackUrl : blackArray) {
                        if (url.startsWith(blackUrl)) {
                            return true;
                        }
                    }
                }
            } catch (Throwable t) {
                SLog.e(TAG, t);
            }
        }
        return false;
    }

    /**
     * Skips the empty-url and blacklist checks of checkUrlCanBeOpen and resolves the URL directly.
     */
    public static boolean checkIsInstallApp(Context context, String url, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return checkIntentCanBeOpen(context, intent, packageName);
    }

    private static boolean checkIntentCanBeOpen(Context context, Intent intent,
            String packageName) {
        if (context != null && intent != null) {
            // The comparison is on the resolved component's package, so a URL handled by some app
            // other than packageName counts as not openable.
            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            if (componentName != null && componentName.getPackageName() != null
                    && componentName.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Combines the item's open-app switch with checkUrlCanBeOpen on its scheme and package.
     */
    public static boolean isOpenAppEnable(AdCoreItem adItem, Context context) {
        boolean enable = adItem.isOpenAppEnable();
        SLog.d(TAG, "isOpenAppEnable: " + enable);
        if (!enable) {
            return false;
        }
        return OpenAppUtil
                .checkUrlCanBeOpen(context, adItem.getOpenAppScheme(), adItem.getOpenAppPackage());
    }

    /**
     * True when the switch is on but the scheme does not resolve to the item's package, for
     * example when no app or a different app handles it. The blacklist is not consulted.
     */
    public static boolean isOpenAppEnableButNotInstall(AdCoreItem adItem, Context context) {
        boolean enable = adItem.isOpenAppEnable();
        if (!enable) {
            return false;
        }
        return !OpenAppUtil
                .checkIsInstallApp(context, adItem.getOpenAppScheme(), adItem.getOpenAppPackage());
    }

    /**
     * Requires openability and a stored acceptance, the same condition under which openApp
     * launches without asking.
     */
    public static boolean isShouldOpenApp(AdCoreItem adItem, Context context) {
        if (!isOpenAppEnable(adItem, context)) {
            return false;
        }
        String packageName = adItem.getOpenAppPackage();
        return checkAppShouldBeOpen(packageName);
    }

    /**
     * Through checkIsCancel3Times this may reset the stored cancel count once the day window has
     * passed.
     */
    public static boolean isCancel3Times(AdCoreItem adItem) {
        String packageName = adItem.getOpenAppPackage();
        return checkIsCancel3Times(packageName);
    }

    /**
     * True for any non-empty native URL.
     */
    public static boolean isOpenNativeUrl(AdCoreItem adCoreItem) {
        return !TextUtils.isEmpty(adCoreItem.getNativeUrl());
    }

    /**
     * Callbacks used by openAppWithDialog; openApp takes the extended OpenAppListener.
     */
    public interface OpenAppWithDialogListener {

        /**
         * 打开成功
         *
         * @param fromDialog 是否是从弹窗来的
         */
        void onOpenSuccess(boolean fromDialog);

        /**
         * 打开失败
         */
        void onOpenFailure();

        /**
         * 关闭弹窗
         */
        void onOpenCancel();

        /**
         * 点击确认打开
         */
        void onOpenConfirm();
    }

    /**
     * Adds onOpenFailCancelLimit, which openApp calls instead of showing the dialog while the
     * cancel limit applies.
     */
    public interface OpenAppListener extends OpenAppWithDialogListener {

        void onOpenFailCancelLimit();
    }
}
