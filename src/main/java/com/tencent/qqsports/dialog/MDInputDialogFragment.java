/*
 * Shows an alert dialog whose body is a single text box, for collecting a line of input. The
 * factory packs the title and buttons into the arguments, and stores the hint and starting text
 * under this class's own keys. onCreate reads those values back before the builder runs, because
 * createAlertDialogBuilder needs them when it inflates the input layout. The typed text is handed
 * out through getExtraObj.
 */
package com.tencent.qqsports.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.tencent.qqsports.widgets.R;

/**
 * 带编辑框的对话框
 */
public class MDInputDialogFragment extends MDAlertDialogFragment {
    private static final String EXTRA_DIALOG_EDIT_TEXT_HINT_KEY = "EXTRA_DIALOG_EDIT_TEXT_HINT_KEY";
    private static final String EXTRA_REDIT_TXT_VALUES_KEY = "EXTRA_EDIT_TXT_VALUES";

    private EditText mEditText;
    private CharSequence mHintStr;
    private CharSequence mInitValueStr;

    public static MDInputDialogFragment newInstance(CharSequence title, CharSequence messageContent,
                                                    CharSequence initValue, CharSequence positiveText, CharSequence negativeText) {
        MDInputDialogFragment dialogFragment = new MDInputDialogFragment();
        // The messageContent argument becomes the text box hint, not the dialog message, so null
        // is passed in the message position.
        final Bundle args = getDialogFragBundle(title, null, positiveText, negativeText, null);
        if (!TextUtils.isEmpty(messageContent)) {
            args.putCharSequence(EXTRA_DIALOG_EDIT_TEXT_HINT_KEY, messageContent);
        }
        if (!TextUtils.isEmpty(initValue)) {
            args.putCharSequence(EXTRA_REDIT_TXT_VALUES_KEY, initValue);
        }
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // The dialog cannot be dismissed by the back key or by touching outside it.
        setCancelable(false);
        if (args != null) {
            // Defaults to an empty string when no hint was given, so setHint never receives null
            // while arguments exist.
            mHintStr = args.getCharSequence(EXTRA_DIALOG_EDIT_TEXT_HINT_KEY, "");
            mInitValueStr = args.getCharSequence(EXTRA_REDIT_TXT_VALUES_KEY);
        }
    }

    @Override
    protected AlertDialog.Builder createAlertDialogBuilder() {
        AlertDialog.Builder builder = super.createAlertDialogBuilder();
        View layoutView = null;
        Activity activity = getActivity();
        final LayoutInflater inflater = activity != null ? activity.getLayoutInflater() : null;
        if (inflater != null) {
            layoutView = inflater.inflate(R.layout.dialog_md_frag_input_layout, null);
        }
        if (layoutView != null) {
            mEditText = layoutView.findViewById(R.id.md_input_dialog_edit);
            // A starting value takes precedence over the hint: with initValue "abc" and hint
            // "name", the box shows "abc" and no hint is set.
            if (!TextUtils.isEmpty(mInitValueStr)) {
                mEditText.setText(mInitValueStr);
            } else {
                mEditText.setHint(mHintStr);
            }
            // If the activity or inflater is missing, no view is attached and mEditText stays
            // null.
            builder.setView(layoutView);
        }
        return builder;
    }

    @Override
    public Object getExtraObj() {
        // Returns the live Editable, so reading it at click time gives what the user typed; it is
        // null if no view was built.
        return mEditText != null ? mEditText.getText() : null;
    }
}
