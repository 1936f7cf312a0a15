// Stand-in for the ad SDK's MRAID ad view (com.tencent.ams.adcore.mraid), a rich-media renderer
// that is not rebuilt: a plain web view that loads the page and tells its host when it is loaded.
package com.tencent.ams.adcore.mraid;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.tencent.ams.adcore.plugin.AdCoreRichMediaAdView;
import com.tencent.ams.adcore.view.AdCoreServiceHandler;

public class AdCoreMraidAdView extends FrameLayout {

    private AdCoreRichMediaAdView richMediaAdView;
    private final WebView webView;

    public AdCoreMraidAdView(Context context, AdCoreRichMediaAdView richMediaAdView, Object adItem,
            AdCoreServiceHandler serviceHandler, boolean useSafeInterface, boolean isSplash,
            int webViewType) {
        super(context);
        this.richMediaAdView = richMediaAdView;
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (AdCoreMraidAdView.this.richMediaAdView != null) {
                    AdCoreMraidAdView.this.richMediaAdView.onRichMediaPageLoaded();
                }
            }
        });
        addView(webView);
    }

    public void loadRichAdUrl(String url) {
        webView.loadUrl(url);
    }

    public void startPlay(String scene) {
    }

    public void onNetworkStatusChange(String status) {
    }

    public void setRichMediaAdView(AdCoreRichMediaAdView view) {
        richMediaAdView = view;
    }

    public void destroy() {
        webView.destroy();
    }
}
