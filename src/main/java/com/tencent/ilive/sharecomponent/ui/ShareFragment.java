/*
 * Shows a share dialog whose layout, gravity, size, dim and focus come from a portrait check and
 * an optional ShareAdapter, with the share items supplied by a ShareContent that is attached into
 * the inflated layout. Options arrive through the arguments bundle in onCreate. Then onCreateView
 * schedules the optional auto dismiss, and onCreateDialog builds the window, wires the cancel row
 * and starts the entry animations. The adapter and content must be set before the dialog is
 * created to take effect. The scheduled dismiss task is removed in onDestroyView,
 * onSaveInstanceState and onDetach, and the content is told of dismissal and destruction through
 * its own callbacks.
 */
package com.tencent.ilive.sharecomponent.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.sharecomponent_interface.ShareAdapter;
import com.tencent.ilive.uicomponent.sharecomponent.R;

/**
 * 分享窗口
 */
public class ShareFragment extends DialogFragment {

    private static final String TAG = "ShareFragment";

    private ShareAdapter mShareAdapter;
    /**
     * Milliseconds before the dialog closes itself; values under 1000 leave the timer unscheduled
     * in onCreateView.
     */
    private long mAutoDismissInterval = 0;
    //是否立即显示为透明（显示时）
    private boolean isNeedDimTransparent = false;
    //是否开启显示动画
    private boolean isNeedAnim = true;
    //该对话框是否可以取消，允许点击背景退出等事件
    protected boolean isDialogCancelable = false;
    private TextView mCancelView;
    private View mCancelDivider;
    private View mLandScapeSpace;  // 横屏时的一块空间
    private View mRootView;

    public void setShareAdapter(ShareAdapter shareAdapter) {
        this.mShareAdapter = shareAdapter;
    }

    /**
     * Supplies the share item views and their animation; it is added into the layout during
     * onCreateDialog and notified on dismiss and destroy.
     */
    protected ShareContent mShareContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects an arguments bundle to be set before creation; each option falls back to its
        // default when its key is absent.
        Bundle args = getArguments();
        isDialogCancelable = args.getBoolean("dialog_canelable", false);
        mAutoDismissInterval = args.getLong("auto_dismiss_interval", 0);
        isNeedDimTransparent = args.getBoolean("transparent", false);
        isNeedAnim = args.getBoolean("anim", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The timer runs when there is no adapter or the adapter allows auto dismiss, and only for
        // intervals of at least one second, e.g. 500 schedules nothing while 3000 closes the
        // dialog three seconds later.
        if (mShareAdapter == null || mShareAdapter.isAutoDismiss()) {
            if (mAutoDismissInterval >= 1000) {
                ThreadCenter.postDefaultUITask(autoDismissRunnable, mAutoDismissInterval);
            }
        } else {
            mShareAdapter.getLogger().i(TAG, "not AutoDismiss");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.ShareDialogStyle);
        boolean portrait = UIUtil.isScreenPortrait(getContext());
        mRootView = LayoutInflater.from(getActivity()).inflate(portrait ? R.layout.share_dialog_normal_layout :
                R.layout.share_dialog_landscape_layout, null, false);
        dialog.setContentView(mRootView);
        // init must run after setContentView so the cancel row and content container can be found
        // in mRootView; it is also where mShareContent gets attached.
        init(portrait);
        Window window = dialog.getWindow();
        if (window == null) {
            return dialog;
        }

        if (mShareAdapter != null && mShareAdapter.getWindowBkgDrawable() != null) {
            window.setBackgroundDrawable(mShareAdapter.getWindowBkgDrawable());
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        if (portrait) {
            lp.gravity = Gravity.BOTTOM;
        } else {
            // A non-positive landscape gravity from the adapter falls back to BOTTOM.
            if (mShareAdapter != null && mShareAdapter.getLandscapeGravity() > 0) {
                lp.gravity = mShareAdapter.getLandscapeGravity();
            } else {
                lp.gravity = Gravity.BOTTOM;
            }
            // The height goes to both the root and its inner content container so the two stay the
            // same size, e.g. 200 dp becomes 600 px at a density of 3.
            if (mShareAdapter != null && mShareAdapter.getLandscapeDialogHeightDp() > 0) {
                ViewGroup.LayoutParams params = mRootView.getLayoutParams();
                params.height = UIUtil.dp2px(mRootView.getContext(), mShareAdapter.getLandscapeDialogHeightDp());
                mRootView.setLayoutParams(params);
                ViewGroup layout = (ViewGroup) mRootView.findViewById(R.id.dialog_content_container);
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                layoutParams.height = UIUtil.dp2px(mRootView.getContext(), mShareAdapter.getLandscapeDialogHeightDp());
                layout.setLayoutParams(layoutParams);
            }
        }
        // Portrait fills the screen width; landscape uses a fixed 375 dp panel.
        lp.width = portrait ? WindowManager.LayoutParams.MATCH_PARENT : UIUtil.dp2px(getContext(), 375);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // An adapter dim amount of -1 or lower keeps the dim from the dialog style.
        if (mShareAdapter != null && mShareAdapter.getWindowDimAmount() > -1) {
            lp.dimAmount = mShareAdapter.getWindowDimAmount();
        }

        if (mShareAdapter != null && mShareAdapter.needNotFocusable()) {
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.ShareDialogAnimation);

        // 显示之前过渡动画
        showAnim();

        // 设置对话框是否可取消
        setCancelable(isDialogCancelable);
        return dialog;
    }

    /**
     * Closes the dialog only once the root view exists; it allows state loss because it runs from
     * a delayed UI task rather than from a user action.
     */
    private Runnable autoDismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRootView != null) {
                dismissAllowingStateLoss();
            }
        }
    };

    /**
     * Must be called before the dialog is created, since init attaches the content only at that
     * point.
     */
    public void setContent(ShareContent mShareDialogContent) {
        this.mShareContent = mShareDialogContent;
    }

    /**
     * Looks up the cancel row, the divider and, in landscape only, the spacer; hiding the cancel
     * block hides all three, with the null check covering portrait, where the spacer is not looked
     * up.
     */
    private void init(boolean portrait) {

        mCancelView = (TextView) mRootView.findViewById(R.id.share_cancel);
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mCancelDivider = mRootView.findViewById(R.id.cancel_divider);
        if (!portrait) {
            mLandScapeSpace = mRootView.findViewById(R.id.landscape_space);
        }

        ViewGroup contentLayout = (ViewGroup) mRootView.findViewById(R.id.share_content_layout);
        if (mShareContent != null) {
            mShareContent.add(contentLayout);
        }

        if (mShareAdapter != null && mShareAdapter.isHideCancelBlock()) {
            mCancelView.setVisibility(View.GONE);
            mCancelDivider.setVisibility(View.GONE);
            if (mLandScapeSpace != null) {
                mLandScapeSpace.setVisibility(View.GONE);
            }
        }
    }

    private void showAnim() {

        cancelViewAnim(isNeedAnim);
        if (mShareContent != null) {
            mShareContent.showAnim(isNeedAnim);
        }

    }


    private void cancelViewAnim(boolean isDialogAnim) {
        if(!isDialogAnim) {
            return;
        }
        // Slides the cancel row up from an offset equal to the dialog height dimension to its
        // resting place over 400 ms; nothing runs when animation is off.
        int height = getActivity().getResources().getDimensionPixelSize(R.dimen.live_share_dialog_height);
        ObjectAnimator mCancelViewAnim = ObjectAnimator.ofFloat(mCancelView, "translationY", height, 0);
        mCancelViewAnim.setDuration(400);
        mCancelViewAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        mCancelViewAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //动画开始时显示 cancelView
                mCancelView.setAlpha(1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mCancelViewAnim.start();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending auto dismiss so it cannot fire after the view is gone.
        ThreadCenter.removeDefaultUITask(autoDismissRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mShareContent != null) {
            mShareContent.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Cancels the pending timer once state is saved and tells the content the dialog is going
        // away.
        ThreadCenter.removeDefaultUITask(autoDismissRunnable);
        if (mShareContent != null) {
            mShareContent.onDismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Repeats the same cleanup for a detach, so the content can receive onDismiss from both
        // this and onSaveInstanceState.
        ThreadCenter.removeDefaultUITask(autoDismissRunnable);
        if (mShareContent != null) {
            mShareContent.onDismiss();
        }
    }
}
