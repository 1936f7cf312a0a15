/*
 * Error-state part: the first showErrorView inflates the owner's chosen error layout into the
 * error stub, fills the icon and text, sizes and centers the container, and routes clicks from it,
 * the icon, the text and an optional close button to the owner's listener. Later shows reuse the
 * inflated views and only reapply the background and close-button visibility. Loading and empty
 * states hide the container.
 */
package com.tencent.qqsports.widgets.loadingview;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.widgets.R;

public class LoadingViewErrorView extends LoadingViewBaseView {

    private View mErrorViewContainer = null;
    private ImageView errorCloseTv;
    /**
     * Defaults to shown; kept here so a setShowCloseTips call before inflation still takes effect
     * on the first show.
     */
    private boolean mShowCloseTips = true;

    LoadingViewErrorView(ILoadingStateView stateView) {
        super(stateView);
    }

    @Override
    public void onShowLoadingView() {
        ViewUtils.setVisibility(mErrorViewContainer, View.GONE);
    }

    @Override
    public void onShowErrorView() {
        init();
        ViewUtils.setVisibility(mErrorViewContainer, View.VISIBLE);
    }

    @Override
    public void onShowEmptyView() {
        ViewUtils.setVisibility(mErrorViewContainer, View.GONE);
    }

    @Override
    public void onVisibilityChanged(int visibility) {

    }

    /**
     * Compared with the owner's current layout id to decide whether the error text is hidden.
     */
    private static boolean isDefaultErrorLayout(int layoutId) {
        return R.layout.loading_view_state_error == layoutId;
    }

    private void init() {
        // A stub can be inflated once, so the container field marks inflation as done; failing
        // lookups leave it null for a retry on the next show.
        if (mErrorViewContainer == null) {
            View rootView = getLoadingRootView();
            if (rootView == null) {
                return;
            }
            ViewStub errorStub = rootView.findViewById(R.id.stub_error);
            if (errorStub == null) {
                return;
            }

            // Without an owner the default error layout is used.
            int errorLayoutId = stateView != null ? stateView.getErrorLayoutId() : R.layout.loading_view_state_error;
            errorStub.setLayoutResource(errorLayoutId);
            mErrorViewContainer = errorStub.inflate();
            if (mErrorViewContainer == null) {
                return;
            }
            mErrorViewContainer.setOnClickListener(errorClickListener);
            ImageView errorTips = mErrorViewContainer.findViewById(R.id.error_view_icon);
            fillErrorTipsView(errorTips);
            final TextView errorText = mErrorViewContainer.findViewById(R.id.error_view_tips_text);
            fillErrorTextView(errorText);
            adjustErrorLayoutParam();

            if (stateView != null && stateView.isInCoordinatorLayout()) {
                bindRelayoutIfNeeded(mErrorViewContainer);
            }
        }
        // These run on every show, so a background or close-tips choice made after inflation is
        // reapplied.
        updateBgDrawable();
        updateShowCloseTips();
    }

    /**
     * A layout with the close button gets a fixed 100 by 90 dp container, otherwise it keeps its
     * own size; either way it is centered when its parent is a RelativeLayout. The close field
     * stays null for layouts without that id, which makes updateShowCloseTips do nothing.
     */
    private void adjustErrorLayoutParam() {
        if (mErrorViewContainer != null) {
            errorCloseTv = mErrorViewContainer.findViewById(R.id.error_close_iv);
        }
        if (errorCloseTv != null) {
            errorCloseTv.setOnClickListener(errorClickListener);
        }
        ViewGroup.LayoutParams lp = mErrorViewContainer != null ? mErrorViewContainer.getLayoutParams() : null;
        if (errorCloseTv != null && lp != null) {
            lp.width = SystemUtil.dpToPx(100);
            lp.height = SystemUtil.dpToPx(90);
        }
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        if (mErrorViewContainer != null) {
            mErrorViewContainer.setLayoutParams(lp);
        }
    }

    private void fillErrorTextView(TextView errorText) {
        if (errorText != null) {
            // Text is hidden only when the error icon is enabled and the default layout is used.
            // Example: icon on with the default layout gives GONE; icon on with a custom layout,
            // or icon off, gives VISIBLE.
            int showVis = stateView != null && stateView.showErrorTipsIcon() && isDefaultErrorLayout(stateView.getErrorLayoutId()) ?
                    View.GONE : View.VISIBLE;
            errorText.setVisibility(showVis);
            errorText.setOnClickListener(errorClickListener);
        }
    }

    private void fillErrorTipsView(ImageView errorTips) {
        if (errorTips != null) {
            Drawable drawable = stateView != null ? stateView.getErrorDrawable() : null;
            // Without a configured drawable the layout's own icon stays.
            if (drawable != null) {
                errorTips.setImageDrawable(drawable);
            }
            // dark mode Drawable set icon style
            if (stateView != null && stateView.isDarkMode()) {
                // Set after the custom drawable, so in dark mode the dark icon replaces it.
                errorTips.setImageResource(R.drawable.empty_network_normal_dark);
            }
            errorTips.setOnClickListener(errorClickListener);
        }
    }

    @Override
    public void setBgDrawable(Drawable bgDrawable) {
        super.setBgDrawable(bgDrawable);
        updateBgDrawable();
    }

    private void updateBgDrawable() {
        // A null drawable leaves the current background; one set before inflation is applied by
        // init.
        if (mErrorViewContainer != null && mBgDrawable != null) {
            mErrorViewContainer.setBackground(mBgDrawable);
        }
    }

    private void updateShowCloseTips() {
        if (errorCloseTv != null) {
            errorCloseTv.setVisibility(mShowCloseTips ? View.VISIBLE : View.GONE);
        }
    }

    public void setShowCloseTips(boolean showTips) {
        this.mShowCloseTips = showTips;
        updateShowCloseTips();
    }

    /**
     * Dispatch goes by view: the container, icon and text report onErrorViewClicked, the close
     * button reports onErrorTipsCloseClick, and any other view is ignored. The listener is fetched
     * on each click, so later setLoadingListener calls apply.
     */
    private View.OnClickListener errorClickListener = v -> {
        LoadingStateView.LoadingListener listener = stateView != null ? stateView.getListener() : null;
        if (listener == null || v == null) {
            return;
        }
        int id = v.getId();
        if (v == mErrorViewContainer || id == R.id.error_view_icon || id == R.id.error_view_tips_text) {
            listener.onErrorViewClicked(v);
        } else if (id == R.id.error_close_iv) {
            listener.onErrorTipsCloseClick(v);
        }
    };

}
