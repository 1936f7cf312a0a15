/*
 * Switches the prop area between loading, empty, error and content states through LoadingFragment.
 * Every call uses the same tag and container, so they all act on one loading fragment. The content
 * state removes that fragment by its tag. The style and listener set in the constructor are passed
 * along on every call.
 */
package com.tencent.qqsports.player.business.prop.olympic;

import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.components.LoadingFragment;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;

public class PropLoadingView {
    private static final String TAG_LOADING = "loading_prop";
    private final FragmentManager fragmentManager;
    private final int containerId;
    private final LoadingStateView.LoadingListener loadingListener;
    private final LoadingStateView.LoadingStyle loadingStyle;

    public PropLoadingView(FragmentManager fragmentManager, int containerId, LoadingStateView.LoadingListener loadingListener) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.loadingListener = loadingListener;
        this.loadingStyle = new LoadingStateView.LoadingStyle();
        this.loadingStyle.emptyRectDrawableRes = R.drawable.gift_group_empty;
    }

    public void showLoadingView() {
        LoadingFragment.showLoadingView(fragmentManager, containerId, TAG_LOADING, loadingListener, loadingStyle);
    }

    public void showEmptyView() {
        // The empty drawable is set again right before the empty view is shown, so the style
        // passed in always carries it.
        loadingStyle.emptyRectDrawableRes = R.drawable.gift_group_empty;
        LoadingFragment.showEmptyView(fragmentManager, containerId, TAG_LOADING, loadingListener, loadingStyle);
    }

    public void showErrorView() {
        LoadingFragment.showErrorView(fragmentManager, containerId, TAG_LOADING, loadingListener, loadingStyle);
    }

    public void showContentView() {
        LoadingFragment.removeLoadingView(fragmentManager, TAG_LOADING);
    }
}
