/*
 * Empty-state part: the first showEmptyView inflates the empty stub from the root view, centers
 * the image, applies the owner's empty drawable and wires its click, and later shows only toggle
 * the image. Loading and error states hide the image.
 */
package com.tencent.qqsports.widgets.loadingview;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.widgets.R;

public class LoadingViewEmptyView extends LoadingViewBaseView {

    /**
     * Null until the first inflation; it doubles as the inflated-once flag.
     */
    private ImageView mEmptyImgView = null;

    LoadingViewEmptyView(ILoadingStateView stateView) {
        super(stateView);
    }

    @Override
    public void onShowLoadingView() {
        ViewUtils.setVisibility(mEmptyImgView, View.GONE);
    }

    @Override
    public void onShowErrorView() {
        ViewUtils.setVisibility(mEmptyImgView, View.GONE);
    }

    @Override
    public void onShowEmptyView() {
        init();
        ViewUtils.setVisibility(mEmptyImgView, View.VISIBLE);
    }

    @Override
    public void onVisibilityChanged(int visibility) {

    }

    /**
     * A stub can be inflated only once, so the image field guards repeat calls; a missing root or
     * stub leaves it null, and the next show tries again.
     */
    private void init() {
        if (mEmptyImgView != null) {
            Loger.d(TAG, "-->stub has been inflated,don't inflate it again!");
            return;
        }
        Loger.d(TAG, "-->try to inflate stub");
        View rootView = getLoadingRootView();
        if (rootView == null) {
            return;
        }
        ViewStub emptyStub = rootView.findViewById(R.id.stub_empty);
        if (emptyStub == null) {
            return;
        }
        View emptyLayout = emptyStub.inflate();
        mEmptyImgView = emptyLayout.findViewById(R.id.empty_img);
        mEmptyImgView.setOnClickListener(this::onEmptyImgViewClick);

        ViewGroup.LayoutParams params = mEmptyImgView.getLayoutParams();
        // Centering applies only when the image sits in a RelativeLayout.
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) params;
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        mEmptyImgView.setLayoutParams(params);

        // Without a configured drawable the layout's own image stays.
        Drawable drawable = stateView != null ? stateView.getEmptyDrawable() : null;
        if (drawable != null) {
            mEmptyImgView.setImageDrawable(drawable);
        }

        // The relayout watch is bound only for containers flagged as inside a coordinator layout,
        // where the inflated layout may stay measured at zero.
        if (stateView != null && stateView.isInCoordinatorLayout()) {
            bindRelayoutIfNeeded(emptyLayout);
        }
    }

    private void onEmptyImgViewClick(View v) {
        LoadingStateView.LoadingListener listener = stateView != null ? stateView.getListener() : null;
        if (listener != null) {
            Loger.d(TAG, "on empty view is clicked ...");
            // A listener that also implements LoadingEmptyListener gets onEmptyViewClicked; a
            // plain LoadingListener gets onErrorViewClicked, so one retry handler covers both
            // states.
            if (listener instanceof LoadingStateView.LoadingEmptyListener) {
                ((LoadingStateView.LoadingEmptyListener) listener).onEmptyViewClicked(v);
            } else {
                listener.onErrorViewClicked(v);
            }
        }
    }

    private static final String TAG = "LoadingViewEmptyView";
}
