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

    public EffectPortraitFragmentDialog(View view) {
        this.layoutView = view;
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
