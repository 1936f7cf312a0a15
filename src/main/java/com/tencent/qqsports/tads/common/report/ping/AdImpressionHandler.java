/*
 * Checks on the main thread whether a bound list item view is shown enough, and once it is, fires
 * the exposure or channel PV ping for that item. startDetect posts a ratio check. handleMessage
 * routes each message to detectExecute, which measures the view's visible rectangle and posts
 * another ratio check, a delayed confirmation check or the success message. Checking for an item
 * ends when its view is hidden, detached or rebound to another item, or when the item is already
 * reported. While the app is in the background, pending ratio checks are parked in a shared list
 * and resent on return to the foreground.
 */
package com.tencent.qqsports.tads.common.report.ping;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.tads.R;
import com.tencent.qqsports.tads.common.config.AdConfig;
import com.tencent.qqsports.tads.common.data.IAdvert;
import com.tencent.qqsports.tads.common.report.dp3.AdChannelPvItem;
import com.tencent.qqsports.tads.common.util.ALog;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdImpressionHandler extends Handler implements Foreground.ForegroundListener {

    private static final String ITEMVIEW = "itemView";

    /**
     * Message kinds: 2001 re-measures with the partial status, 2002 re-measures with the required
     * status after the configured dwell time, and 2003 sends the ping.
     */
    private static final int MESSAGE_RATIO_DETECT = 2001;
    private static final int MESSAGE_IMPRESSION_DETECT = 2002;
    private static final int MESSAGE_SUCCESS_DETECT = 2003;

    /**
     * Results of one measurement: not visible at all, visible below the configured ratio, or
     * visible at or above it.
     */
    private static final int IMP_STATUS_NONE = -1;
    private static final int IMP_STATUS_PART = 0;
    private static final int IMP_STATUS_REQUIRE = 1;

    /**
     * Single instance bound to the main looper, so every check and every view read runs on the UI
     * thread; its constructor registers it for foreground and background callbacks.
     */
    private static final AdImpressionHandler IMPRESSION_HANDLER = new AdImpressionHandler(Looper.getMainLooper());
    private static final String TAG = "AdImpressionHandler";
    /**
     * Milliseconds, as passed to sendMessageDelayed.
     */
    private static int delayInterval = 100;//比率检测的间隔时间
    private static boolean isBackground = false;
    /**
     * Ratio-check messages held back while isBackground is true; being copy-on-write, the loop in
     * onBecameForeground works on a snapshot.
     */
    private static final List<Message> cacheMessageList = new CopyOnWriteArrayList<>();


    /**
     * Wraps the item view in a weak reference so it can travel in a message Bundle through
     * putSerializable without pending messages keeping the view alive; getView returns null once
     * the view has been collected.
     */
    private static class SerView implements Serializable {
        private static final long serialVersionUID = 6393817207093400973L;
        private WeakReference<View> weakView;

        SerView(View v) {
            weakView = new WeakReference<>(v);
        }

        public View getView() {
            if (weakView != null) {
                return weakView.get();
            }
            return null;
        }
    }

    private AdImpressionHandler(Looper looper) {
        super(looper);
        Foreground.getInstance().addListener(this);
    }

    //重新开始
    public static void startDetect(View itemView, Object item) {
        ALog.getInstance().v(TAG, "startDetect: " + item);

        // A null view or item posts nothing. The first check runs delayInterval ms later, with the
        // item as msg.obj so removeMessagesAndCallbacks(item) can cancel it.
        if (itemView != null && item != null) {
            //监测比率
            Message msg = IMPRESSION_HANDLER.obtainMessage(MESSAGE_RATIO_DETECT);
            Bundle bundle = new Bundle();
            SerView serView = new SerView(itemView);
            bundle.putSerializable(ITEMVIEW, serView);
            msg.setData(bundle);
            msg.obj = item;
            IMPRESSION_HANDLER.sendMessageDelayed(msg, delayInterval);
        }
    }

    /**
     * The ratio and impression messages differ only in the status passed to detectExecute; the
     * success message sends the exposure ping for an IAdvert or the channel PV ping for an
     * AdChannelPvItem, and each of those guards against repeats with its own flag.
     */
    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        SerView serView = (SerView) bundle.get(ITEMVIEW);
        Object item = msg.obj;
        switch (msg.what) {
            case MESSAGE_RATIO_DETECT: {
                detectExecute(IMP_STATUS_PART, serView, item);
            }
            break;
            case MESSAGE_IMPRESSION_DETECT: {
                detectExecute(IMP_STATUS_REQUIRE, serView, item);
            }
            break;
            case MESSAGE_SUCCESS_DETECT: {
                ALog.getInstance().d(TAG, "MESSAGE_SUCCESS_DETECT");
                if (item instanceof IAdvert) {
                    AdPing.pingExposure((IAdvert) item);
                } else if (item instanceof AdChannelPvItem) {
                    AdPing.pingChPv((AdChannelPvItem) item);
                }
            }
            break;
            default: {
                ALog.getInstance().d(TAG, "STOP");
            }
            break;
        }
    }

    //检测可见区域
    private static void detectExecute(final int curStatus, final SerView serView, final Object item) {
        try {
            View itemView = serView.getView();
            // Checking stops when the view has been collected or has no View parent, or when
            // neither its ad_Item nor its ad_channel_pv tag equals this item, which is what a
            // recycled view rebound to another item looks like.
            if (itemView == null || !(itemView.getParent() instanceof View)
                    || item == null || !(item.equals(itemView.getTag(R.id.ad_Item)) || item.equals(itemView.getTag(R.id.ad_channel_pv)))) {
                return;
            }
            // Items already reported stop here, so no further message is posted for them.
            if (item instanceof IAdvert) {
                if (((IAdvert) item).hasExposured()) {
                    return;
                }
            } else if (item instanceof AdChannelPvItem && ((AdChannelPvItem) item).hasPv) {
                return;
            }
            Rect rect = new Rect();
            int flag;
            if (itemView.getLocalVisibleRect(rect)) {
                int h = itemView.getMeasuredHeight();
                int w = itemView.getMeasuredWidth();
                int impressionRate = AdConfig.getInstance().getImpressionRatio();
                // Visible area is compared with total area in integer math scaled by 100: a
                // 200x100 view with ratio 50 needs 200*100*50 = 1,000,000, and a visible 200x60
                // rect gives 12000*100 = 1,200,000, so it counts as required.
                if ((rect.right - rect.left) * (rect.bottom - rect.top) * 100 >= h * w * impressionRate) {
                    flag = IMP_STATUS_REQUIRE;
                } else {
                    flag = IMP_STATUS_PART;
                }

                // Any visible part, even below the ratio, triggers the origin exposure, which
                // doOriginExposure limits to SSP adverts not yet reported.
                doOriginExposure(item);
            } else {
                // A fully hidden view gets no follow-up message, so checking for this item ends
                // until startDetect is called again.
                flag = IMP_STATUS_NONE;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable(ITEMVIEW, serView);
            Message msg;
            switch (flag) {
                case IMP_STATUS_REQUIRE: {
                    //曝光
                    if (curStatus == IMP_STATUS_PART) {
                        int impressionDuration = AdConfig.getInstance().getImpressionDuration();
                        if (impressionDuration == 0) {
                            msg = IMPRESSION_HANDLER.obtainMessage(MESSAGE_SUCCESS_DETECT);
                            msg.setData(bundle);
                            msg.obj = item;
                            msg.sendToTarget();
                        } else {
                            msg = IMPRESSION_HANDLER.obtainMessage(MESSAGE_IMPRESSION_DETECT);
                            msg.setData(bundle);
                            msg.obj = item;
                            IMPRESSION_HANDLER.sendMessageDelayed(msg, impressionDuration * 100);
                        }

                    } else if (curStatus == IMP_STATUS_REQUIRE) {
                        msg = IMPRESSION_HANDLER.obtainMessage(MESSAGE_SUCCESS_DETECT);
                        msg.setData(bundle);
                        msg.obj = item;
                        msg.sendToTarget();
                    }
                }
                break;
                // Below the ratio, including a confirmation check that has dropped under it,
                // checking restarts from the ratio stage; in the background the message is cached
                // instead of sent.
                case IMP_STATUS_PART: {
                    msg = IMPRESSION_HANDLER.obtainMessage(MESSAGE_RATIO_DETECT);
                    msg.setData(bundle);
                    msg.obj = item;
                    if (isBackground) {
                        cacheMessageList.add(msg);
                    } else {
                        IMPRESSION_HANDLER.sendMessageDelayed(msg, delayInterval);
                    }
                }
                break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //移除监测，传null时移除所有
    public static void removeMessagesAndCallbacks(Object item) {
        ALog.getInstance().d(TAG, "removeMessagesAndCallbacks:" + item);
        // Messages are matched by their obj, so the same item object that was given to startDetect
        // must be passed here.
        if (IMPRESSION_HANDLER != null) {
            IMPRESSION_HANDLER.removeCallbacksAndMessages(item);
        }
    }

    /**
     * Sends the SSP origin exposure at most once per advert; other item types and non-SSP adverts
     * are ignored.
     */
    private static void doOriginExposure(Object item) {
        if (item instanceof IAdvert) {
            IAdvert advert = (IAdvert) item;
            if (!advert.hasOriginExposured() && AdCommonUtil.isSspOrder(advert.getOrderSource())) {
                AdPing.pingOriginExposure(advert);
            }
        }
    }

    /**
     * Resends every cached ratio check at once rather than after delayInterval, then empties the
     * cache.
     */
    @Override
    public void onBecameForeground() {
        isBackground = false;
        if (IMPRESSION_HANDLER != null) {
            for (Message msg : cacheMessageList) {
                IMPRESSION_HANDLER.sendMessage(msg);
            }
            cacheMessageList.clear();
        }
    }

    @Override
    public void onBecameBackground() {
        isBackground = true;
    }

    /**
     * Drops the cached background checks and every pending message of this handler, which ends all
     * detection.
     */
    public static void stop() {
        cacheMessageList.clear();
        removeMessagesAndCallbacks(null);
    }
}
