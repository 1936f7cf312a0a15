/*
 * Hosts one WebView that shows either a remote page or an HTML string, passed in through the
 * fragment arguments or later through loadURLData. newInstance stores only non-empty values in the
 * arguments Bundle, and onCreate copies them into fields. onCreateView then builds the WebView and
 * loads the URL if one is present, otherwise the HTML. loadURLData and onCreateView share
 * mHtmlData, so HTML given before the view exists is still shown once the view is created. Links
 * that URLConstants.isHttpUrl accepts leave this WebView through an ACTION_VIEW intent.
 */
package com.tencent.qqsports.privacy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.logger.Loger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 通用Web展示承载Fragment
 *
 */

public class NormalWebViewFragment extends Fragment {
    private static final String TAG = "NormalWebViewFragment";
    private static final String ARG_URL = "url";
    private static final String ARG_HTML_DATA = "htmlData";

    private static final String URL_DATA_DEFAULT_ENCODING = "utf-8";
    private static final String URL_DATA_DEFAULT_MIME_TYPE = "text/html;charset=utf-8";
    private WebView mWebView;
    private String mHtmlData;
    private String mLoadUrl;


    public NormalWebViewFragment() {
        // Required empty public constructor
    }

    /**
     * 创建实例
     *
     * @param url      指定的URL
     * @param htmlData html内容
     * @return 新建的Fragment实例
     */
    public static NormalWebViewFragment newInstance(String url, String htmlData) {
        NormalWebViewFragment fragment = new NormalWebViewFragment();
        Bundle args = new Bundle();
        // Null or empty values are left out of the Bundle, so onCreate reads null for them.
        if (!TextUtils.isEmpty(url)) {
            args.putString(ARG_URL, url);
        }
        if (!TextUtils.isEmpty(htmlData)) {
            args.putString(ARG_HTML_DATA, htmlData);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argBundle = getArguments();
        if (argBundle != null) {
            String url = argBundle.getString(ARG_URL);
            // A missing argument leaves the field as it already is instead of clearing it.
            if (url != null) {
                mLoadUrl = url;
            }
            String htmlData = argBundle.getString(ARG_HTML_DATA);
            if (htmlData != null) {
                mHtmlData = htmlData;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mWebView = new WebView(getContext());
        // Returning true tells the WebView the navigation was handled here and it must not load
        // the URL itself; returning false lets it load the URL in place.
        WebViewClient wvClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String urlStr) {
                // http链接交给外部页面打开
                if (urlStr != null && URLConstants.isHttpUrl(urlStr)) {
                    Intent webPageIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
                    view.getContext().startActivity(webPageIntent);
                    return true;
                }
                return false;
            }
        };
        mWebView.setWebViewClient(wvClient);

        // 设置WebView属性,能够执行Javascript脚本
        WebSettings settings = mWebView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            // 禁用文件访问
            settings.setAllowFileAccess(false);
        }
        // 移除已经注册的JavaScript接口
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        // 加载URL
        if (!TextUtils.isEmpty(mLoadUrl)) {
            mWebView.loadUrl(mLoadUrl);
        } else if (!TextUtils.isEmpty(mHtmlData)) {
            loadURLData(mHtmlData);
        }
        return mWebView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // mWebView is null before onCreateView and after onDestroyView, so the WebView lifecycle
        // calls are skipped at those times.
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        // The WebView is resumed before the fragment's own resume, the reverse of onPause, where
        // it is paused after.
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }

    /**
     * 设置显示的HTML字符串
     *
     * @param htmlData HTML内容
     */
    public void loadURLData(String htmlData) {
        // Empty input returns without touching mHtmlData; without a WebView the HTML is only
        // stored, and onCreateView loads it later.
        if (TextUtils.isEmpty(htmlData)) {
            return;
        }
        mHtmlData = htmlData;
        if (mWebView != null) {
            // 对HTML字符串进行URL编码
            try {
                // URLEncoder encodes each space as '+' and a literal '+' as %2B, so this
                // replacement turns only the encoded spaces back into spaces. For example, "a b+c"
                // encodes to "a+b%2Bc" and becomes "a b%2Bc".
                String urlEncodedData = URLEncoder.encode(htmlData, URL_DATA_DEFAULT_ENCODING).replaceAll("\\+", " ");
                mWebView.loadData(urlEncodedData, URL_DATA_DEFAULT_MIME_TYPE, URL_DATA_DEFAULT_ENCODING);
            } catch (UnsupportedEncodingException e) {
                // On failure the error is only logged and the WebView keeps whatever it showed
                // before.
                Loger.e(TAG, "exception: " + e);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            // After this, loadURLData only stores the HTML until onCreateView builds a new
            // WebView.
            mWebView.destroy();
            mWebView = null;
        }
    }
}
