/*
 * Hosts an interactive H5 page in a transparent WebView and links it to native code in both
 * directions. Native-to-page messages go through evaluateJs on the UI thread: start with item
 * JSON, video play and stop, and app background and foreground. Page-to-native messages arrive
 * through the EasterEggBridge object exposed as "_interactBridge", whose invoke method maps event
 * names to EasterEggListener callbacks. The listener is stored inside the bridge, so events sent
 * before setEasterEggListener is called are dropped.
 */
package com.tencent.ams.adcore.interactive.toolbox;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.utility.SLog;

import java.util.Locale;

public class EasterEggWebView extends WebView {

    private static final String TAG = "EasterEggWebView";

    private EasterEggBridge mEasterEggBridge;

    public EasterEggWebView(Context context) {
        super(context);
        init();
    }

    public EasterEggWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EasterEggWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EasterEggWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public EasterEggWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        init();
    }

    /**
     * Every constructor funnels through here, so any way the view is created gets the same
     * settings and the bridge.
     */
    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page media start without a user tap, and each setting behind an SDK check is
            // applied only where that API exists.
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        getSettings().setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= 21) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Remote content debugging is turned on only when SLog reports debug mode.
        if (SLog.isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(SLog.isDebug());
        }
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getSettings().setDisplayZoomControls(false);
            getSettings().setAllowContentAccess(true);
        }
        getSettings().setAllowFileAccessFromFileURLs(true);
        // Fixes text zoom at 100% so the page layout does not follow the system font scale.
        getSettings().setTextZoom(100);
        mEasterEggBridge = new EasterEggBridge();
        // The name passed here has the same value as EasterEggBridge.INTERFACE_NAME, and page
        // scripts reach invoke and on through it.
        addJavascriptInterface(mEasterEggBridge, "_interactBridge");
    }

    public void setEasterEggListener(EasterEggListener listener) {
        // Writes straight into the bridge. Until this is called, invoke returns early and ignores
        // page events.
        mEasterEggBridge.mEasterEggListener = listener;
    }

    public void startAnimal(final String itemJson) {
        AdCoreUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The JSON is escaped so that it stays inside the single-quoted JS argument. A
                // null itemJson gives null from escapeJsString, which string concatenation turns
                // into the text null.
                evaluateJs("javascript:window.interactBridge._handleInteractMessage('Event.Start','"
                        + escapeJsString(itemJson) + "')");
            }
        });
    }

    // 转义后放入 JS 单引号字符串
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, since doing it later would double the backslashes added
        // by the quote and newline replacements. For example, a'b becomes a\'b; if the backslash
        // step ran after the quote step, it would become a\\'b and the quote would end the string.
        // U+2028 and U+2029 are escaped because JavaScript treats them as line terminators.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    public void playVideo() {
        AdCoreUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Like the other messages, this is run on the UI thread because WebView methods
                // must be called there.
                evaluateJs("javascript:window.videoPlay()");
            }
        });
    }

    public void stopVideo() {
        AdCoreUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                evaluateJs("javascript:window.videoStop()");
            }
        });
    }

    public void onAppEnterBackground() {
        AdCoreUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                evaluateJs("javascript:window.interactBridge._handleInteractMessage('Event.AppEnterBackground')");
            }
        });
    }

    public void onAppEnterForeground() {
        AdCoreUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                evaluateJs("javascript:window.interactBridge._handleInteractMessage('Event.AppEnterForeground')");
            }
        });
    }

    /**
     * On KitKat and above, evaluateJavascript runs the script and logs its result, and any thrown
     * exception is only logged. Older versions fall back to loadUrl, which is why every script
     * carries the "javascript:" prefix. Empty strings are skipped.
     */
    private void evaluateJs(final String jsString) {
        if (TextUtils.isEmpty(jsString)) {
            return;
        }

        SLog.d(TAG, "evaluateJs: " + jsString);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                evaluateJavascript(jsString, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        SLog.d(TAG, String.format(Locale.getDefault(), "evaluate javascript '%s', onReceiveValue: %s", jsString, value));
                    }
                });
            } catch (Exception e) {
                SLog.w(TAG, "evaluateJs failed", e);
            }
        } else {
            loadUrl(jsString);
        }
    }

    public interface EasterEggListener {
        void onPageReady();

        void onPageStart();

        void onPageFinish(String data);

        void onPageTransitStart();

        void onPageAction(String data);

        void onPageClose();

        void onPlayerPlay();

        void onPlayerPause();

        void onPlayerEnded();

        void onPageCallBack(String eventId, String data);
    }

    public static class EasterEggBridge {

        public static final String INTERFACE_NAME = "_interactBridge";

        private EasterEggListener mEasterEggListener;

        /**
         * Event names the page passes as apiName to invoke. ENDINGCARD_SHOW has no case of its own
         * in invoke and so reaches onPageCallBack.
         */
        @interface EasterEggEvent {

            String ENDINGCARD_SHOW = "EndingCard.show";

            String PAGE_READY = "Page.Ready";
            String PAGE_START = "Page.Start";
            String PAGE_FINISH = "Page.Finish";
            String PAGE_TRANSITSTART = "Page.TransitStart";
            String PAGE_ACTION = "Page.Action";
            String PAGE_CLOSE = "Page.Close";
            String PLAYER_PLAY = "Player.Play";
            String PLAYER_PAUSE = "Player.Pause";
            String PLAYER_ENDED = "Player.Ended";

        }

        @interface PageAction {
            String MUTED = "muted";
            String UNMUTED = "unmuted";
            String CLICK = "click";
        }

        @JavascriptInterface
        public void invoke(String apiName, String data, Object callback) {
            SLog.d("H5PageInterface", "invoke,apiName:" + apiName + ",data:" + data + ",callback:" + callback);
            if (mEasterEggListener == null) {
                return;
            }
            switch (apiName) {
                case EasterEggEvent.PAGE_READY:
                    mEasterEggListener.onPageReady();
                    break;
                case EasterEggEvent.PAGE_FINISH:
                    mEasterEggListener.onPageFinish(data);
                    break;
                case EasterEggEvent.PAGE_START:
                    mEasterEggListener.onPageStart();
                    break;
                case EasterEggEvent.PAGE_TRANSITSTART:
                    mEasterEggListener.onPageTransitStart();
                    break;
                case EasterEggEvent.PAGE_ACTION:
                    mEasterEggListener.onPageAction(data);
                    break;
                case EasterEggEvent.PAGE_CLOSE:
                    mEasterEggListener.onPageClose();
                    break;
                case EasterEggEvent.PLAYER_PLAY:
                    mEasterEggListener.onPlayerPlay();
                    break;
                case EasterEggEvent.PLAYER_PAUSE:
                    mEasterEggListener.onPlayerPause();
                    break;
                case EasterEggEvent.PLAYER_ENDED:
                    mEasterEggListener.onPlayerEnded();
                    break;
                default:
                    // Any name not matched above, including EndingCard.show, is forwarded together
                    // with its data so the listener can handle extra events.
                    mEasterEggListener.onPageCallBack(apiName, data);
            }
        }

        @JavascriptInterface
        public String on(String argsStr, Object callback) {
            SLog.i("H5PageInterface", "on, argsStr: " + argsStr);
            return "";
        }
    }
}
