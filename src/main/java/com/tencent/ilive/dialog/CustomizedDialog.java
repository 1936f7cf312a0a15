/*
 * Builds a dialog fragment from an inflated layout with a title, two alternative message views, up
 * to three buttons and an optional custom content area. newInstance inflates the layout through
 * init, which caches the child views and wires each button to its stored listener. The fluent
 * setters then edit those cached views directly, so init must have run before any of them is
 * called. A button click calls the matching listener, if one is set, and then dismisses the
 * fragment when autoDismiss is true. Show and dismiss calls print exceptions instead of throwing
 * them, and a dismissal also notifies an optional OnDismissListener.
 */
package com.tencent.ilive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 自定义的dialog
 */
public class CustomizedDialog extends DialogFragment {

    /**
     * When true, each button click ends with dismissAllowingStateLoss after its listener has run;
     * setAutoDismiss(false) lets listeners keep the dialog open and leaves closing it to the
     * caller.
     */
    private boolean autoDismiss = true;

    public static enum DialogBtn {
        LEFT,
        MIDDLE,
        RIGHT
    }

    /**
     * Creates the fragment and inflates its content at once, so the setters can be chained before
     * the dialog is shown.
     */
    public static CustomizedDialog newInstance(Context context, int layoutRes) {
        CustomizedDialog customizedDialog = new CustomizedDialog();
        customizedDialog.init(context, layoutRes);
        return customizedDialog;
    }

    /**
     * Also overwrites the static paint text size and content width shared by all instances, which
     * setMsg later uses to measure message text.
     */
    public void init(Context context, int layoutRes) {
        sContentPaint.setTextSize(context.getResources().getDimension(R.dimen.customized_dialog_content_text_size));
        sContentWidth = context.getResources().getDimensionPixelSize(R.dimen.customized_dialog_content_width);
        View view = LayoutInflater.from(context).inflate(layoutRes, null, false);
        mTitleTextView = view.findViewById(R.id.dialog_title);
        mMsgTextView = view.findViewById(R.id.dialog_msg_text);
        mMsgWithoutTitleTextView = view.findViewById(R.id.dialog_msg_text_without_title);
        mLeftBtn = view.findViewById(R.id.dialog_left_btn);
        mMiddleBtn = view.findViewById(R.id.dialog_middle_btn);
        mDividerRightView = view.findViewById(R.id.dialog_right_vert_divider);
        mRightBtn = view.findViewById(R.id.dialog_right_btn);

        // Each of the three handlers reads its listener field at click time, so listeners set
        // after init still take effect, and passes its own DialogBtn value with the fragment's
        // Dialog.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeftClickListener != null) {
                    mLeftClickListener.onClick(getDialog(), DialogBtn.LEFT);
                }
                if (autoDismiss) {
                    dismissAllowingStateLoss();
                }
            }
        });
        mMiddleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMiddleClickListener != null) {
                    mMiddleClickListener.onClick(getDialog(), DialogBtn.MIDDLE);
                }
                if (autoDismiss) {
                    dismissAllowingStateLoss();
                }
            }
        });

        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightClickListener != null) {
                    mRightClickListener.onClick(getDialog(), DialogBtn.RIGHT);
                }
                if (autoDismiss) {
                    dismissAllowingStateLoss();
                }
            }
        });

        // Title and both message views start hidden; setTitle and the message setters show them
        // only for non-empty text. Button visibility is left as the layout defines it.
        mTitleTextView.setVisibility(View.GONE);
        mMsgTextView.setVisibility(View.GONE);
        mMsgWithoutTitleTextView.setVisibility(View.GONE);

        // Kept so onSaveInstanceState can store it and a recreated fragment can inflate the same
        // layout.
        mLayoutRes = layoutRes;
        mContent = view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Every instance uses the AppDialog theme; its content is the view returned from
        // onCreateView.
        return new SafeDialog(getActivity(), R.style.AppDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContent is null when the fragment was not built through newInstance, as when it is
        // recreated from saved state; then only the saved layout id is restored, falling back to
        // dialog_simple_layout, and earlier texts and listeners are not reapplied.
        if (mContent == null) {
            int layoutRes = savedInstanceState.getInt("layout", R.layout.dialog_simple_layout);
            init(inflater.getContext(), layoutRes);
        }

        return mContent;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same "layout" key that onCreateView reads back.
        outState.putInt("layout", mLayoutRes);
    }

    public interface OnDialogBtnClickListener {
        void onClick(Dialog dialog, DialogBtn btn);
    }

    /**
     * Inflates resId without a parent, makes customized_view_layout visible and appends the new
     * view to it; each call appends one more view instead of replacing the last.
     */
    public CustomizedDialog setCustomizedViewResId(int resId) {
        LayoutInflater inflater = (LayoutInflater) mContent.getContext()
                                                           .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(resId, null);
        LinearLayout layout = mContent.findViewById(R.id.customized_view_layout);
        layout.setVisibility(View.VISIBLE);
        layout.addView(contentView);
        return this;
    }

    /**
     * Same as the resource overload but appends the given view as it is; addView rejects a view
     * that already has a parent.
     */
    public CustomizedDialog setCustomizedViewResId(View view) {
        LayoutInflater inflater = (LayoutInflater) mContent.getContext()
                                                           .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = view;
        LinearLayout layout = mContent.findViewById(R.id.customized_view_layout);
        layout.setVisibility(View.VISIBLE);
        layout.addView(contentView);
        return this;
    }

    /**
     * Adds the custom layout and hides the whole bottom button zone, so no button listener or
     * auto-dismiss step can run.
     */
    CustomizedDialog setFullyCustomized(int resId) {
        setCustomizedViewResId(resId);
        mContent.findViewById(R.id.dialog_bottom_btn_zone).setVisibility(View.GONE);
        return this;
    }

    public CustomizedDialog setCustomizedBackground(Drawable drawable) {
        mContent.findViewById(R.id.dialog_root_view).setBackgroundDrawable(drawable);
        return this;
    }

    public CustomizedDialog setCustomizedBackground(int resId) {
        setCustomizedBackground(mContent.getResources().getDrawable(resId));
        return this;
    }

    public CustomizedDialog setTitle(String text) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(text);
            mTitleTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    /**
     * Returns void, unlike the String overload, so it cannot be chained.
     */
    public void setTitle(int resId) {
        setTitle(mContent.getResources().getString(resId));
    }

    /**
     * Shows the text in the title-mode message view and hides the view for dialogs without a
     * title, so whichever of setMsg and setMsgWithoutTitle runs last decides which one shows. The
     * text is cut by limitLength and measured with the shared paint; only when it is narrower than
     * sContentWidth is it centered horizontally, otherwise the gravity stays as before. Empty text
     * hides the view.
     */
    public CustomizedDialog setMsg(String text) {
        if (mMsgTextView != null) {
            if (TextUtils.isEmpty(text)) {
                mMsgTextView.setVisibility(View.GONE);
            } else {
                String limitedText = limitLength(text);
                float textWidth = sContentPaint.measureText(limitedText);
                if (textWidth < sContentWidth) {
                    mMsgTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                mMsgTextView.setText(limitedText);
                mMsgTextView.setVisibility(View.VISIBLE);
            }
        }
        if (mMsgWithoutTitleTextView != null) {
            mMsgWithoutTitleTextView.setVisibility(View.GONE);
        }
        return this;
    }

    public CustomizedDialog setMsg(int resId) {
        setMsg(mContent.getResources().getString(resId));
        return this;
    }

    public CustomizedDialog setMsgWithoutTitle(int resId) {
        setMsgWithoutTitle(mContent.getResources().getString(resId));
        return this;
    }

    /**
     * Counterpart of setMsg for dialogs without a title: shows the cut text in its own view, with
     * visibility decided from the uncut text, and hides the title-mode message view. No measuring
     * or centering happens here.
     */
    public CustomizedDialog setMsgWithoutTitle(String text) {
        if (mMsgWithoutTitleTextView != null) {
            mMsgWithoutTitleTextView.setText(limitLength(text));
            mMsgWithoutTitleTextView.setVisibility(TextUtils.isEmpty(text)? View.GONE:View.VISIBLE);
        }
        if (mMsgTextView != null) {
            mMsgTextView.setVisibility(View.GONE);
        }
        return this;
    }

    public CustomizedDialog setLeftBtnClickListener(OnDialogBtnClickListener listener) {
        mLeftClickListener = listener;
        return this;
    }

    public CustomizedDialog setRightBtnClickListener(OnDialogBtnClickListener listener) {
        mRightClickListener = listener;
        return this;
    }

    public CustomizedDialog setMiddleBtnClickListener(OnDialogBtnClickListener listener) {
        mMiddleClickListener = listener;
        return this;
    }

    /**
     * Strings of up to 512 characters come back unchanged; a longer one is cut to its first 511
     * characters, so a 600-character message becomes 511 characters. Both message setters pass
     * their text through here.
     */
    public String limitLength(String content) {
        if (content.length() > 512) {
            return content.substring(0, 511);
        }
        return content;
    }

    public CustomizedDialog setLeftBtnText(String text) {
        if (mLeftBtn != null) {
            mLeftBtn.setText(text);
        }
        return this;
    }

    public void setLeftBtnText(int resId) {
        setLeftBtnText(mContent.getResources().getString(resId));
    }

    /**
     * Shows or hides the right vertical divider together with the middle button.
     */
    public CustomizedDialog setMiddleBtnVisible(boolean visible) {
        if (mMiddleBtn != null) {
            mMiddleBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
            mDividerRightView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public CustomizedDialog setMiddleBtnText(String text) {
        if (mMiddleBtn != null) {
            mMiddleBtn.setText(text);
        }
        return this;
    }

    public void setMiddleBtnText(int resId) {
        setMiddleBtnText(mContent.getResources().getString(resId));
    }

    public CustomizedDialog setRightBtnText(String text) {
        if (mRightBtn != null) {
            mRightBtn.setText(text);
        }
        return this;
    }

    public void setRightBtnText(int resId) {
        setRightBtnText(mContent.getResources().getString(resId));
    }

    /**
     * Sets text and listener in one call; the int overloads of setLeftBtn and setRightBtn return
     * void and end a chain.
     */
    public CustomizedDialog setLeftBtn(String text, OnDialogBtnClickListener listener) {
        setLeftBtnText(text);
        setLeftBtnClickListener(listener);
        return this;
    }

    public void setLeftBtn(int resId, OnDialogBtnClickListener listener) {
        setLeftBtnText(resId);
        setLeftBtnClickListener(listener);
    }

    public CustomizedDialog setMiddleBtn(String text, OnDialogBtnClickListener listener) {
        setMiddleBtnText(text);
        setMiddleBtnClickListener(listener);
        return this;
    }

    public CustomizedDialog setMiddleBtn(int resId, OnDialogBtnClickListener listener) {
        setMiddleBtnText(resId);
        setMiddleBtnClickListener(listener);
        return this;
    }

    public CustomizedDialog setRightBtn(String text, OnDialogBtnClickListener listener) {
        setRightBtnText(text);
        setRightBtnClickListener(listener);
        return this;
    }

    public void setRightBtn(int resId, OnDialogBtnClickListener listener) {
        setRightBtnText(resId);
        setRightBtnClickListener(listener);
    }

    /**
     * Takes effect at the next click, because the button handlers read the flag each time.
     */
    public void setAutoDismiss(boolean isAutoDismiss) {
        autoDismiss = isAutoDismiss;
    }

    public CustomizedDialog setLeftBtnColor(int color) {
        mLeftBtn.setTextColor(color);
        return this;
    }

    public CustomizedDialog setLeftBtnColorStateList(ColorStateList colorStateList) {
        mLeftBtn.setTextColor(colorStateList);
        return this;
    }

    public CustomizedDialog setMiddleBtnColor(int color) {
        mMiddleBtn.setTextColor(color);
        return this;
    }

    public CustomizedDialog setMiddleBtnColorStateList(ColorStateList colorStateList) {
        mMiddleBtn.setTextColor(colorStateList);
        return this;
    }

    public CustomizedDialog setRightBtnColor(int color) {
        mRightBtn.setTextColor(color);
        return this;
    }

    public CustomizedDialog setRightBtnColorStateList(ColorStateList colorStateList) {
        mRightBtn.setTextColor(colorStateList);
        return this;
    }


    /**
     * Turns the right button into the only button: sets its text, opaque black text color, alert
     * background and listener, replacing any earlier right listener, then hides the left and
     * middle buttons and both vertical dividers. Clicks still auto-dismiss while autoDismiss is
     * true.
     */
    public CustomizedDialog setOnlyOneBtn(String text, OnDialogBtnClickListener listener) {
        mRightBtn.setText(text);
        mRightBtn.setTextColor(0xFF000000);
        mRightBtn.setBackgroundResource(R.drawable.dialog_alert_btn_bg);
        mRightClickListener = listener;
        View leftSplitLine = mContent.findViewById(R.id.dialog_left_vert_divider);
        leftSplitLine.setVisibility(View.GONE);
        mDividerRightView.setVisibility(View.GONE);
        mLeftBtn.setVisibility(View.GONE);
        mMiddleBtn.setVisibility(View.GONE);
        return this;
    }

    /**
     * Affects only the title-mode message view; single-line mode is cleared first so the line
     * limit can apply.
     */
    public CustomizedDialog setMsgMaxLines(int maxLines) {
        mMsgTextView.setSingleLine(false);
        mMsgTextView.setMaxLines(maxLines);
        return this;
    }

    public CustomizedDialog enableLeftBtn(boolean enable) {
        mLeftBtn.setEnabled(enable);
        return this;
    }

    public CustomizedDialog enableMiddleBtn(boolean enable) {
        mMiddleBtn.setEnabled(enable);
        return this;
    }

    public CustomizedDialog enableRightBtn(boolean enable) {
        mRightBtn.setEnabled(enable);
        return this;
    }

    /**
     * setOnlyOneBtn keeps only the right button, so enabling the single button means enabling the
     * right one.
     */
    public CustomizedDialog enableOnlyOneBtn(boolean enable) {
        return enableRightBtn(enable);
    }

    private OnDialogBtnClickListener mLeftClickListener;
    private OnDialogBtnClickListener mMiddleClickListener;
    private OnDialogBtnClickListener mRightClickListener;
    /**
     * Root view inflated by init; all setters find or edit child views through it.
     */
    private View mContent;
    private TextView mTitleTextView;
    private TextView mMsgTextView;
    private TextView mMsgWithoutTitleTextView;
    private Button mLeftBtn;
    private Button mMiddleBtn;
    /**
     * Divider beside the middle button, toggled with it by setMiddleBtnVisible and hidden by
     * setOnlyOneBtn.
     */
    public android.view.View mDividerRightView;
    private Button mRightBtn;
    /**
     * Static and shared by every instance: each init overwrites the text size and width from its
     * context's resources, and setMsg measures message text against them.
     */
    static Paint sContentPaint = new Paint();
    static int sContentWidth;
    private int mLayoutRes;
    /**
     * Called only after a dismiss or dismissAllowingStateLoss call has finished without an
     * exception.
     */
    private OnDismissListener mOnDismissListener;

    /**
     * Ready-made listener that just dismisses the Dialog it is given, printing any exception
     * instead of throwing it.
     */
    public static final OnDialogBtnClickListener mDismissListener = new OnDialogBtnClickListener() {
        @Override
        public void onClick(Dialog dialog, DialogBtn btn) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            if (!manager.isDestroyed()) {
                super.show(manager, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds a single listener, so a new call replaces the previous one; it is the nested
     * OnDismissListener interface, not the Dialog one.
     */
    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
