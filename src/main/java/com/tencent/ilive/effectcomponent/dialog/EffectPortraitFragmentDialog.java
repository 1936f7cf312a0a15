package com.tencent.ilive.effectcomponent.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.tencent.ilive.effectcomponent.utils.EffectDialogUtils;
import com.tencent.ilive.effectcomponent_interface.EffectComponentInterface;

/**
 * Dialog fragment that shows a caller-supplied view; the dialog is built by EffectDialogUtils each
 * time onCreateDialog runs.
 */
public class EffectPortraitFragmentDialog extends DialogFragment {

    private View layoutView;

    private EffectComponentInterface.OnDismissListener onDismissListener;

    /**
     * This no-arg constructor lets the system recreate the dialog. The caller's view is then lost,
     * so onCreate closes it.
     */
    public EffectPortraitFragmentDialog() {
    }

    public EffectPortraitFragmentDialog(View view) {
        this.layoutView = view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the system recreates, as after a rotation, has no view to show, so it closes
        // instead of being built from nothing.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    public void setOnDismissListener(EffectComponentInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return EffectDialogUtils.createEffectDialog(getActivity(), layoutView);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // The superclass runs first, so the fragment is already dismissed when the listener is
        // told. The listener may be null.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}
