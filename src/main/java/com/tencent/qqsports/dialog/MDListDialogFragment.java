/*
 * Shows a list dialog built with AlertDialog.Builder. newInstance stores the title and items in
 * the arguments, and onCreate reads them back. Each item tap passes the fragment, the item text,
 * its position and the request code to the listener, then dismisses the dialog.
 */
package com.tencent.qqsports.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.tencent.qqsports.widgets.R;

/**
 * A dialog with an optional title and a list of items; a tap hands the item and its position to
 * the listener, then closes the dialog.
 */
public class MDListDialogFragment extends MDDialogFragment {
    private static final String EXTRA_DIALOG_TITLE_KEY = "EXTRA_DIALOG_TITLE_KEY";
    private static final String EXTRA_DIALOG_ITEMS_KEY = "EXTRA_DIALOG_ITEMS_KEY";

    private CharSequence mTitle;
    private CharSequence[] mItems;
    /**
     * The request code and listener are plain fields, not arguments, so a fragment recreated by
     * the system holds 0 and null.
     */
    private int mRequestCode;
    private MDDialogInterface.OnDialogItemSelectedListener mOnDialogItemSelectedListener;

    public static MDListDialogFragment newInstance(CharSequence title, CharSequence[] items) {
        MDListDialogFragment fragment = new MDListDialogFragment();
        Bundle bundle = new Bundle();
        // An empty title is left out, so no title row is shown.
        if (!TextUtils.isEmpty(title)) {
            bundle.putCharSequence(EXTRA_DIALOG_TITLE_KEY, title);
        }
        bundle.putCharSequenceArray(EXTRA_DIALOG_ITEMS_KEY, items);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setRequestCode(int requestCode) {
        mRequestCode = requestCode;
    }

    public void setOnDialogItemSelectedListener(MDDialogInterface.OnDialogItemSelectedListener listener) {
        mOnDialogItemSelectedListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = bundle.getCharSequence(EXTRA_DIALOG_TITLE_KEY);
            mItems = bundle.getCharSequenceArray(EXTRA_DIALOG_ITEMS_KEY);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.SportsAlertDialogStyle);
        if (!TextUtils.isEmpty(mTitle)) {
            builder.setTitle(mTitle);
        }
        // Null items become an empty list; which is the tapped position, an index into mItems.
        builder.setItems(mItems != null ? mItems : new CharSequence[0], (dialog, which) -> {
            if (mOnDialogItemSelectedListener != null && mItems != null) {
                // The request code lets one listener tell several list dialogs apart.
                mOnDialogItemSelectedListener.onListItemSelected(this, mItems[which], which, mRequestCode);
            }
            // Dismisses even when there is no listener; the base version logs rather than throws.
            dismissAllowingStateLoss();
        });
        return builder.create();
    }
}
