/*
 * Shows a dialog with an optional title, an optional message, up to two action buttons and a
 * cancel button that is always present. The setters only store text and listeners in fields.
 * onCreateDialog inflates the layout and then applies the stored values, so values set after the
 * dialog exists do not reach it. A button with no listener is hidden, and clicking a shown button
 * calls its listener with WHICH_NEGATIVE or WHICH_POSITIVE before closing. The title's bottom
 * margin is recomputed each time the title or the message is applied.
 */
package com.tencent.ilive.giftpanelcomponent.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tencent.qqsports.live.business.R;

public class ThreeBtnDialog extends BaseDialogFragment {
    /**
     * These values are passed as the which argument to the button listeners.
     */
    public static final int WHICH_POSITIVE = 1;
    public static final int WHICH_NEGATIVE = 0;

    private CharSequence titleCharSequence = "";
    private CharSequence charSeq;
    private String negativeStr = "";
    private String positiveStr = "";
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener positiveListener;
    Dialog dialog;
    Object tag;
    protected TextView title;
    protected TextView text;
    protected TextView lBtn, rBtn;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //Return a Dialog instance to be displayed by the Fragment.
        dialog = createDialogInternal();
        // The title is applied before the message, so the margin check run from setMessageInternal
        // is the one that sees both final texts.
        setTitleInternal(titleCharSequence);
        setMessageInternal(charSeq);
        setNegativeButtonInternal(negativeStr, negativeListener);
        setPositiveButtonInternal(positiveStr, positiveListener);
        return dialog;
    }

    /**
     * Removes the platform title bar and makes the window background transparent, so only the
     * inflated layout shows; it also sets the animation style for showing and hiding.
     */
    private void init(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.custom_animation_dialog);
        //去除Dialog自带的标题栏
        window.requestFeature(Window.FEATURE_NO_TITLE);
        //窗口背景透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private Dialog createDialogInternal() {
        final Dialog dialog = new Dialog(getActivity());
        //去除Dialog自带的标题栏
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog_three_btns, null, false);
        title = (TextView) view.findViewById(R.id.dialogTitle);
        text = (TextView) view.findViewById(R.id.dialogText);
        lBtn = (TextView) view.findViewById(R.id.dialogLeftBtn);
        rBtn = (TextView) view.findViewById(R.id.dialogRightBtn);

        TextView dismissBtn = (TextView) view.findViewById(R.id.dialogDismissBtn);
        // The cancel button is always shown and only dismisses the dialog; neither stored listener
        // is called.
        dismissBtn.setText(getContext().getResources().getString(R.string.cancel));
        //取消按钮，点击关闭dialog
        dismissBtn.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     if (dialog != null) {
                         dialog.dismiss();
                     }
                 }
             }
        );
        // init requests a window feature, which must happen before setContentView, so these two
        // calls cannot swap places.
        init(dialog);
        dialog.setContentView(view);
        // Touches outside the window do not close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * The title is only stored here and takes effect in onCreateDialog; a null or empty title
     * hides the title view.
     */
    public void setTitle(CharSequence c) {
        titleCharSequence = c;
    }

    /**
     * 设置标题栏，内容为空时隐藏
     */
    private void setTitleInternal(CharSequence c) {
        // TextUtils.isEmpty treats null and "" alike; an empty view is cleared and set to GONE so
        // it takes no space.
        if (!TextUtils.isEmpty(c)) {
            title.setText(c);
            title.setContentDescription(c);
            title.setVisibility(View.VISIBLE);
        } else {
            title.setText("");
            title.setContentDescription("");
            title.setVisibility(View.GONE);
        }
        addMarginBetweenTitleMessageIfNeed();
    }

    /**
     * 设置弹框内容，创建dialog时生效
     */
    public void setMessage(CharSequence c) {
        charSeq = c;
    }

    private void setMessageInternal(CharSequence c) {
        if (!TextUtils.isEmpty(c)) {
            text.setText(c);
            text.setContentDescription(c);
            text.setVisibility(View.VISIBLE);
        } else {
            text.setText("");
            text.setContentDescription("");
            text.setVisibility(View.GONE);
        }
        addMarginBetweenTitleMessageIfNeed();
    }

    public void setNegativeButton(String string, DialogInterface.OnClickListener onClickListener) {
        negativeStr = string;
        negativeListener = onClickListener;
    }

    /**
     * 设置取消按钮，没有监听时隐藏
     */
    private void setNegativeButtonInternal(String string, final DialogInterface.OnClickListener onClickListener) {
        if (onClickListener == null) {
            lBtn.setVisibility(View.GONE);
        } else {
            lBtn.setText(string);
            // The accessibility description is the button text followed by a localized suffix
            // string.
            lBtn.setContentDescription(string + getContext().getApplicationContext().getString(R.string.content_desc_button));
            lBtn.setVisibility(View.VISIBLE);
            lBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        // The listener receives the fragment's dialog and WHICH_NEGATIVE; the
                        // fragment is then dismissed if still showing, and any exception is
                        // swallowed.
                        onClickListener.onClick(getDialog(), WHICH_NEGATIVE);
                    }
                    try {
                        if (getDialog().isShowing()) {
                            dismiss();
                        }
                    } catch (Exception e) {
                    }
                }

            });
        }
    }

    public void setPositiveButton(String string, DialogInterface.OnClickListener onClickListener) {
        positiveStr = string;
        positiveListener = onClickListener;
    }

    /**
     * 设置确认按钮文案，没有监听时隐藏
     */
    private void setPositiveButtonInternal(String string, final DialogInterface.OnClickListener onClickListener) {
        if (onClickListener == null) {
            rBtn.setVisibility(View.GONE);
        } else {
            rBtn.setText(string);
            rBtn.setContentDescription(string + getContext().getApplicationContext().getString(R.string.content_desc_button));
            rBtn.setVisibility(View.VISIBLE);
            rBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onClick(getDialog(), WHICH_POSITIVE);
                    }
                    try {
                        // This branch closes the Dialog itself rather than calling the fragment's
                        // dismiss.
                        if (getDialog().isShowing()) {
                            getDialog().dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * 标题和内容都有文案，或父布局子view不少于3个时，给标题加底部间距，否则去掉
     */
    private void addMarginBetweenTitleMessageIfNeed() {
        // Returns early until the views are inflated, so calls made before onCreateDialog do
        // nothing.
        if (title == null || text == null) {
            return;
        }
        CharSequence t = title.getText();
        CharSequence m = text.getText();

        ViewGroup.LayoutParams lp = title.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            // The bottom margin drops to 0 only when one text is empty and the title's parent has
            // fewer than 3 children; for example, title only in a parent of 2 children gives 0.
            // Every other case uses the dimension resource.
            if ((TextUtils.isEmpty(t)) || (TextUtils.isEmpty(m))) {
                if (((ViewGroup) title.getParent()).getChildCount() < 3) {
                    mlp.setMargins(mlp.leftMargin, mlp.topMargin, mlp.rightMargin, 0);
                    return;
                }
            }

            int margin = getContext().getResources().getDimensionPixelOffset(R.dimen.dialogBase_title_marginBottom);
            mlp.setMargins(mlp.leftMargin, mlp.topMargin, mlp.rightMargin, margin);
        }
    }

    /**
     * Needs title to be inflated, so it works only after onCreateDialog has run.
     */
    public void adjustTitle() {
        title.setGravity(Gravity.LEFT);
    }

}
