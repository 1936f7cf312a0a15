package com.tencent.qqsports.dialog;

import android.content.DialogInterface;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.logger.Loger;

/**
 * Base of the app's dialog fragments: shows and dismisses without throwing after the state is
 * saved, hands dismissal to one listener and, unless told otherwise, closes on a configuration
 * change.
 */
public class MDDialogFragment extends AppCompatDialogFragment {
    private static final String TAG = "MDDialogFragment";
    private boolean mDismissOnConfigChange = true;
    private DialogInterface.OnDismissListener mOnDismissListener;

    public void show(FragmentManager fm) {
        show(fm, getClass().getSimpleName());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager == null) {
            return;
        }
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            Loger.e(TAG, "exception: " + e);
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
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
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDismissOnConfigChange) {
            dismissAllowingStateLoss();
        }
    }

    public void setDismissOnConfigChange(boolean dismissOnConfigChange) {
        mDismissOnConfigChange = dismissOnConfigChange;
    }

    public void setOnDismissLister(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public boolean isDialogVisible() {
        return getDialog() != null && getDialog().isShowing();
    }
}
