/*
 * Builds, shows and hides the loading indicator inside the loading root that stateView provides.
 * onShowLoadingView calls init. On the first successful call, init inflates a ViewStub into a
 * centred 100x90 dp box and wires up the Lottie icon, the tips container and the close button.
 * Every init call then refreshes the close button, background and text from stateView and local
 * flags. The error and empty states hide the box and pause the animation. A visibility change away
 * from VISIBLE also pauses it, but only a new onShowLoadingView call plays it again.
 */
package com.tencent.qqsports.widgets.loadingview;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.LottieHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.widgets.R;

/**
 * 正在加载view
 */
public class LoadingViewLoadingView extends LoadingViewBaseView {
    private View mLoadingView;
    private LottieAnimationView mLoadingIcon;
    private ImageView mLoadingCloseIv;
    private TextView mLoadingText;
    /**
     * Stored here and applied only when the text view exists, which is at init or on a later
     * setShowText call.
     */
    private boolean mShowText = true;

    LoadingViewLoadingView(ILoadingStateView stateView) {
        super(stateView);
    }

    @Override
    public void onShowLoadingView() {
        init();
        ViewUtils.setVisibility(mLoadingView, View.VISIBLE);
        LottieHelper.playAnim(mLoadingIcon);
    }

    @Override
    public void onShowErrorView() {
        ViewUtils.setVisibility(mLoadingView, View.GONE);
        LottieHelper.pauseAnim(mLoadingIcon);
    }

    @Override
    public void onShowEmptyView() {
        ViewUtils.setVisibility(mLoadingView, View.GONE);
        LottieHelper.pauseAnim(mLoadingIcon);
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // This only pauses. Becoming visible again does not resume the animation; that happens
        // only through onShowLoadingView.
        if (visibility != View.VISIBLE) {
            LottieHelper.pauseAnim(mLoadingIcon);
        }
    }

    private void init() {
        // The view is built only once. If the root or the stub is missing, the method returns
        // before the update steps and mLoadingView stays null, so the next show tries again.
        if (mLoadingView == null) {
            View loadingRootView = getLoadingRootView();
            if (loadingRootView == null) {
                return;
            }
            ViewStub stubReload = loadingRootView.findViewById(R.id.stub_loading);
            if (stubReload == null) {
                return;
            }
            // A ViewStub can be inflated only once, because it removes itself from its parent. The
            // result is therefore cached in mLoadingView and guarded by the null check above.
            mLoadingView = stubReload.inflate();
            ViewGroup.LayoutParams layoutParams = mLoadingView.getLayoutParams();
            layoutParams.width = SystemUtil.dpToPx(100);
            layoutParams.height = SystemUtil.dpToPx(90);
            // The box is centred only when the inflated view sits in a RelativeLayout; other
            // parents keep just the size.
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            mLoadingView.setLayoutParams(layoutParams);
            mLoadingIcon = mLoadingView.findViewById(R.id.loading_icon);
            mLoadingCloseIv = mLoadingView.findViewById(R.id.loading_close_iv);
            mLoadingText = mLoadingView.findViewById(R.id.loading_text);

            View tipsContainer = mLoadingView.findViewById(R.id.loading_tips_container);
            // This is read only at inflation, so a later change to stateView.showLoadingImage()
            // does not reach an already built view.
            tipsContainer.setVisibility(stateView != null && stateView.showLoadingImage() ? View.VISIBLE : View.GONE);

            // The callback sets infinite repeat, so the animation loops until one of the pause
            // paths stops it.
            LottieHelper.setAnimation(mLoadingIcon.getContext(), mLoadingIcon, LottieAnimConstants.COMMON_LOADING_FILE,
                    () -> mLoadingIcon.setRepeatCount(LottieDrawable.INFINITE));

            mLoadingCloseIv.setOnClickListener(v -> {
                // The listener is looked up at click time, so a listener set after inflation still
                // receives clicks.
                LoadingStateView.LoadingListener listener = stateView != null ? stateView.getListener() : null;
                if (listener != null) {
                    listener.onLoadingTipsCloseClick(mLoadingCloseIv);
                }
            });
            if (stateView != null && stateView.isInCoordinatorLayout()) {
                bindRelayoutIfNeeded(mLoadingView);
            }
        }
        // These three steps run on every show, so settings changed between shows take effect even
        // though inflation happens only once.
        updateCloseBtn();
        updateBgDrawable();
        updateTextVisibility();
    }

    private void updateCloseBtn() {
        boolean showLoadingTipsClose = false;
        if (stateView != null) {
            showLoadingTipsClose = stateView.showLoadingTipsClose();
        }
        if (mLoadingCloseIv != null && mLoadingText != null) {
            mLoadingCloseIv.setVisibility(showLoadingTipsClose ? View.VISIBLE : View.GONE);
            // When the close button is visible, the label drops its trailing ellipsis.
            mLoadingText.setText(showLoadingTipsClose ? "加载中" : "加载中...");
        }
    }

    private void updateBgDrawable() {
        if (mLoadingView != null) {
            // An explicit drawable from setBgDrawable wins. Without one, the stateView's resource
            // is used, or the grey default when there is no stateView.
            if (mBgDrawable == null) {
                if (null != stateView) {
                    mLoadingView.setBackground(CApplication.getDrawableFromRes(stateView.getLoadingRectBgDrawableRes()));
                } else {
                    mLoadingView.setBackground(CApplication.getDrawableFromRes(R.drawable.loading_view_bg_grey_5));
                }
            } else {
                mLoadingView.setBackground(mBgDrawable);
            }
        }
    }

    private void updateTextVisibility() {
        if (mLoadingText != null) {
            mLoadingText.setVisibility(mShowText ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setBgDrawable(Drawable bgDrawable) {
        super.setBgDrawable(bgDrawable);
        // Before the first inflation this does nothing; the stored drawable is applied by the next
        // init.
        updateBgDrawable();
    }

    public void setShowText(boolean show) {
        mShowText = show;
        updateTextVisibility();
    }
}
