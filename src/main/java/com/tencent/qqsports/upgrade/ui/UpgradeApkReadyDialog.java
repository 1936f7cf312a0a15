/*
 * Shows an upgrade prompt for an installer file that is already downloaded and installs it when
 * confirmed. newInstance stores the file URL and whether the prompt may be dismissed in the
 * arguments; initData reads them in onViewCreated and sets the cancel button and cancelability.
 * When dismissal is not allowed, the prompt stays after confirming and the back key quits the app.
 */
package com.tencent.qqsports.upgrade.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tencent.qqsports.common.util.BAWHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.upgrade.ApkInstaller;
import com.tencent.qqsports.upgrade.R;
import com.tencent.qqsports.upgrade.UpgradeConfig;
import com.tencent.qqsports.upgrade.UpgradeManager;

/**
 * 在已下载好安装文件的情况下，升级提示弹窗
 */
public class UpgradeApkReadyDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "UpgradeApkReadyDialog";
    private static final String EXTRA_CAN_CANCEL = "canCancel";
    private static final String EXTRA_APP_URL = "appUrl";
    /**
     * Starts as true and is replaced in initData; the key listener reads it on each event, so it
     * sees the value from the arguments.
     */
    private boolean canCancel = true;
    private String mAppUrl = null;
    private TextView okBtn;
    private TextView cancelBtn;

    public static UpgradeApkReadyDialog newInstance(String appUrl, boolean canCancel) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_CAN_CANCEL, canCancel);
        bundle.putString(EXTRA_APP_URL, appUrl);
        UpgradeApkReadyDialog fragment = new UpgradeApkReadyDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog can return null when the fragment is not shown as a dialog, so the title
        // request is guarded.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.upgrade_apk_ready_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        okBtn = (TextView) view.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(this);
        cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
        initData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adjustDialogWidth();
    }

    private void adjustDialogWidth() {
        Dialog dialog = getDialog();
        Window win = dialog != null ? dialog.getWindow() : null;
        if (win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            params.width = SystemUtil.getScreenWidthIntPx();
            win.setAttributes(params);
        }
    }

    private void initData() {
        Bundle args = getArguments();
        // Missing arguments give a prompt that cannot be dismissed, since canCancel becomes false.
        canCancel = args != null && args.getBoolean(EXTRA_CAN_CANCEL);
        mAppUrl = args != null ? args.getString(EXTRA_APP_URL) : null;
        if (cancelBtn != null) {
            cancelBtn.setVisibility(canCancel ? View.VISIBLE : View.GONE);
        }
        // When canCancel is false this blocks the default back and outside-touch dismissal; the
        // key listener then handles back itself.
        setCancelable(canCancel);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Loger.d(TAG, "onCreateDialog ....");
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            // Only a back key down on a non-dismissable prompt is consumed; any other key, or any
            // key when dismissal is allowed, falls through to default handling.
            boolean consumed = !canCancel && event != null && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
            if (consumed) {
                UpgradeConfig.quitApp(); // 统一处理
            }
            return consumed;
        });
        return dialog;
    }

    @Override
    public void onStart() {
        BAWHelper.checkBAW(this);
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // Installing starts in every case, but a non-dismissable prompt stays on screen after the
        // installer is launched.
        if (v == okBtn) {
            installApp(mAppUrl);
            if (canCancel) {
                dismissAllowingStateLoss();
            }
        } else if (v == cancelBtn) {
            dismissAllowingStateLoss();
        }
    }

    private void installApp(String url) {
        // Only the URL is passed, with no MD5; the activity is looked up through UpgradeConfig
        // when the callback runs rather than taken from this fragment.
        UpgradeManager.getInstance().checkFileDownloaded(url, null, filePath ->
                ApkInstaller.directInstallApk(UpgradeConfig.getActivity(), filePath));
    }
}
