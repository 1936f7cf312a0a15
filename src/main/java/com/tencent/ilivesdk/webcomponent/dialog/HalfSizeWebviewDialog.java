/*
 * Shows a web page in a dialog window whose size, position, dim level and title bar come from the
 * fragment arguments. It implements hooks of BaseWebDialogFragment. onCreate reads the arguments
 * over the field defaults, initView and initDialog then apply them to the views and the window,
 * and registerJSModuleExtra adds the JS modules. Subclasses change placement by overriding
 * getGravity, as LandscapeHalfWebDialog does, or by assigning mWidth and mHeight after
 * super.onCreate, as CommonWebDialog does.
 */
package com.tencent.ilivesdk.webcomponent.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.ilivesdk.webcomponent.R;
import com.tencent.ilivesdk.webcomponent.js.AppJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.js.DeviceJavacriptInterface;
import com.tencent.ilivesdk.webcomponent.js.UIJavascriptInterface;
import com.tencent.okweb.framework.jsmodule.EventJavascriptInterface;

/**
 * A web page in a dialog at the bottom of the screen. Arguments: url, width and height (pixels,
 * or a LayoutParams constant), dimAmount, showTitleBar, plantCookieWhenResume.
 */
public class HalfSizeWebviewDialog extends BaseWebDialogFragment {
    /**
     * How much the content behind the window darkens, from 0 (none) to 1 (black).
     */
    protected float dimAmount = 0.5f;
    protected boolean showTitleBar;
    /**
     * Pixels or a LayoutParams constant; both default to MATCH_PARENT, so with no size arguments
     * the dialog fills the screen in spite of its bottom gravity.
     */
    protected int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    protected int mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    private TextView mTitleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key keeps the current value. For example, arguments with width 600 and no
            // height give a window 600 pixels wide and full height.
            mWidth = bundle.getInt("width", mWidth);
            mHeight = bundle.getInt("height", mHeight);
            dimAmount = bundle.getFloat("dimAmount", dimAmount);
            // Unlike the size keys, a missing showTitleBar falls back to false rather than to the
            // field's current value.
            showTitleBar = bundle.getBoolean("showTitleBar", false);
            // mPlantCookieWhenResume is inherited from the base fragment.
            mPlantCookieWhenResume = bundle.getBoolean("plantCookieWhenResume", false);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_half_size_webview;
    }

    @Override
    public FrameLayout getWebContainer(View rootView) {
        return (FrameLayout) rootView.findViewById(R.id.web_container);
    }

    @Override
    public FrameLayout getLoadingContainer(View rootView) {
        return (FrameLayout) rootView.findViewById(R.id.loading_container);
    }

    @Override
    public void initView(View rootView) {
        mTitleView = (TextView) rootView.findViewById(R.id.dialog_title);
        // setDialogTitle returns early while mTitleView is null, so the title only shows once
        // initView has run.
        mTitleView.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
    }

    @Override
    public void registerJSModuleExtra() {
        // Each module is built on the same mWebClient as the page.
        registerJSModuleExtra(new UIJavascriptInterface(mWebClient));
        registerJSModuleExtra(new AppJavascriptInterface(mWebClient));
        registerJSModuleExtra(new DeviceJavacriptInterface(mWebClient));
        registerJSModuleExtra(new EventJavascriptInterface(mWebClient));
    }

    /** Where the window sits on the screen. */
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void initDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the layout's own views painted.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(mWidth, mHeight);
            window.setGravity(getGravity());
            // setDimAmount only darkens what is behind the window once FLAG_DIM_BEHIND is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(dimAmount);
        }
        if (showTitleBar) {
            // The title is read from the web view at this point; if no page has loaded yet, it may
            // be empty.
            setDialogTitle();
        }
    }

    /** Shows the page's title above it. */
    protected void setDialogTitle() {
        if (mTitleView == null) {
            return;
        }
        // With no web view, or a null or empty title, the title view shows an empty string.
        String title = mWebView != null ? mWebView.getTitle() : null;
        mTitleView.setText(TextUtils.isEmpty(title) ? "" : title);
        mTitleView.setVisibility(View.VISIBLE);
    }
}
