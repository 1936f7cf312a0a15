/*
 * Alert dialog fragment built from arguments. newInstance stores the title, message and up to
 * three button labels in a Bundle. onCreate reads them back into fields, and onCreateDialog builds
 * an AlertDialog with the app style from them. Each button reports its id and the request code to
 * an optional click listener, then dismisses. Button colors, when set, are applied in onStart once
 * the buttons exist.
 */
package com.tencent.qqsports.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.tencent.qqsports.common.util.BAWHelper;
import com.tencent.qqsports.widgets.R;

public class MDAlertDialogFragment extends MDDialogFragment {

    /**
     * The keys are private, so subclasses fill and read arguments through getDialogFragBundle and
     * parseArgs.
     */
    private static final String EXTRA_DIALOG_TITLE_KEY = "EXTRA_DIALOG_TITLE_KEY";
    private static final String EXTRA_DIALOG_MESSAGE_KEY = "EXTRA_DIALOG_MESSAGE_KEY";
    private static final String EXTRA_DIALOG_POSITIVE_TEXT_KEY = "EXTRA_DIALOG_POSITIVE_TEXT_KEY";
    private static final String EXTRA_DIALOG_NEGATIVE_TEXT_KEY = "EXTRA_DIALOG_NEGATIVE_TEXT_KEY";
    private static final String EXTRA_DIALOG_NEUTRAL_TEXT_KEY = "EXTRA_DIALOG_NEUTRAL_TEXT_KEY";

    protected CharSequence mTitle;
    protected CharSequence mMessage;

    protected CharSequence mPositiveText;
    protected CharSequence mNegativeText;
    protected CharSequence mNeutralText;
    /**
     * Passed back unchanged in every click callback so one listener can tell dialogs apart;
     * defaults to 0.
     */
    protected int mRequestCode;
    protected MDDialogInterface.OnDialogClickListener mOnDialogClickListener;
    /**
     * A color of 0 counts as unset and leaves the style's button color in place.
     */
    protected int mPositiveColor;
    protected int mNegativeColor;

    /**
     * The shorter overloads pass null for missing labels, which ends up as no button.
     */
    public static MDAlertDialogFragment newInstance(CharSequence title, CharSequence message) {
        return newInstance(title, message, null, null);
    }

    public static MDAlertDialogFragment newInstance(CharSequence title, CharSequence message, CharSequence positiveText) {
        return newInstance(title, message, positiveText, null);
    }

    public static MDAlertDialogFragment newInstance(CharSequence title, CharSequence message, CharSequence positiveText, CharSequence negativeText) {
        return newInstance(title, message, positiveText, negativeText, null);
    }

    public static MDAlertDialogFragment newInstance(CharSequence title, CharSequence message, CharSequence positiveText, CharSequence negativeText, CharSequence neutralText) {
        MDAlertDialogFragment fragment = new MDAlertDialogFragment();
        fragment.setArguments(getDialogFragBundle(title, message, positiveText, negativeText, neutralText));
        return fragment;
    }

    protected static Bundle getDialogFragBundle(CharSequence title, CharSequence message, CharSequence positiveText, CharSequence negativeText, CharSequence neutralText) {
        Bundle bundle = new Bundle();

        // Null or empty values are left out of the bundle, so parseArgs reads them back as null
        // and the builder skips them.
        if (!TextUtils.isEmpty(title)) {
            bundle.putCharSequence(EXTRA_DIALOG_TITLE_KEY, title);
        }

        if (!TextUtils.isEmpty(message)) {
            bundle.putCharSequence(EXTRA_DIALOG_MESSAGE_KEY, message);
        }

        if (!TextUtils.isEmpty(positiveText)) {
            bundle.putCharSequence(EXTRA_DIALOG_POSITIVE_TEXT_KEY, positiveText);
        }

        if (!TextUtils.isEmpty(negativeText)) {
            bundle.putCharSequence(EXTRA_DIALOG_NEGATIVE_TEXT_KEY, negativeText);
        }

        if (!TextUtils.isEmpty(neutralText)) {
            bundle.putCharSequence(EXTRA_DIALOG_NEUTRAL_TEXT_KEY, neutralText);
        }
        return bundle;
    }

    public void setRequestCode(int requestCode) {
        mRequestCode = requestCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read here, before onCreateDialog, which relies on these fields.
        Bundle bundle = getArguments();
        parseArgs(bundle);
    }

    protected void parseArgs(Bundle bundle) {
        // Without arguments every text stays null, and the dialog has no title, message or
        // buttons.
        if (bundle != null) {
            mTitle = bundle.getCharSequence(EXTRA_DIALOG_TITLE_KEY);
            mMessage = bundle.getCharSequence(EXTRA_DIALOG_MESSAGE_KEY);

            mPositiveText = bundle.getCharSequence(EXTRA_DIALOG_POSITIVE_TEXT_KEY);
            mNegativeText = bundle.getCharSequence(EXTRA_DIALOG_NEGATIVE_TEXT_KEY);
            mNeutralText = bundle.getCharSequence(EXTRA_DIALOG_NEUTRAL_TEXT_KEY);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createAlertDialogBuilder().create();
    }

    @Override
    public void onStart() {
        // Buttons exist only after the dialog is shown, which happens in super.onStart, so colors
        // are applied afterwards.
        super.onStart();

        if(mPositiveColor != 0) {
            setDialogBtnColor(DialogInterface.BUTTON_POSITIVE, mPositiveColor);
        }

        if(mNegativeColor != 0) {
            setDialogBtnColor(DialogInterface.BUTTON_NEGATIVE, mNegativeColor);
        }

        Dialog dlg = getDialog();
        if (dlg != null) {
            BAWHelper.checkBAW(dlg);
        }
    }

    private void setDialogBtnColor(int buttonId, int color) {
        Button btn = null;
        Dialog dialog = getDialog();
        // Only an appcompat AlertDialog offers getButton; any other dialog from a subclass leaves
        // the colors untouched.
        if (dialog instanceof AlertDialog) {
            btn = ((AlertDialog) dialog).getButton(buttonId);
        }
        if(btn != null) {
            btn.setTextColor(color);
        }
    }

    protected AlertDialog.Builder createAlertDialogBuilder() {
        // Uses getActivity, so the builder needs the fragment to be attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.SportsAlertDialogStyle);

        if (!TextUtils.isEmpty(mTitle)) {
            builder.setTitle(mTitle);
        }

        if (!TextUtils.isEmpty(mMessage)) {
            builder.setMessage(mMessage);
        }

        // AlertDialog places buttons by their type, not by the order they are added here.
        if (!TextUtils.isEmpty(mNegativeText)) {
            builder.setNegativeButton(mNegativeText, (dialog, which) -> {
                if (mOnDialogClickListener != null) {
                    // The listener runs before the dismiss is requested.
                    mOnDialogClickListener.onDialogClick(MDAlertDialogFragment.this, DialogInterface.BUTTON_NEGATIVE, mRequestCode);
                }

                dismissAllowingStateLoss();
            });
        }

        if (!TextUtils.isEmpty(mPositiveText)) {
            builder.setPositiveButton(mPositiveText, (dialog, which) -> {
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onDialogClick(MDAlertDialogFragment.this, DialogInterface.BUTTON_POSITIVE, mRequestCode);
                }

                dismissAllowingStateLoss();
            });
        }

        if (!TextUtils.isEmpty(mNeutralText)) {
            builder.setNeutralButton(mNeutralText, (dialog, which) -> {
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onDialogClick(MDAlertDialogFragment.this, DialogInterface.BUTTON_NEUTRAL, mRequestCode);
                }

                dismissAllowingStateLoss();
            });
        }

        return builder;
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public MDAlertDialogFragment setOnDialogClickListener(MDDialogInterface.OnDialogClickListener listener) {
        mOnDialogClickListener = listener;
        return this;
    }

    /**
     * Pass 0 for either color to keep its default.
     */
    public void setButtonColor(int positiveColor, int negativeColor) {
        this.mPositiveColor = positiveColor;
        this.mNegativeColor = negativeColor;
    }

    /**
     * Helpers that let listeners decode the which value passed to onDialogClick.
     */
    public static boolean isNegativeBtn(int which) {
        return which == DialogInterface.BUTTON_NEGATIVE;
    }

    public static boolean isPositiveBtn(int which) {
        return which == DialogInterface.BUTTON_POSITIVE;
    }
}
