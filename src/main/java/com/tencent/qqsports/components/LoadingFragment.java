/*
 * Shows a loading, empty or error state in a child fragment that wraps a LoadingStateView, placed
 * in a container the caller names and found again by tag. The static show methods look up an
 * existing LoadingFragment by that tag and only switch its state. When none exists, they build
 * one, store the style, listener and initial state on it, and add or replace it through
 * FragmentHelper. onCreateView then takes a LoadingStateView already in the container's layout, or
 * builds a full-size one, applies the shared style and shows the stored initial state. The loading
 * and error children get their own styling again each time those states are shown.
 */
package com.tencent.qqsports.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.widgets.loadingview.ILoadingViewStateView;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;
import com.tencent.qqsports.widgets.loadingview.LoadingViewErrorView;
import com.tencent.qqsports.widgets.loadingview.LoadingViewLoadingView;

public class LoadingFragment extends Fragment {

    private static final String TAG = "LoadingFragment";

    /**
     * Keys for mLoadState, which initViewState switches on; any other value falls back to the
     * loading view.
     */
    private static final String STATE_LOADING = "loading";
    private static final String STATE_EMPTY = "empty";
    private static final String STATE_ERROR = "error";

    /**
     * Stays null until onCreateView runs, so every instance show method and style method checks it
     * before use.
     */
    private LoadingStateView mLoadingView;

    private LoadingStateView.LoadingListener mLoadingListener;
    private LoadingStateView.LoadingStyle mLoadingStyle;

    /**
     * Initial state shown once the view exists. Only initLoadingFragment sets it, before the
     * fragment is added, and initViewState reads it from onCreateView.
     */
    private String mLoadState = STATE_LOADING;

    public static void showLoadingView(FragmentManager fm, String tag) {
        // Uses container id 0 with no listener or style. If a fragment with this tag already
        // exists, it is only switched to loading.
        showLoadingView(fm, 0, tag, null);
    }

    public static void showLoadingView(FragmentManager fm, int containerId, String tag, LoadingStateView.LoadingListener listener) {
        showLoadingView(fm, containerId, tag, listener, null);
    }

    /**
     * 显示loading
     *
     * @param fm
     * @param containerId     容器ID
     * @param tag             loading的fragment的tag
     * @param loadingListener 不为null时, 点击重新触发加载请求
     * @param loadingStyle    用于设定样式
     */
    public static void showLoadingView(FragmentManager fm, int containerId, String tag,
                                       LoadingStateView.LoadingListener loadingListener,
                                       LoadingStateView.LoadingStyle loadingStyle) {
        // When a LoadingFragment already holds this tag, only its state changes, and the listener
        // and style passed here are ignored.
        LoadingFragment loadingFragment = getLoadingFragment(fm, tag);
        if (loadingFragment != null) {
            loadingFragment.showLoadingView();
        } else {
            initLoadingFragment(fm, containerId, tag, loadingListener, loadingStyle, STATE_LOADING);
        }
    }

    /**
     * 设定样式
     *
     * @param loadingStyle LoadingStyle
     */
    private void setLoadingStyle(LoadingStateView.LoadingStyle loadingStyle) {
        mLoadingStyle = loadingStyle;
    }

    private void setLoadState(String loadState) {
        mLoadState = loadState;
    }

    /**
     * 请求数据为空, 显示空界面
     *
     * @param fm
     * @param containerId     容器ID
     * @param tag             loading的fragment的tag
     * @param loadingListener 不为null时, 点击重新触发加载
     */
    public static void showEmptyView(FragmentManager fm, int containerId, String tag, LoadingStateView.LoadingListener loadingListener) {
        showEmptyView(fm, containerId, tag, loadingListener, null);
    }
    /**
     * 请求数据为空, 显示空界面
     *
     * @param fm
     * @param containerId     容器ID
     * @param tag             loading的fragment的tag
     * @param loadingListener 不为null时, 点击重新触发加载
     * @param loadingStyle    用于设定样式
     */
    public static void showEmptyView(FragmentManager fm, int containerId, String tag, LoadingStateView.LoadingListener loadingListener, LoadingStateView.LoadingStyle loadingStyle) {
        LoadingFragment loadingFragment = getLoadingFragment(fm, tag);
        if (loadingFragment != null) {
            loadingFragment.showEmptyView();
        } else {
            initLoadingFragment(fm, containerId, tag, loadingListener, loadingStyle, STATE_EMPTY);
        }
    }

    /**
     * 显示错误界面
     *
     * @param fm
     * @param containerId     容器ID
     * @param tag             loading的fragment的tag
     * @param loadingListener 不为null时, 点击重新触发加载
     * @param loadingStyle    用于设定样式
     */
    public static void showErrorView(FragmentManager fm, int containerId, String tag, LoadingStateView.LoadingListener loadingListener, LoadingStateView.LoadingStyle loadingStyle) {
        LoadingFragment loadingFragment = getLoadingFragment(fm, tag);
        if (loadingFragment != null) {
            loadingFragment.showErrorView();
        } else {
            initLoadingFragment(fm, containerId, tag, loadingListener, loadingStyle, STATE_ERROR);
        }
    }

    /**
     * 请求数据失败, 显示错误界面
     *
     * @param fm
     * @param containerId     容器ID
     * @param tag             loading的fragment的tag
     * @param loadingListener 不为null时, 点击重新触发加载
     */
    public static void showErrorView(FragmentManager fm, int containerId, String tag, LoadingStateView.LoadingListener loadingListener) {
        showErrorView(fm, containerId, tag, loadingListener, null);
    }

    /**
     * 移除loading
     *
     * @param fm
     * @param tag loading的fragment的tag
     */
    public static boolean removeLoadingView(FragmentManager fm, String tag) {
        // Removes whichever fragment holds the tag and returns the helper's result unchanged.
        return FragmentHelper.removeWithoutAnim(fm, tag);
    }

    /**
     * Returns null both when nothing holds the tag and when the tag belongs to a fragment of
     * another type. In the second case the show methods add a new LoadingFragment under the same
     * tag.
     */
    private static LoadingFragment getLoadingFragment(FragmentManager fm, String tag) {
        Fragment targetFragment = FragmentHelper.getFragmentWithTag(fm, tag);
        return targetFragment instanceof LoadingFragment ? (LoadingFragment) targetFragment : null;
    }

    private static LoadingFragment newInstance() {
        return new LoadingFragment();
    }

    private static void initLoadingFragment(FragmentManager fm, int containerId, String tag,
                                            LoadingStateView.LoadingListener loadingListener,
                                            LoadingStateView.LoadingStyle loadingStyle, String loadState) {
        LoadingFragment loadingFragment = LoadingFragment.newInstance();
        // Style, state and listener are set on the new instance before the transaction, so they
        // are in place when onCreateView reads them.
        loadingFragment.setLoadingStyle(loadingStyle);
        loadingFragment.setLoadState(loadState);
        if (loadingListener != null) {
            loadingFragment.setLoadingListener(loadingListener);
        }
        // A style with replaceLoadingFragment set goes through replaceWithoutAnim. A null style or
        // a false flag goes through addWithoutAnim instead.
        final boolean reuseContainer = loadingStyle != null && loadingStyle.replaceLoadingFragment;
        if (reuseContainer) {
            FragmentHelper.replaceWithoutAnim(fm, containerId, loadingFragment, tag);
        } else {
            FragmentHelper.addWithoutAnim(fm, containerId, loadingFragment, tag);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A LoadingStateView with id loading_view_container already in the container's layout is
        // detached and used as this fragment's root, since a view can have only one parent. In
        // that branch the stored listener is passed to the view only when one was supplied.
        View rootView = container != null ? container.findViewById(R.id.loading_view_container) : null;
        if (rootView instanceof LoadingStateView) {
            ViewUtils.removeViewFromParent(rootView);
            mLoadingView = (LoadingStateView) rootView;
            if (mLoadingListener != null) {
                mLoadingView.setLoadingListener(mLoadingListener);
            }
            Loger.d(TAG, "use the loading view from layout");
        } else {
            mLoadingView = new LoadingStateView(getContext());
            // Unlike the layout branch, this branch passes the listener to the view even when it
            // is null.
            mLoadingView.setLoadingListener(mLoadingListener);
            mLoadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Style is applied first, so background, close button, error layout id and empty drawable
        // are on the view before initViewState shows the first state. For example, mLoadState
        // "error" ends in showErrorView followed by applyErrorStyle.
        applyStyle();
        initViewState();
        return mLoadingView;
    }

    private void initViewState() {
        switch (mLoadState) {
            case STATE_EMPTY:
                showEmptyView();
                break;
            case STATE_ERROR:
                showErrorView();
                break;
            case STATE_LOADING:
            default:
                showLoadingView();
                break;
        }
    }

    /**
     * 设定加载监听器
     *
     * @param loadingListener
     */
    public void setLoadingListener(LoadingStateView.LoadingListener loadingListener) {
        // Stored so that a listener given before the view exists reaches it in onCreateView; if
        // the view already exists, it is updated at once.
        mLoadingListener = loadingListener;
        if (mLoadingView != null) {
            mLoadingView.setLoadingListener(loadingListener);
        }
    }

    /**
     * A call before onCreateView does nothing and leaves mLoadState as it was, so the view still
     * opens in the state set at creation. After switching, the loading child's drawable and text
     * from the style are applied.
     */
    public void showLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.showLoadingView();
            applyLoadingStyle();
        }
    }

    /**
     * The empty state gets no styling per call; its drawable comes from applyStyle when the view
     * is created.
     */
    public void showEmptyView() {
        if (mLoadingView != null) {
            mLoadingView.showEmptyView();
        }
    }

    /**
     * After switching, the error child's drawable and close-tips flag from the style are applied.
     */
    public void showErrorView() {
        if (mLoadingView != null) {
            mLoadingView.showErrorView();
            applyErrorStyle();
        }
    }

    /**
     * A null field or a resource id of -1 keeps the view's own default. For example,
     * errorLayoutRes -1 leaves the error layout unchanged, while a non-null backgroundColor is
     * still applied.
     */
    private void applyStyle() {
        if (mLoadingStyle != null && mLoadingView != null) {
            if (mLoadingStyle.backgroundColor != null) {
                mLoadingView.setBackgroundColor(mLoadingStyle.backgroundColor);
            }
            if (mLoadingStyle.needCloseBtn != null) {
                mLoadingView.setNeedLoadingTipsCloseBtn(mLoadingStyle.needCloseBtn);
            }
            if (mLoadingStyle.errorLayoutRes != -1) {
                mLoadingView.setErrorLayoutId(mLoadingStyle.errorLayoutRes);
            }
            if (mLoadingStyle.emptyRectDrawableRes != -1) {
                mLoadingView.setEmptyViewSrcRes(mLoadingStyle.emptyRectDrawableRes);
            }
        }
    }

    /**
     * Fetches the loading child from the view on every call and styles it only when it is a
     * LoadingViewLoadingView; other implementations are left untouched.
     */
    private void applyLoadingStyle() {
        if (mLoadingStyle != null && mLoadingView != null) {
            ILoadingViewStateView loadingView = mLoadingView.getLoadingView();
            if (loadingView instanceof LoadingViewLoadingView) {
                if (mLoadingStyle.loadingRectDrawableRes != -1) {
                    loadingView.setBgDrawable(CApplication.getDrawableFromRes(mLoadingStyle.loadingRectDrawableRes));
                }
                if (mLoadingStyle.loadingRectText != null) {
                    ((LoadingViewLoadingView)loadingView).setShowText(mLoadingStyle.loadingRectText);
                }
            }
        }
    }

    /**
     * Fetches the error child on every call and styles it only when it is a LoadingViewErrorView;
     * a -1 drawable id or a null close-tips flag keeps that setting as it is.
     */
    private void applyErrorStyle() {
        if (mLoadingStyle != null && mLoadingView != null) {
            ILoadingViewStateView errorView = mLoadingView.getErrorView();
            if (errorView instanceof LoadingViewErrorView) {
                if (mLoadingStyle.errorRectDrawableRes != -1) {
                    errorView.setBgDrawable(CApplication.getDrawableFromRes(mLoadingStyle.errorRectDrawableRes));
                }
                if (mLoadingStyle.errorCloseTipsShow != null) {
                    ((LoadingViewErrorView)errorView).setShowCloseTips(mLoadingStyle.errorCloseTipsShow);
                }
            }
        }
    }
}
