/*
 * Dialog fragment that hosts a BottomViewDialog and keeps show and dismiss from failing on state
 * loss. A show that throws falls back to a state-loss commit, and every dismiss goes through a
 * guarded state-loss path. It can also dismiss itself on a configuration change and forwards
 * dismiss events to one extra listener.
 */
package com.tencent.qqsports.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.common.util.BAWHelper;
import com.tencent.qqsports.logger.Loger;

public class BottomViewDialogFrag extends AppCompatDialogFragment {
    private static final String TAG = "BottomViewDialogFrag";
    private boolean mDismissOnConfigChange = true;
    private DialogInterface.OnDismissListener onDismissListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomViewDialog bsd = new BottomViewDialog(getContext(), getTheme());
        // A cancelable fragment also enables outside-touch cancel, which turns on the dialog's
        // placeholder tap.
        if (isCancelable()) {
            bsd.setCanceledOnTouchOutside(true);
            bsd.setCancelable(true);
        }
        return bsd;
    }

    @Override
    public void onStart() {
        BAWHelper.checkBAW(this);
        super.onStart();
    }

    public void show(FragmentManager fm) {
        show(fm, TAG);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        }
        catch (Exception e) {
            Loger.e(TAG, "exception: " + e);
            // If the normal show throws, the fragment is added with a commit that allows state
            // loss.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        // Plain dismiss is routed to the state-loss variant, so it never commits with state
        // checks.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            Loger.e(TAG, "exception when dismiss: " + e);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Loger.d(TAG, "onDismiss ....");
        super.onDismiss(dialog);
        // The extra listener runs after the framework's own dismiss handling.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Loger.d(TAG, "onCancel ...");
        super.onCancel(dialog);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This is on by default, so rotation or any other config change closes the dialog unless
        // it is turned off.
        if (mDismissOnConfigChange) {
            dismissAllowingStateLoss();
        }
    }

    public void setDismissOnConfigChange(boolean b) {
        mDismissOnConfigChange = b;
    }

    public boolean isDialogVisible() {
        return getDialog() != null && getDialog().isShowing();
    }

    public void setOnDismissLister(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }
}
