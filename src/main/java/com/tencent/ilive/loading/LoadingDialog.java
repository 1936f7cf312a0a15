/*
 * Shows a non-cancelable, centered loading dialog that hosts a caller-supplied Lottie view above a
 * hint text. The constructor stores the animation path and message. onCreate runs on the first
 * show: it inflates the layout, attaches and configures the Lottie view, and sizes the window.
 * Show and dismiss listeners always pass through wrappers, so playback starts on each show and the
 * animation is cleared on each dismiss, before any caller listener runs.
 */
package com.tencent.ilive.loading;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface;

/**
 * 加载提示dialog
 */
public class LoadingDialog extends Dialog {

    private Context mContext;
    /**
     * Shared with the listener wrappers, which play and clear it. It is attached to the layout
     * once, in initView.
     */
    private LottieAnimationViewInterface mLottieAnimViewInterface;
    private String mLottieAnimPath;
    /**
     * Default hint. The constructor replaces it only with a non-empty message, so a null or empty
     * msg keeps this text.
     */
    private String mMsg = "加载中";
    private TextView mTvHint;

    LoadingDialog(Context context, String lottieAnimPath, String msg, LottieAnimationViewInterface lottieView) {
        super(context, R.style.LoadingDialog);

        mContext = context;
        mLottieAnimPath = lottieAnimPath;
        mLottieAnimViewInterface = lottieView;

        // Neither the back key nor a touch outside closes the dialog, so it closes only when code
        // dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(msg)) {
            mMsg = msg;
        }
        // Installs the wrappers with no caller callback, so the animation still plays on show and
        // clears on dismiss when nobody sets a listener. They are installed here and not in
        // onCreate, which runs on the first show and would replace a caller's listeners.
        setOnShowListener(null);
        setOnDismissListener(null);
    }

    LoadingDialog(Context context, String lottieAnimPath, LottieAnimationViewInterface lottieView) {
        // Passes an empty message, which keeps the default hint.
        this(context, lottieAnimPath, "", lottieView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);

        initView();
        initWindows();
    }

    private void initView() {
        // the lottie view is added to the container in the dialog layout
        FrameLayout lottieContainer = findViewById(R.id.fl_lottie_container);
        // The cast requires the interface implementation to be a View. addView throws if that view
        // already has a parent, so one Lottie view cannot serve two dialogs at once.
        lottieContainer.addView((View) mLottieAnimViewInterface);

        mLottieAnimViewInterface.setAnimation(mLottieAnimPath);
        mLottieAnimViewInterface.setRepeatMode(1);
        mLottieAnimViewInterface.setRepeatCount(-1);
        mTvHint = findViewById(R.id.mTvHint);
        if (!TextUtils.isEmpty(mMsg)) {
            mTvHint.setText(mMsg);
        }
    }

    private void initWindows() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams l = dialogWindow.getAttributes();
            l.gravity = Gravity.CENTER;
            // 86dp is converted to pixels for the current density and truncated, e.g. 86dp at
            // density 2.0 gives 172px. Width and height use the same value, so the window is
            // square.
            l.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 86, mContext.getResources().getDisplayMetrics());
            l.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 86, mContext.getResources().getDisplayMetrics());
            dialogWindow.setAttributes(l);
        }
    }

    @Override
    public void setOnShowListener(OnShowListener listener) {
        // Each call replaces the previous wrapper, so only the latest caller listener runs, while
        // playback on show is kept.
        super.setOnShowListener(new OnShowListenerWrapper(listener));
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(new OnDismissListenerWrapper(listener));
    }

    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        // -1 is the value show(int) treats as leaving the system UI flags untouched.
        show(-1);
    }

    /**
     * Any value other than -1 is applied to the decor view before showing. If the dialog is
     * already visible, the flags are still applied but the show is skipped.
     */
    public void show(int sysUiVisibility) {
        if (sysUiVisibility != -1) {
            Window window = getWindow();
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(sysUiVisibility);
            }
        }
        if (!isShowing()) {
            super.show();
        }
    }

    /**
     * 结束加载动画
     */
    private class OnDismissListenerWrapper implements OnDismissListener {
        private OnDismissListener dismissListener;

        OnDismissListenerWrapper(OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (mLottieAnimViewInterface != null) {
                mLottieAnimViewInterface.clearAnimation();
            }
            // The constructor installs a wrapper with a null listener, which is skipped here.
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        }
    }

    /**
     * 展示加载动画
     */
    private class OnShowListenerWrapper implements OnShowListener {

        private OnShowListener showListener;

        OnShowListenerWrapper(OnShowListener showListener) {
            this.showListener = showListener;
        }

        @Override
        public void onShow(DialogInterface dialog) {
            if (mLottieAnimViewInterface != null) {
                // Playback starts on every show, so a dialog that is dismissed and shown again
                // restarts its animation.
                mLottieAnimViewInterface.playAnimation();
            }
            if (showListener != null) {
                showListener.onShow(dialog);
            }
        }
    }
}
