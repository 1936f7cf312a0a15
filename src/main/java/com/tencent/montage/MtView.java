/*
 * A FrameLayout that gets a page description either from a URL, through the shared JSON loader, or
 * directly as JSON, renders it into one content view, and links its own event controller to host
 * callbacks. The controller, the renderer and this view share viewEventTag as their key. onEvent
 * turns incoming events into jump, report and command calls on the service handler and into pager
 * and video listener calls. Host calls (page show/hide, scroll offsets) and screen broadcasts are
 * posted as events. Touch positions, attach time and the last state name are recorded so reports
 * can include position ratios and impression time.
 */
package com.tencent.montage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.montage.common.loader.MtJsonLoader;
import com.tencent.montage.common.render.MtRenderer;
import com.tencent.montage.common.render.MtState;
import com.tencent.montage.common.render.MtStyle;
import com.tencent.montage.common.render.action.MtAction;
import com.tencent.montage.common.render.action.MtActionReportItem;
import com.tencent.montage.common.render.action.MtTapAction;
import com.tencent.montage.component.IMtComponent;
import com.tencent.montage.component.MtViewProperty;
import com.tencent.montage.component.view.MtVideoView;
import com.tencent.montage.event.IMtEventHandler;
import com.tencent.montage.event.MtEventController;
import com.tencent.montage.event.MtEventMessage;
import com.tencent.montage.util.MtLog;
import com.tencent.montage.util.MtUtil;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

public class MtView extends FrameLayout implements IMtView, MtJsonLoader.LoadListener, IMtEventHandler
{
    private static final String TAG = MtView.class.getSimpleName();

    /**
     * When null, taps do not jump and no reports or commands are forwarded.
     */
    private IMtServiceHandler serviceHandler;

    private MtEventController eventController;
    /**
     * A fresh object for each view, used as the key to create and release this view's event
     * controller and passed to the renderer.
     */
    Object viewEventTag;

    private MtRenderer renderer;

    /**
     * Kept so notifyPageDestroy can abort a load still pending for this URL.
     */
    private String url;

    /**
     * The -1 defaults are replaced in the constructor through setListY.
     */
    public int listTopY = -1;

    public int listBottomY = -1;

    private String modelId;

    /**
     * Reset on every attach; reports send the time since then as impressionDur.
     */
    private long attachTime;

    /**
     * Child clip detection runs on the first attach, and again when content is rendered while
     * attached. It also sets hasVideoView, which registerReceiver depends on.
     */
    private boolean hasDetectChildViewClip = false;

    /**
     * Set by child detection when an MtVideoView is found and never cleared; screen broadcasts are
     * registered only when it is true.
     */
    private boolean hasVideoView = false;

    /**
     * Replaced by the message of event 40008 and sent as stateName in reports.
     */
    private String lastStateName = "init";

    /**
     * Raw screen coordinates of the last down or up touch; -1 means no touch yet, so position
     * ratios are left out of reports.
     */
    private float touchRawX = -1.0F;

    private float touchRawY = -1.0F;

    private OnPageLoadListener pageLoadListener;

    private OnVideoStateChangedListener videoStateChangedListener;

    private OnPagerStateChangedListener pagerStateChangedListener;

    MtView(Context context)
    {
        super(context);
        viewEventTag = new Object();
        // The controller and renderer exist from construction until notifyPageDestroy sets them to
        // null.
        eventController = MtEventController.create(viewEventTag);
        renderer = new MtRenderer(getContext(), eventController, viewEventTag);
        // Passing -1 for both selects the screen-based defaults.
        setListY(-1, -1);
    }

    /**
     * Turns screen-on, screen-off and user-present broadcasts into events 10001, 10002 and 10003
     * on this view's controller.
     */
    private BroadcastReceiver screenBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // After notifyPageDestroy the controller is null, so late broadcasts are dropped.
            if (eventController == null)
            {
                return;
            }
            if (Intent.ACTION_SCREEN_ON.equals(action))
            {
                MtLog.d(TAG, "screen on");
                eventController.postEvent(
                        MtEventMessage.makeEvent(10001));
            }
            else if (Intent.ACTION_SCREEN_OFF.equals(action))
            {
                MtLog.d(TAG, "screen off");
                eventController.postEvent(
                        MtEventMessage.makeEvent(10002));
            }
            else if (Intent.ACTION_USER_PRESENT.equals(action))
            {
                MtLog.d(TAG, "user present");
                eventController.postEvent(
                        MtEventMessage.makeEvent(10003));
            }
        }
    };

    /**
     * Registration failures are logged and swallowed.
     */
    private void registerReceiver()
    {
        if (!hasVideoView)
        {
            return;
        }
        try
        {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            getContext().registerReceiver(screenBroadcastReceiver, intentFilter);
        }
        catch (Throwable e)
        {
            MtLog.d(e.getMessage());
        }
    }

    /**
     * Unregistering a receiver that is not registered throws on Android; catching it lets callers
     * unregister without tracking whether it was registered.
     */
    private void unregisterReceiver()
    {
        try
        {
            getContext().unregisterReceiver(screenBroadcastReceiver);
        }
        catch (Throwable e)
        {
            MtLog.d(e.getMessage());
        }
    }

    /**
     * These do nothing once the controller has been released.
     */
    public void addHandler(IMtEventHandler eventHandler)
    {
        if (eventController != null)
        {
            eventController.addHandler(eventHandler);
        }
    }

    public void removeHandler(IMtEventHandler eventHandler)
    {
        if (eventController != null)
        {
            eventController.removeHandler(eventHandler);
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Child detection runs here only if a render while attached has not already done it.
        if (!hasDetectChildViewClip)
        {
            hasDetectChildViewClip = true;
            detectChildViewClip(this);
        }
        // Pairs with the unregister in onDetachedFromWindow, so each attach registers once and
        // each detach undoes it.
        registerReceiver();
        attachTime = System.currentTimeMillis();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        unregisterReceiver();
        clearAnimation();
        super.onDetachedFromWindow();
    }

    public void setServiceHandler(IMtServiceHandler serviceHandler)
    {
        this.serviceHandler = serviceHandler;
    }

    /**
     * Each axis is handled on its own; for example dx = -3, dy = 5 posts 40002 then 40001, and an
     * axis with zero movement posts nothing.
     */
    public void onScrolled(int dx, int dy)
    {
        if (eventController != null)
        {
            if (dx < 0)
            {
                eventController.postEvent(MtEventMessage.makeEvent(40002));
            }
            else if (dx > 0)
            {
                eventController.postEvent(MtEventMessage.makeEvent(40003));
            }
            if (dy < 0)
            {
                eventController.postEvent(MtEventMessage.makeEvent(40000));
            }
            else if (dy > 0)
            {
                eventController.postEvent(MtEventMessage.makeEvent(40001));
            }
        }
    }

    /**
     * Negative arguments select defaults: the top becomes the status bar height and the bottom
     * becomes screen height minus navigation bar height, so a 2340 px screen with a 130 px bar
     * gives 2210.
     */
    public void setListY(int listTopY, int listBottomY)
    {
        if (listTopY < 0)
        {
            this.listTopY = MtUtil.getStatusBarHeight(getContext());
        }
        else
        {
            this.listTopY = listTopY;
        }
        if (listBottomY < 0)
        {
            this.listBottomY = MtUtil.getScreenHeightInPx() - MtUtil.getNavigationBarHeight(getContext());
        }
        else
        {
            this.listBottomY = listBottomY;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Only down and up positions are recorded; the event is still passed to super so children
        // receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP)
        {
            touchRawX = ev.getRawX();
            touchRawY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Always returns false; ids not listed here are ignored. Event 40007 reports first and then
     * runs the command.
     */
    @Override
    public boolean onEvent(MtEventMessage event)
    {
        if (event == null)
        {
            return false;
        }
        switch (event.getId())
        {
            case 31001:
            {
                Object message = event.getMessage();
                // Event 31001 hides this view only when its message is a ViewGroup.
                if (message instanceof ViewGroup)
                {
                    setVisibility(GONE);
                }
                break;
            }
            case 40004:
            {
                handleTapClick(event);
                break;
            }
            case 40005:
            case 40009:
            {
                handleReport(event);
                break;
            }
            case 40007:
            {
                handleReport(event);
                handleCommand(event);
                break;
            }
            case 40008:
            {
                Object message = event.getMessage();
                if (message != null)
                {
                    lastStateName = message.toString();
                }
                break;
            }
            case 30010:
            case 30011:
            case 30012:
            case 30013:
            case 30014:
            {
                handleVideoMessage(event);
                break;
            }
            case 30001:
            {
                handlePageMessage(event);
                break;
            }
        }
        return false;
    }

    private void handleVideoMessage(MtEventMessage event)
    {
        if (event == null)
        {
            return;
        }
        // Video events are dropped when there is no listener or the message is not a VideoInfo.
        if (videoStateChangedListener == null)
        {
            return;
        }
        Object message = event.getMessage();
        if (message instanceof MtVideoView.VideoInfo)
        {
            MtVideoView.VideoInfo videoInfo = (MtVideoView.VideoInfo) message;
            switch (event.getId())
            {
                case 30010:
                    videoStateChangedListener.onVideoInit(videoInfo);
                    break;
                case 30011:
                    videoStateChangedListener.onVideoPlaying(videoInfo);
                    break;
                case 30012:
                    videoStateChangedListener.onVideoPause(videoInfo);
                    break;
                case 30013:
                    videoStateChangedListener.onVideoComplete(videoInfo);
                    break;
                case 30014:
                    videoStateChangedListener.onVideoPositionUpdate(videoInfo);
                    break;
            }
        }
    }

    private void handlePageMessage(MtEventMessage event)
    {
        if (event == null)
        {
            return;
        }
        if (pagerStateChangedListener == null)
        {
            return;
        }
        Object pageIndex = event.getExtendMessage("pageIndex");
        if (pageIndex instanceof Integer)
        {
            Object cost = event.getExtendMessage("cost");
            if (cost instanceof Long)
            {
                long c = (long) cost;
                // A cost of zero or below is dropped, so for example pageIndex 2 with cost 0
                // produces no callback.
                if (c > 0)
                {
                    pagerStateChangedListener.onPagerPageLoadFinish((int) pageIndex, c);
                }
            }
        }
    }

    private void handleTapClick(MtEventMessage event)
    {
        if (event == null)
        {
            return;
        }
        // The open type defaults to 1 when the action is not an MtTapAction.
        int openStatus = 1;
        Object actionObj = event.getExtendMessage("action");
        MtAction action = actionObj instanceof MtAction ? (MtAction) actionObj : null;
        String openUrl = null;
        if (action instanceof MtTapAction)
        {
            openStatus = ((MtTapAction) action).openType;
            openUrl = ((MtTapAction) action).openUrl;
        }
        // A jump needs a non-empty URL and a service handler; the report afterwards is attempted
        // whether or not a jump happened.
        if (!TextUtils.isEmpty(openUrl) && serviceHandler != null)
        {
            if (serviceHandler.handleJumpUrl(openUrl, openStatus))
            {
                if (eventController != null)
                {
                    // 跳转成功后通知页面隐藏
                    eventController.postEvent(MtEventMessage.makeEvent(20001));
                }
            }
        }
        handleReport(event);
    }

    private void handleReport(MtEventMessage event)
    {
        if (serviceHandler == null || event == null)
        {
            return;
        }
        Object actionObj = event.getExtendMessage("action");
        MtAction action = actionObj instanceof MtAction ? (MtAction) actionObj : null;
        // Uses the event's own report item first, then the action's; with neither there is nothing
        // to report.
        Object reportItemObj = event.getExtendMessage("reportItem");
        MtActionReportItem reportItem = reportItemObj instanceof MtActionReportItem ?
                (MtActionReportItem) reportItemObj : null;
        if (reportItem == null && action != null)
        {
            reportItem = action.reportItem;
        }
        if (reportItem == null)
        {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("modelId", modelId);
        params.put("reportId", reportItem.id);
        if (action != null)
        {
            params.put("actionName", action.id);
        }
        params.put("stateName", lastStateName);

        // Filled with this view's x and y on screen, so touch positions become offsets inside the
        // view.
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Ratios are formatted to three decimals, e.g. touch x 300, view x 100 and width 800 give
        // 200 / 800 = 0.25, sent as "0.250".
        DecimalFormat df = new DecimalFormat("0.000");
        if (getWidth() > 0)
        {
            if (touchRawX >= 0)
            {
                params.put("posXRatio",
                        df.format((touchRawX - location[0]) / getWidth()));
            }
        }
        if (getHeight() > 0)
        {
            if (touchRawY >= 0)
            {
                params.put("posYRatio",
                        df.format((touchRawY - location[1]) / getHeight()));
            }
        }
        int screenHeight = MtUtil.getScreenHeightInPx();
        if (screenHeight > 0)
        {
            // Multiplying by 1.0f forces float division: view y 540 on a 1920 px screen gives
            // 0.28125, sent as "0.281".
            params.put("scrollYRatio",
                    df.format(location[1] * 1.0f / screenHeight));
        }
        params.put("impressionDur",
                String.valueOf(System.currentTimeMillis() - attachTime));
        serviceHandler.handleReport(params);
    }

    private void handleCommand(MtEventMessage event)
    {
        if (event == null)
        {
            return;
        }
        Object message = event.getMessage();
        // Only String messages are handled; "close" in any case removes this view through
        // MtUtil.removeView and is still forwarded to the service handler.
        if (message instanceof String)
        {
            String command = (String) message;
            MtLog.d(TAG, "handleCommand: " + command);
            if ("close".equalsIgnoreCase(command))
            {
                MtUtil.removeView(this);
            }
            if (serviceHandler != null)
            {
                HashMap<String, String> params = new HashMap<>();
                params.put("command", command);
                serviceHandler.handleCommand(params);
            }
        }
    }

    @Override
    public void setJsonUrl(String jsonUrl)
    {
        // An empty or null URL only logs; no load starts and no listener is called.
        if (TextUtils.isEmpty(jsonUrl))
        {
            MtLog.w(TAG, "jsonUrl is null, can not load canvas");
            return;
        }
        // Stored before loading so notifyPageDestroy can abort this URL.
        url = jsonUrl;
        startLoadJson();
    }

    private void startLoadJson()
    {
        // The loader reports back through onLoadStart, onLoadFinish and onLoadFailed on this view.
        MtJsonLoader.getInstance().loadJson(url, this);
        if (pageLoadListener != null)
        {
            pageLoadListener.onPageLoadStart();
        }
    }

    @Override
    public void setJson(JSONObject json)
    {
        // Renders first, then registers this view on its controller so onEvent starts receiving
        // events.
        buildUiByJson(json);
        addHandler(this);
        if (pageLoadListener != null)
        {
            pageLoadListener.onPageLoadFinish();
        }
    }

    private void buildUiByJson(JSONObject json)
    {
        View contentView = renderer.render(json);
        if (contentView != null)
        {
            contentView.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Inserted at index 0 so the content sits below any other children.
            addView(contentView, 0);
            // If already attached, onAttachedToWindow has passed, so clip detection runs now; the
            // receiver is unregistered and registered again so a newly found video view gets
            // broadcasts without a double registration. If not attached, the flag is cleared so
            // the next attach runs detection.
            if (getWindowToken() != null)
            {
                hasDetectChildViewClip = true;
                detectChildViewClip(this);
                unregisterReceiver();
                registerReceiver();
            }
            else
            {
                hasDetectChildViewClip = false;
            }
            setVisibility(VISIBLE);
            // Read from the renderer after rendering and sent as modelId in reports.
            modelId = renderer.modelId;
        }
        else
        {
            MtLog.w(TAG, "render view failed");
            setVisibility(GONE);
        }
    }

    @Override
    public void notifyPageShow()
    {
        if (eventController != null)
        {
            eventController.postEvent(MtEventMessage.makeEvent(20002));
        }
    }

    @Override
    public void notifyPageHide()
    {
        if (eventController != null)
        {
            eventController.postEvent(MtEventMessage.makeEvent(20001));
        }
    }

    @Override
    public void notifyPageDestroy()
    {
        // The handler is removed before the controller is released, and the pending load is
        // aborted so onLoadFinish cannot render into the destroyed view; after this the post
        // methods do nothing because the controller is null.
        removeHandler(this);
        unregisterReceiver();
        setServiceHandler(null);
        MtJsonLoader.getInstance().abortLoad(url, this);
        renderer = null;
        MtEventController.release(viewEventTag);
        eventController = null;
        removeAllViews();
    }

    @Override
    public IMtView setOnPageLoadListener(OnPageLoadListener pageLoadListener)
    {
        this.pageLoadListener = pageLoadListener;
        return this;
    }

    @Override
    public IMtView setOnPagerStateChangedListener(OnPagerStateChangedListener pagerStateChangedListener)
    {
        this.pagerStateChangedListener = pagerStateChangedListener;
        return this;
    }

    @Override
    public IMtView setOnVideoStateChangedListener(OnVideoStateChangedListener videoStateChangedListener)
    {
        this.videoStateChangedListener = videoStateChangedListener;
        return this;
    }

    @Override
    public void onLoadStart(String url)
    {
        MtLog.d(TAG, "onLoadStart: " + url);
    }

    @Override
    public void onLoadFinish(String url, JSONObject json)
    {
        MtLog.d(TAG, "onLoadFinish: " + url + " json: " + json);
        // A loaded URL takes the same render path as JSON passed in directly.
        setJson(json);
    }

    @Override
    public void onLoadFailed(String url, String error)
    {
        MtLog.d(TAG, "onLoadFailed: " + url);
        setVisibility(GONE);
        if (pageLoadListener != null)
        {
            pageLoadListener.onPageLoadFailed();
        }
    }

    /**
     * Depth-first over the whole subtree: each component is checked, and any ViewGroup child,
     * component or not, is searched too.
     */
    private void detectChildViewClip(ViewGroup parent)
    {
        if (parent == null)
        {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            View child = parent.getChildAt(i);
            if (child instanceof IMtComponent)
            {
                detectViewClip((IMtComponent) child);
                if (child instanceof MtVideoView)
                {
                    hasVideoView = true;
                }
            }
            if (child instanceof ViewGroup)
            {
                detectChildViewClip((ViewGroup) child);
            }
        }
    }

    private void detectViewClip(IMtComponent component)
    {
        if (!(component instanceof View))
        {
            return;
        }
        // Looks at the current state's styles; in each style the first property named CLIP
        // decides, where "1" enables clipping and any other value goes to disableClipChildren, and
        // a later style can override an earlier one.
        MtState state = component.getCurState();
        if (state != null && !MtUtil.isEmpty(state.mtStyles))
        {
            for (MtStyle style : state.mtStyles)
            {
                if (style != null)
                {
                    if (!MtUtil.isEmpty(style.mtViewProperties))
                    {
                        for (MtViewProperty property : style.mtViewProperties)
                        {
                            if (MtStyle.CLIP.equalsIgnoreCase(property.getName()))
                            {
                                if ("1".equalsIgnoreCase(property.getValueString()))
                                {
                                    MtUtil.enableClipChildren((View) component, true);
                                }
                                else
                                {
                                    MtUtil.disableClipChildren((View) component, false);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}
