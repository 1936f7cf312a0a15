/*
 * Shows the version, package size and change notes of an available update and leads to the
 * download dialog. The version object comes from the arguments; initData fills the texts and, for
 * a forced update, makes the dialog non-cancelable. Confirming checks the network, asks
 * UpgradeManager to show the download dialog on the parent fragment manager, then closes this one.
 * The back key either closes the dialog or, for a forced update, quits the app.
 */
package com.tencent.qqsports.upgrade.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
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

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.BAWHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.upgrade.R;
import com.tencent.qqsports.upgrade.UpgradeConfig;
import com.tencent.qqsports.upgrade.UpgradeManager;
import com.tencent.qqsports.upgrade.pojo.CheckVersionPO;

import java.text.DecimalFormat;

public class UpgradeAppInfoDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "UpgradeAppInfoDialog";
    private static final String EXTRA_VERSION_KEY = "versionData";
    private CheckVersionPO versionPO;
    private TextView okBtn;
    private TextView titleView;
    private TextView apkSizeView;
    private TextView contentView;

    public static UpgradeAppInfoDialog newInstance(CheckVersionPO versionPO) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_VERSION_KEY, versionPO);
        UpgradeAppInfoDialog fragment = new UpgradeAppInfoDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.upgrade_app_info_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.title);
        apkSizeView = (TextView) view.findViewById(R.id.apkSize);
        contentView = (TextView) view.findViewById(R.id.update_content_text);
        // Lets long change notes scroll inside the text view instead of growing the dialog.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        okBtn = (TextView) view.findViewById(R.id.update_dialog_ok_btn);
        okBtn.setOnClickListener(this);
        initData();
    }

    private void initData() {
        versionPO = (CheckVersionPO) getArguments().getSerializable(EXTRA_VERSION_KEY);
        if (versionPO != null) {
            // With a null version the title is only the fixed suffix; a version of "1.0" gives
            // "1.0 版本更新".
            String versionTitle = versionPO.version != null ? (versionPO.version + " ") : "";   // 没有版本号时不显示
            titleView.setText(versionTitle + "版本更新");
            apkSizeView.setText(convertSizeToMb(versionPO.getPackageSize()));
            // Title and content are joined on separate lines in one scrollable text.
            contentView.setText(versionPO.title + "\n" + versionPO.content);
            // Only forced updates change cancelability; other updates keep the fragment's default
            // cancelable state.
            if (UpgradeManager.isForceUpdate(versionPO)) {
                setCancelable(false);
            }
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Loger.d(TAG, "onCreateDialog ....");
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            // Every back key down is consumed: a forced update quits the app and any other update
            // closes the dialog directly. versionPO is read at key time because initData sets it
            // after the dialog is built.
            if (KeyEvent.KEYCODE_BACK == keyCode && event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                boolean isForceUpdate = UpgradeManager.isForceUpdate(versionPO);
                Loger.d(TAG, "Dialog#onKey, keycode:" + keyCode +",event#action:" +event.getAction() +",isForceUpdate:" +isForceUpdate);
                if (isForceUpdate) {
                    UpgradeConfig.quitApp();
                } else {
                    dismissAllowingStateLoss();
                }
                return true;
            }
            return false;
        });
        return dialog;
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
            // Widens the window to the full screen width once the activity is created and the
            // dialog window exists.
            params.width = SystemUtil.getScreenWidthIntPx();
            win.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == okBtn) {
            // The fragment must still be attached, since getParentFragmentManager throws
            // otherwise.
            if (isAdded()) {
                String errDecs = CApplication.getStringFromRes(R.string.upgrade_string_http_data_nonet);
                // Proceeds only when SystemUtil.checkAndTipNetwork returns true, passing it the
                // no-network text; otherwise the dialog stays open.
                if (SystemUtil.checkAndTipNetwork(errDecs)) {
                    // The download dialog is shown before this one is dismissed, through the
                    // parent fragment manager so it does not belong to the closing fragment.
                    UpgradeManager.getInstance().showDownloadApkDialog(getParentFragmentManager(), versionPO);
                    dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Same conversion as the download dialog: 2097152 bytes gives "2.00MB", and a formatting
     * exception leaves the fixed fallback text.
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
}
