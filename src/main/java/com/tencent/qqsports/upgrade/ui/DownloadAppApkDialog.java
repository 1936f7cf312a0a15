/*
 * Shows a dialog that starts an APK download for a given version result and mirrors its progress.
 * The version object comes in through the arguments Bundle, initData starts the download through
 * UpgradeManager, and this fragment receives progress, error and completion callbacks as a
 * DownloadListener registered in onCreateView and removed in onDestroyView. The downloadDone flag,
 * shared by the callbacks and the click handler, turns the background button into an install
 * button once the file is complete. For a forced update the cancel and background buttons are
 * hidden and the back key quits the app instead of closing the dialog.
 */
package com.tencent.qqsports.upgrade.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tencent.qqsports.common.util.BAWHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.download.listener.DownloadListener;
import com.tencent.qqsports.download.listener.DownloadRequest;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.upgrade.ApkInstaller;
import com.tencent.qqsports.upgrade.R;
import com.tencent.qqsports.upgrade.UpgradeConfig;
import com.tencent.qqsports.upgrade.UpgradeManager;
import com.tencent.qqsports.upgrade.pojo.CheckVersionPO;

import java.text.DecimalFormat;

public class DownloadAppApkDialog extends DialogFragment implements View.OnClickListener, DownloadListener {
    private static final String TAG = "DownloadAppApkDialog";
    /**
     * Bundle key shared by newInstance and initData; both must use it for the version object to
     * arrive.
     */
    private static final String EXTRA_VERSION_KEY = "versionData";
    private CheckVersionPO versionPO;
    private TextView titleView;
    private ProgressBar progressBar;
    private TextView apkSizeView;
    private TextView progressView;
    private View tipView;
    private TextView cancelBtn;
    private TextView backgroundBtn;
    /**
     * Set by the first completion callback; after that, progress updates are ignored and a
     * repeated completion is handled as an error.
     */
    private boolean downloadDone;

    public static DownloadAppApkDialog newInstance(CheckVersionPO versionPO) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_VERSION_KEY, versionPO);
        DownloadAppApkDialog fragment = new DownloadAppApkDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Pairs with the removal in onDestroyView, which limits callbacks to the lifetime of the
        // view fields they update.
        UpgradeManager.getInstance().addApkDownloadListener(this);
        return inflater.inflate(R.layout.download_app_apk_dialog, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Loger.d(TAG, "onCreateDialog ....");
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // versionPO is read when the key arrives, not when the dialog is built, because initData
        // fills it later in onViewCreated.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            boolean isForceUpdate = UpgradeManager.isForceUpdate(versionPO);
            Loger.d(TAG, "onKey, keycode: " + keyCode + ", isForceUpdate: " + isForceUpdate);
            // Only the back key's down action is handled; for a normal update the status
            // notification starts, and returning false lets the dialog's default back handling
            // close it, since it stays cancelable.
            if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (isForceUpdate) {
                    UpgradeConfig.quitApp();
                    return true;
                }
                // 普通更新弹窗后台下载
                UpgradeManager.startStatusNotify();
            }
            return false;
        });
        // A stray tap outside the dialog cannot abandon the download view.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.title);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        apkSizeView = (TextView) view.findViewById(R.id.apkSize);
        progressView = (TextView) view.findViewById(R.id.progress);
        tipView = view.findViewById(R.id.tip);
        backgroundBtn = (TextView) view.findViewById(R.id.dialog_bg_download_btn);
        backgroundBtn.setOnClickListener(this);
        cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
        initData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adjustDialogWidth();
    }

    @Override
    public void onStart() {
        BAWHelper.checkBAW(this);
        super.onStart();
    }

    private void adjustDialogWidth() {
        Dialog dialog = getDialog();
        Window win = dialog != null ? dialog.getWindow() : null;
        if (win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            // Stretches the dialog window to the full screen width; this runs in
            // onActivityCreated, once the dialog window exists.
            params.width = SystemUtil.getScreenWidthIntPx();
            win.setAttributes(params);
        }
    }

    private void initData() {
        versionPO = (CheckVersionPO) getArguments().getSerializable(EXTRA_VERSION_KEY);
        if (versionPO != null) {
            // Starts at zero downloaded against the full package size; for example, a size of
            // 5242880 shows "0.00M/5.00MB".
            apkSizeView.setText("0.00M/" + convertSizeToMb(versionPO.getPackageSize()));
            progressView.setText("0%");
            // The mobile-data tip is shown only when a network is available and it is not Wi-Fi.
            if (SystemUtil.isNetworkAvailable()) {
                tipView.setVisibility(SystemUtil.isWifiNetwork() ? View.GONE : View.VISIBLE);
            } else {
                tipView.setVisibility(View.GONE);
            }
            boolean isForceUpdate = UpgradeManager.isForceUpdate(versionPO.updateType);
            // For a forced update, the default back and outside-touch handling cannot cancel the
            // dialog.
            setCancelable(!isForceUpdate);
            cancelBtn.setVisibility(isForceUpdate ? View.GONE : View.VISIBLE); // 强制更新在没有下载完成之前，不支持取消/后台
            backgroundBtn.setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);
            // Started last, once the views and versionPO are set, since the progress callbacks
            // write into both.
            UpgradeManager.startDownload(versionPO);
        } else {
            // Without a version object there is nothing to download, so the dialog closes at once.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_btn) {
            // Cancel stops the download before closing; the button is hidden for forced updates.
            UpgradeManager.cancelDownload();
            dismissAllowingStateLoss();
        } else if (id == R.id.dialog_bg_download_btn) { // 后台下载
            Loger.d(TAG, "onBgDownload, downloadDone: " + downloadDone);
            dismissAllowingStateLoss();
            // After completion the same button installs; before it, closing hands the download
            // over to the status notification.
            if (downloadDone) {
                installApp();
            } else {
                UpgradeManager.startStatusNotify();
            }
        }
    }

    private void installApp() {
        if (versionPO != null) {
            // taken now: the dialog may be gone when the file check answers
            Activity activity = getActivity();
            // Asks UpgradeManager to locate the downloaded file for this URL and MD5; the
            // installer runs in the callback with the path it receives.
            UpgradeManager.getInstance().checkFileDownloaded(versionPO.downUrl, versionPO.packageMd5, filePath ->
                    ApkInstaller.directInstallApk(activity, filePath));
        }
    }

    @Override
    public void onDownloadProgress(String taskId, String fileName, String downloadPath, long downloadedSize, long totalSize, int progress, DownloadRequest request) {
        updateProgressInfo(totalSize, progress);
    }

    @Override
    public void onDownloadError(String taskId, String fileName, String downloadPath, long downloadedSize, long totalSize, int progress, DownloadRequest request) {
        // Shows the last reported progress, then closes; any exception from dismissing is logged
        // instead of escaping into the download callback.
        updateProgressInfo(totalSize, progress);
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            Loger.w(TAG, "dismiss dialog exception: " + e);
        }
    }

    @Override
    public void onDownloadComplete(String taskId, String fileName, String downloadPath, long downloadedSize, long totalSize, DownloadRequest request) {
        // The first completion shows 100%, turns the background button into an install button,
        // hides cancel and starts installing.
        if (!downloadDone) {
            String sizeTxt = convertSizeToMb(versionPO.getPackageSize());
            apkSizeView.setText(sizeTxt + "/" + sizeTxt);
            progressView.setText("100%");
            progressBar.setProgress(100);

            backgroundBtn.setVisibility(View.VISIBLE);
            backgroundBtn.setText("立即安装");
            cancelBtn.setVisibility(View.GONE);
            titleView.setText("下载完成");
            downloadDone = true;
            installApp();
        } else {
            // A later completion is routed to onDownloadError with 100% progress;
            // updateProgressInfo skips it because downloadDone is set, so it only closes the
            // dialog.
            onDownloadError(taskId, fileName, null, downloadedSize, totalSize, 100, request);
        }
    }

    private void updateProgressInfo(long totalSize, int progress) {
        if (!downloadDone && versionPO != null) {
            // Sizes come from the package size, not totalSize: 10485760 bytes at 30% gives 3145728
            // bytes, shown as "3.00MB/10.00MB".
            String downloadedStr = convertSizeToMb(versionPO.getPackageSize() * progress / 100);
            String totalStr = convertSizeToMb(versionPO.getPackageSize());
            apkSizeView.setText(downloadedStr + "/" + totalStr);
            progressView.setText(progress + "%");
            progressBar.setProgress(progress);
            // Re-evaluated on each update so cancel stays hidden for forced updates.
            cancelBtn.setVisibility(UpgradeManager.isForceUpdate(versionPO) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Formats bytes as megabytes with two decimals, e.g. 1572864 gives "1.50MB"; if formatting
     * throws, a fixed fallback string is returned.
     */
    private String convertSizeToMb(long bytesVal) {
        String mbSize = "22MB";
        try {
            DecimalFormat df = new DecimalFormat("#0.00");
            mbSize = df.format((float) bytesVal / 1024 / 1024) + "MB";
        } catch (Exception e) {
            // 这种情况应该不存在
        }
        return mbSize;
    }

    @Override
    public void onDownloadPaused(String taskId, String fileName, String downloadPath, long downloadedSize, long totalSize, int progress, DownloadRequest request) {
        // 不需要处理
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UpgradeManager.getInstance().removeApkDownloadListener(this);
    }
}
