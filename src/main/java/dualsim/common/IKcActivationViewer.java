package dualsim.common;

import android.webkit.WebView;

/**
 * The carrier's activation page, shown in a WebView.
 */
public interface IKcActivationViewer {
    WebView getWebView();
}
