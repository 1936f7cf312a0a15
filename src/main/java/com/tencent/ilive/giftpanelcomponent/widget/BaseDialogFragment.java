package com.tencent.ilive.giftpanelcomponent.widget;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The gift panel's dialog base (GiftDialog, ThreeBtnDialog): shows the dialog fragment on the
 * support fragment manager of the activity it is given, which then calls onCreateDialog.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * @return false when the context is no FragmentActivity or the dialog could not be added
     */
    public boolean show(Context context) {
        if (!(context instanceof FragmentActivity)) {
            return false;
        }
        try {
            show(((FragmentActivity) context).getSupportFragmentManager(), getClass().getSimpleName());
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }
}
