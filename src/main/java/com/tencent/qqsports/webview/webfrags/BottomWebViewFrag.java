/*
 * Shows web or custom content in a dialog pinned to the bottom of the screen. newInstance keeps
 * one content source, chosen in priority order: a fragment, then a raw view, then a URL stored in
 * the arguments. onCreateView and onActivityCreated then build it. A supplied fragment, or a
 * PlayerWebviewFragment made for the URL, goes into web_frag_container under FRAG_TAG, while a
 * supplied view becomes the dialog's root view. A height that is not positive falls back to the
 * screen height minus the list video height, and onStart applies it to the window. The
 * IBottomWebViewFragment methods delegate to the inner fragment when it is an ICustomViewFragment.
 */
package com.tencent.qqsports.webview.webfrags;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.codec.biz.IBottomWebViewFragment;
import com.tencent.qqsports.codec.biz.ICustomViewFragment;
import com.tencent.qqsports.codec.biz.IFragmentCallback;
import com.tencent.qqsports.codec.biz.WebViewParam;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.VideoUtils;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.dialog.BottomViewDialogFrag;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.module.webview.PlayerWebviewFragment;
import com.tencent.qqsports.webview.R;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;

public class BottomWebViewFrag extends BottomViewDialogFrag implements IBottomWebViewFragment {
    private static final String TAG = "BottomWebViewFrag";
    private static final String PARAM_URL = "paramUrl";
    private String mUrl;
    private int mHeight;
    private View mInputContentView;
    private Fragment mInputFragment;
    private LoadingStateView.LoadingStyle mLoadingStyle;
    private IFragmentCallback webViewFragmentCallback;

    private void setInputContentView(View contentView) {
        mInputContentView = contentView;
    }

    private void setInputFragment(Fragment inputFragment) {
        mInputFragment = inputFragment;
    }

    public void setWebviewLoadingStyle(LoadingStateView.LoadingStyle loadingStyle) {
        mLoadingStyle = loadingStyle;
    }

    public View getInputContentView() {
        return mInputContentView;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    /**
     * Default height is the space left under a list-size video, e.g. a 2000px screen with a 600px
     * video gives 1400px.
     */
    private static int webViewHeight() {
        return SystemUtil.getScreenHeightIntPx() - VideoUtils.listVideoHeight();
    }

    public static BottomWebViewFrag newInstance(String url, Fragment fragment, View contentView, int height, boolean canceledOnTouchOutside) {
        BottomWebViewFrag fragment1 = new BottomWebViewFrag();
        // setCancelable governs cancelling by the back key as well as by an outside touch.
        fragment1.setCancelable(canceledOnTouchOutside);
        fragment1.setHeight(height);
        fragment1.setStyle(BottomViewDialogFrag.STYLE_NO_TITLE, R.style.CustomDialog_Bottom_FixedHeight);
        // Only the first non-null source is kept, e.g. passing a fragment and a URL drops the URL.
        // The fragment and view live only in fields, while the URL goes into the arguments Bundle
        // that the framework saves and restores.
        if (fragment != null) {
            fragment1.setInputFragment(fragment);
        } else if (contentView != null) {
            fragment1.setInputContentView(contentView);
        } else if (!TextUtils.isEmpty(url)) {
            Bundle args = new Bundle();
            args.putString(PARAM_URL, url);
            fragment1.setArguments(args);
        }
        return fragment1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            mUrl = args.getString(PARAM_URL);
        }
        Loger.d(TAG, "url: " + mUrl + ", height: " + mHeight + ", inputContentView: " + mInputContentView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout supplies web_frag_container, which the fragment and URL paths below
        // fill.
        return (mInputContentView == null) ? inflater.inflate(R.layout.web_bot_dialog_frag_layout, container, false)
                : mInputContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Dialog dialog = getDialog();
        if (dialog != null) {
            // The height is resolved once here and reused by onStart, which runs after this
            // callback.
            mHeight = (mHeight > 0) ? mHeight : webViewHeight();
            if (mInputFragment != null) {
                // The container is looked up through the dialog, whose content is this fragment's
                // view.
                ViewUtils.setViewHeight(dialog.findViewById(R.id.web_frag_container), mHeight);
                if (mInputFragment instanceof WebViewFragment) {
                    ((WebViewFragment) mInputFragment).setWebViewListener(mWebViewListener);
                    if (mLoadingStyle != null) {
                        ((WebViewFragment) mInputFragment).setLoadingStyle(mLoadingStyle);
                    }
                }
                // The FRAG_TAG tag is what lets notifyWithParam find this child later.
                FragmentHelper.replaceWithoutAnim(FragmentHelper.getChildFragMgr(this), R.id.web_frag_container, mInputFragment, FRAG_TAG);
            } else {
                if (mInputContentView == null) {
                    ViewUtils.setViewHeight(dialog.findViewById(R.id.web_frag_container), mHeight);
                    final PlayerWebviewFragment fragment = PlayerWebviewFragment.newInstance(mUrl);
                    fragment.setWebViewListener(mWebViewListener);
                    if (mLoadingStyle != null) {
                        fragment.setLoadingStyle(mLoadingStyle);
                    }
                    // Only the URL path receives the stored fragment callback; a supplied fragment
                    // does not get it.
                    fragment.setFragmentCallback(webViewFragmentCallback);
                    FragmentHelper.replaceWithoutAnim(FragmentHelper.getChildFragMgr(this), R.id.web_frag_container, fragment, FRAG_TAG);
                } else {
                    // For a supplied view, the view itself is sized, since there is no container
                    // to size.
                    ViewUtils.setViewHeight(mInputContentView, mHeight);
                }
            }
        }
    }

    private static final String FRAG_TAG = "webFrag";

    public void notifyWithParam(String notifyName, String jsonParam) {
        // Finds nothing before onActivityCreated has added the child, and nothing for the raw-view
        // path, so the notification is dropped.
        Fragment fragment = FragmentHelper.getFragmentWithTag(FragmentHelper.getChildFragMgr(this), BottomWebViewFrag.FRAG_TAG);
        if (fragment instanceof WebViewFragment) {
            ((WebViewFragment) fragment).notifyH5WithParam(notifyName, jsonParam);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        final Window window = dialog != null ? dialog.getWindow() : null;
        // When the height is positive, the window is anchored at the bottom, spans the full width
        // and takes that height.
        if (window != null && mHeight > 0) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
        }
    }

    /**
     * dismissAllowingStateLoss lets these web-driven callbacks close the dialog even after the
     * host state is saved, without throwing.
     */
    private final WebViewFragment.IWebViewListener mWebViewListener = new WebViewFragment.IWebViewListener() {
        @Override
        public boolean onJsQuitActivity() {
            dismissAllowingStateLoss();
            return true;
        }

        @Override
        public void onLoadingTipsCloseClick(View view) {
            dismissAllowingStateLoss();
        }

        @Override
        public void onErrorTipsCloseClick(View view) {
            dismissAllowingStateLoss();
        }
    };

    @Nullable
    @Override
    public ICustomViewFragment getInnerFragment() {
        // Returns null for URL- and view-based dialogs and for fragments that do not implement
        // ICustomViewFragment.
        return mInputFragment instanceof ICustomViewFragment ? (ICustomViewFragment) mInputFragment : null;
    }

    @Override
    public void showFragment(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }

    @Override
    public void adjustUiStyle(WebViewParam viewParam, boolean activityLaunch) {
        // Does nothing unless the inner fragment implements ICustomViewFragment; the same check
        // guards setExtraObj.
        if (mInputFragment instanceof ICustomViewFragment) {
            ((ICustomViewFragment) mInputFragment).adjustUiStyle(viewParam, activityLaunch);
        }
    }

    @Override
    public boolean isVisibleNow() {
        return super.isVisible();
    }

    @Override
    public void quitFragment() {
        dismissAllowingStateLoss();
    }

    @Override
    public void setExtraObj(Object extraObj) {
        if (mInputFragment instanceof ICustomViewFragment) {
            ((ICustomViewFragment) mInputFragment).setExtraObj(extraObj);
        }
    }

    @Override
    public void setFragmentCallback(IFragmentCallback fragmentCallback) {
        // The callback is applied only when onActivityCreated builds the URL fragment, so it must
        // be set before that runs.
        this.webViewFragmentCallback = fragmentCallback;
    }
}
