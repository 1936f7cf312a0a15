/*
 * Drives a web page that plays "easter egg" content inside an EasterEggWebView, and turns the
 * page's callbacks into numbered events sent through AdDrawGestureManager. bindWebview must run
 * first: it registers this object as the view's page listener, WebViewClient and touch listener,
 * and bind later returns that same view after re-pointing its MutableContextWrapper at the new
 * context. The page animation starts only after both onPageReady and startAnimator have run, in
 * either order. Flags set by the skip, click and finish callbacks decide which finish and close
 * events release reports.
 */
package com.tencent.ams.adcore.interactive.toolbox;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.ams.adcore.gesture.AdDrawGestureManager;
import com.tencent.ams.adcore.gesture.AdGestureInfo;
import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.utility.SLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大彩蛋（展示落地页）控制器
 */
public class InteractiveEastEggController extends WebViewClient implements View.OnTouchListener, EasterEggWebView.EasterEggListener, WebEastEggController {
    
    private static final String TAG = "EasterEggController";

    private Context context;
    private EasterEggWebView webView;
    private AdGestureInfo gestureInfo;

    /**
     * Set by onPageReady and never reset; together with isStartedCalled it gates doStartAnimator.
     */
    private boolean isReady = false;
    /**
     * isSkip is set by onSkip, isClicked by a "click" page action, and isFinish only by an
     * onPageFinish that arrives while neither of those is set.
     */
    private boolean isSkip = false;
    private boolean isClicked = false;
    private boolean isAutoOpenLandingPage = false;
    private boolean isFinish = false;

    private boolean isStartedCalled = false;
    /**
     * Raw screen coordinates of the latest down and up touches, recorded by onTouch and reported
     * by makeClickInfo when the page sends a click action.
     */
    private float mTouchDownX;
    private float mTouchDownY;
    private float mTouchUpX;
    private float mTouchUpY;
    InteractiveViewInfo mInteractiveViewInfo;

    private WebEastEggController.WebEastEggListener mEastEggListener = null;

    /**
     * Returns the view last given to bindWebview, so it returns null if bindWebview was never
     * called or release has run since.
     */
    @Override
    public EasterEggWebView bind(Context context, Boolean autoOpen, AdGestureInfo info, WebEastEggController.WebEastEggListener listener) {
        this.context = context;
        this.gestureInfo = info;
        this.isAutoOpenLandingPage = autoOpen;
        this.mEastEggListener = listener;
        // 将 WebView 的基础上下文切换为当前传入的上下文
        if (webView != null && webView.getContext() != null) {
            Context currentContext = webView.getContext();
            if (currentContext instanceof MutableContextWrapper) {
                ((MutableContextWrapper) currentContext).setBaseContext(context);
            }
        }
        return webView;
    }
    
    /**
     * The close type is 2 when skipped, otherwise 1 when not finished, otherwise 3. Event 10 is
     * sent only for an unfinished page. A passive close turns the type into 4 for event 12 only,
     * so a passive close of an unfinished, unskipped page sends event 10 with 1 and event 12 with
     * 4.
     */
    @Override
    public void release(boolean passive, long stayDuration) {
        if (webView != null) {
            // Blanking the page and stopping video halts content and playback before the reference
            // is dropped.
            webView.loadUrl("about:blank");
            webView.stopVideo();
        }
        webView = null;
        int closeType = 3;
        if (isSkip) {
            closeType = 2;
        }else if (!isFinish) {
            closeType = 1;
        }

        if (!isFinish) {
            AdDrawGestureManager.getInstance().dispatchBonusPageEvent(context, 10, closeType);
        }

        if (passive) {
            closeType = 4;
        }

        AdDrawGestureManager.getInstance().dispatchBonusPageEvent(context, 12,
                AdDrawGestureManager.getInstance().buildExtra(closeType, stayDuration));
        // Cleared only after both dispatches above, because they take this context.
        context = null;
    }

    @Override
    public void onPause() {
        SLog.d(TAG, "onPause");
        if (webView != null) {
            // Errors from the view are logged and swallowed so a lifecycle call never throws;
            // onResume undoes these two steps in reverse order.
            try {
                webView.onAppEnterBackground();
                webView.onPause();
            } catch (Throwable thr) {
                SLog.e(TAG, "webview pause error.", thr);
            }
        }
    }

    @Override
    public void onResume() {
        SLog.d(TAG, "onResume");

        if (webView != null) {
            try {
                webView.onResume();
                webView.onAppEnterForeground();
            } catch (Throwable thr) {
                SLog.e(TAG, "webview resume error.", thr);
            }
        }
    }
    @Override
    public void bindInteractiveViewInfo(InteractiveViewInfo view) {
        this.mInteractiveViewInfo = view;
    }

    @Override
    public void replayVideo() {
        SLog.d(TAG, "replayVideo");
        if (webView != null) {
            webView.playVideo();
        }
    }
    
    @Override
    public boolean isReady() {
        return isReady;
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        SLog.i(TAG, "onReceivedError, error: " + error);
        super.onReceivedError(webView, request, error);
    }

    /**
     * The animator start here does nothing if startAnimator has not been called yet; in that case
     * startAnimator starts it later.
     */
    @Override
    public void onPageReady() {
        SLog.i(TAG, "onPageReady");
        isReady = true;
        doStartAnimator();
        AdDrawGestureManager.getInstance().dispatchBonusPageEvent(context, 14, null);

    }
    /**
     * Both flags must be true, so whichever of onPageReady and startAnimator runs second triggers
     * the start; calling either again restarts it.
     */
    private void doStartAnimator() {
        if (isReady && isStartedCalled) {
            if (webView != null) {
                webView.startAnimal(buildStartAnimalParams());
            }
        }
    }
    @Override
    public void onPageStart() {
        SLog.i(TAG, "onPageStart");
        AdDrawGestureManager.getInstance().dispatchBonusPageEvent(context, 15, null);
    }

    @Override
    public void onPageTransitStart() {
        SLog.i(TAG, "onPageTransitStart");
        AdDrawGestureManager.getInstance().dispatchBonusPageEvent(context, 16, null);
    }

    /**
     * When neither skipped nor clicked, event 4 is sent if auto-open is set or the data has type
     * "all", then the page is marked finished and event 9 carries the auto-open flag. For example,
     * {"type":"all"} with auto-open false sends event 4 and event 9 with false. The listener is
     * told in every case.
     */
    @Override
    public void onPageFinish(String data) {
        SLog.i(TAG, "onPageFinish data:" + data);
        boolean isAutoEnterAllTypeLandingPage = isAutoEnterAllTypeLandingPage(data);
        if (!isSkip && !isClicked) {
            if (isAutoOpenLandingPage || isAutoEnterAllTypeLandingPage) {
                AdDrawGestureManager.getInstance().dispatchBonusPageEvent(context, 4, null);
            }
            isFinish = true;
            AdDrawGestureManager.getInstance().dispatchBonusPageEvent(context, 9, isAutoOpenLandingPage);
        }
        if (mEastEggListener != null) {
            mEastEggListener.onPlayFinished(isAutoEnterAllTypeLandingPage);
        } 
    }

    /**
     * True only when the data parses as a JSON object whose "type" is exactly "all"; null, empty
     * or malformed data gives false.
     */
    private boolean isAutoEnterAllTypeLandingPage(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String autoEnterType = jsonObject.optString("type");
            return "all".equals(autoEnterType);
        } catch (Throwable throwable) {

        }
        return false;
    }

    /**
     * A missing "type" yields an empty string from optString, which reaches the default branch;
     * malformed JSON is only logged.
     */
    @Override
    public void onPageAction(String data) {
        SLog.i(TAG, "onPageAction, data: " + data);
        try {
            JSONObject object = new JSONObject(data);
            String actionType = object.optString("type");
            dispatchPageAction(actionType);
        } catch (JSONException e) {
            e.printStackTrace();
            SLog.e(TAG, "page action params format error", e);
        }
    }

    private void dispatchPageAction(String action) {
        SLog.d(TAG, "dispatchPageAction, action: " + action);
        switch (action) {
            case "click":
                // Marking the click makes a later onPageFinish skip its finish events and leaves
                // isFinish false, so release reports close type 1.
                isClicked = true;
                AdDrawGestureManager.getInstance().dispatchBonusPageEvent(context, 11, makeClickInfo());
                break;
            case "muted":
                AdDrawGestureManager.getInstance().dispatchBonusPageEvent(context, 5, true);
                break;
            case "unmuted":
                AdDrawGestureManager.getInstance().dispatchBonusPageEvent(context, 5, false);
                break;
            default:
                SLog.d(TAG, "can not support action type, action: " + action);
        }
    }

    @Override
    public void onPageCallBack(String action, String data) {
    }

    @Override
    public void onPageClose() {
        // After release clears the context, this does nothing.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
    
    @Override
    public void onPlayerPlay() {
        SLog.d(TAG, "onPlayerPlay");
        AdDrawGestureManager.getInstance().dispatchBonusPageEvent(context, 8, true);
    }
    
    @Override
    public void onPlayerPause() {

    }

    @Override
    public void onPlayerEnded() {

    }

    /**
     * Returning false leaves the touch unconsumed so the WebView still handles it; only down and
     * up positions are kept.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = event.getRawX();
                mTouchDownY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                mTouchUpX = event.getRawX();
                mTouchUpY = event.getRawY();
                break;
        }
        return false;
    }

    private Map<String, String> makeClickInfo() {
        Map<String, String> clickInfo = new HashMap<>();
        clickInfo.put("DOWN_X", String.valueOf(mTouchDownX));
        clickInfo.put("DOWN_Y", String.valueOf(mTouchDownY));
        clickInfo.put("UP_X", String.valueOf(mTouchUpX));
        clickInfo.put("UP_Y", String.valueOf(mTouchUpY));
        return clickInfo;
    }

    @Override
    public void onSkip() {
        isSkip = true;
    }

    /**
     * A null view only clears the reference and registers nothing.
     */
    @Override
    public void bindWebview(EasterEggWebView webview) {
        this.webView = webview;
        if (webview != null) {
            webview.setEasterEggListener(this);
            webview.setWebViewClient(this);
            webview.setOnTouchListener(this);
        }
    }

    @Override
    public void startAnimator() {
        isStartedCalled = true;
        doStartAnimator();
    }
    /**
     * Without InteractiveViewInfo the result is "{}". Otherwise it holds the package name and
     * lightInteractionType, plus for types 3 and 4 an item with view size and optional circle
     * centre under "shake_item" or "long_press_item", and for type 2 the gesture direction under
     * "gyroscopeItem". An exception midway returns only the keys added before it.
     */
    private String buildStartAnimalParams() {
        JSONObject json = new JSONObject();
        if (mInteractiveViewInfo != null) {
            try {
                if (AdCoreUtils.CONTEXT != null) {
                    json.put("packageName", AdCoreUtils.CONTEXT.getPackageName());
                }
                json.put("lightInteractionType", mInteractiveViewInfo.cnyType);
                // 3: 摇一摇，4: 长按，2: 陀螺仪
                if (mInteractiveViewInfo.cnyType == 3 || mInteractiveViewInfo.cnyType == 4) {
                    JSONObject item = new JSONObject();
                    item.put("view_width", mInteractiveViewInfo.viewWidth);
                    item.put("view_height", mInteractiveViewInfo.viewHeight);
                    if (mInteractiveViewInfo.circleCenterPoint != null) {
                        item.put("touch_x", mInteractiveViewInfo.circleCenterPoint.x);
                        item.put("touch_y", mInteractiveViewInfo.circleCenterPoint.y);
                    }
                    // Type 4 keeps this key; only type 3 switches to "shake_item".
                    String key = "long_press_item";
                    if (mInteractiveViewInfo.cnyType == 3) {
                        key = "shake_item";
                    }
                    json.put(key, item);
                } else if (mInteractiveViewInfo.cnyType == 2) {
                    JSONObject item = new JSONObject();
                    item.put("gyroscopeDirectionType",gestureInfo.direction);
                    json.put("gyroscopeItem",item);
                }
            } catch (Throwable thr) {
            }
            return json.toString();
        } else {
            String ret = json.toString();
            SLog.d(TAG, "buildStartAnimalParams, params: " + ret);
            return ret;
        }

    }


}
