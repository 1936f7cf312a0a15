/*
 * Broadcasts splash-ad lifecycle, ordering, material, click, app-launch, landing-page,
 * interactive-widget and reporting events to listeners registered at runtime. One lazily created
 * instance keeps its listeners in a copy-on-write list, so a dispatch loop runs over a snapshot
 * even while listeners are added or removed. Nearly every fire method follows the same path: it
 * writes a debug log line, then calls the matching callback on each listener in registration
 * order, on the caller's thread. A few methods do more: some drop the event when their order
 * argument is null, two overloads fill in a default int, and the preload-success event turns a
 * per-channel map into a JSON array string first.
 */
package com.tencent.ams.splash.event;

import android.text.TextUtils;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.data.RotInfo;
import com.tencent.ams.splash.data.TadEmptyItem;
import com.tencent.ams.splash.data.TadLocItem;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.data.TadPojo;
import com.tencent.ams.splash.manager.TadManager;
import com.tencent.ams.splash.utility.TadUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开屏广告事件中心类
 */
public class EventCenter {

    /**
     * Log tag passed to every SLog.d call in this class, so all of its dispatch traces can be
     * filtered under one name.
     */
    private static final String TAG = "EventCenter";
    /**
     * Listener registry shared by every fire method. It is assigned only in the constructor and
     * never set to null, so the null checks elsewhere always pass once an instance exists.
     * Copy-on-write iteration means a listener that registers or unregisters during a callback
     * does not change the loop already in progress, and it cannot cause a
     * ConcurrentModificationException.
     */
    private List<SplashEventHandler> handlerList;

    /**
     * Holder idiom: the JVM initialises this nested class on the first getInstance call, so the
     * instance is created lazily, and class-initialisation locking makes that creation happen once
     * even under concurrent first calls.
     */
    private static class EventCenterHolder {
        /**
         * Not declared final, but nothing shown reassigns it, so getInstance returns the same
         * object for the life of the class loader.
         */
        private static EventCenter INSTANCE = new EventCenter();
    }

    /**
     * Private, so the holder is the only place an instance is built. Creating the list here is
     * what lets the other methods assume a usable registry.
     */
    private EventCenter() {
        handlerList = new CopyOnWriteArrayList<>();
    }

    /**
     * Triggers holder class loading on the first call; later calls just read the static field.
     */
    public static EventCenter getInstance() {
        return EventCenterHolder.INSTANCE;
    }

    public void addEventHandler(SplashEventHandler splashEventHandler) {
        // Logs before any check, so rejected null or duplicate listeners still show up in the
        // trace.
        SLog.d(TAG, "addEventHandler, handler: " + splashEventHandler);
        // contains compares with equals, so a listener registered twice is stored once and
        // receives each event once. A null listener is ignored silently rather than stored, which
        // keeps the dispatch loops from calling a method on null.
        if (handlerList != null && splashEventHandler != null && !handlerList.contains(splashEventHandler)) {
            handlerList.add(splashEventHandler);
        }
    }

    public void removeAllHandlers() {
        // Logged unconditionally, even when the list is already empty.
        SLog.d(TAG, "removeAllHandlers");
        if (handlerList != null) {
            // Any dispatch loop already running keeps iterating its own snapshot, so listeners
            // removed here can still receive that one in-flight event.
            handlerList.clear();
        }
    }

    public void removeEventHandler(SplashEventHandler splashEventHandler) {
        SLog.d(TAG, "removeEventHandler, splashEventHandler: " + splashEventHandler);
        if (handlerList != null) {
            // Removes the first element equal to the argument. A null argument, or a listener that
            // was never added, leaves the list unchanged without error.
            handlerList.remove(splashEventHandler);
        }
    }

    /**
     * 开屏关闭
     */
    public void fireSplashClose() {
        // Close takes no payload; listeners only learn that the splash went away, not why.
        SLog.d(TAG, "fireSplashClose");
        if (handlerList != null) {
            // The loop runs on the snapshot taken when it starts. Listeners are invoked
            // synchronously in the order they were added, and an exception thrown by one
            // propagates to the caller, so listeners after it do not get the event.
            for (SplashEventHandler handler : handlerList) {
                handler.onSplashClose();
            }
        }
    }

    /**
     * 开屏开始 时间段
     */
    public void fireSplashStart(long duration) {
        // duration is forwarded to onStart unchanged, with no range or sign check.
        SLog.d(TAG, "fireSplashStart, timePeriod: " + duration);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onStart(duration);
            }
        }
    }

    /**
     * 播放策略校验不通过时触发此事件
     */
    public void fireNotPassPlayStrategy(String selectId) {
        // selectId is passed through as given, including null; this method adds no validation of
        // its own.
        SLog.d(TAG, "fireNotPassPlayStrategy, selectId: " + selectId);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onNotPassPlayStrategy(selectId);
            }
        }
    }

    /**
     * 当时段不在可播放时间内的时候会触发此事件
     */
    public void fireNotPassPlayInterval(String selectId, @NotPassPlayIntervalCause int cause) {
        // cause is meant to hold a NotPassPlayIntervalCause value (0 or 1). That annotation has
        // source retention, so at runtime any int reaches the listeners unchanged.
        SLog.d(TAG, "fireNotPassPlayInterval, selectId: " + selectId + ", cause:" + cause);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onNotPassPlayInterval(selectId, cause);
            }
        }
    }

    /**
     * 当选中订单时段校验不通过时触发此事件
     */
    public void fireNotPassPlayIntervalAfterOrderSelected(TadPojo pojo, String selectId) {
        // Unlike the select-complete methods, a null pojo does not suppress dispatch here; it is
        // forwarded to each listener as is.
        SLog.d(TAG, "fireNotPassPlayIntervalAfterOrderSelected, selectId: " + selectId);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onNotPassPlayIntervalAfterOrderSelected(pojo, selectId);
            }
        }
    }

    /**
     * 开始选择订单
     */
    public void fireStartSelectOrder(String selectId) {
        // Carries only selectId. Later selection events in this class take the same selectId
        // argument, so listeners can use it to correlate them.
        SLog.d(TAG, "fireStartSelectOrder, selectId: " + selectId);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onStartSelectOrder(selectId);
            }
        }
    }

    /**
     * 订单轮播索引错误时触发此事件
     */
    public void fireOrderIndexError(String splashPos, boolean isNeedSplash, String selectId) {
        // The three arguments are forwarded in the same order they were received, with no
        // transformation.
        SLog.d(TAG, "fireOrderIndexError, channel: " + splashPos + ", hasBrandOrder: " + isNeedSplash + ", selectId: " + selectId);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onOrderIndexError(splashPos, isNeedSplash, selectId);
            }
        }
    }

    /**
     * 按uoid找不到订单时触发此事件
     */
    public void fireOrderNotFoundByUoid(String splashPos, boolean isNeedSplash, String uoid, boolean isRequestOrder, String selectId) {
        // Five arguments are forwarded in their original order; the two booleans and the two
        // strings are not cross-checked against each other.
        SLog.d(TAG, "fireOrderNotFoundByUoid, channel: " + splashPos + ", hasLowPriorityBrandOrder: " + isNeedSplash + ", uoid: " + uoid + ", isFirstPlay: " + isRequestOrder + ", selectId: " + selectId);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onOrderNotFoundByUoid(splashPos, isNeedSplash, uoid, isRequestOrder, selectId);
            }
        }
    }

    /**
     * 当所有订单都因频次限制无法播放时触发此事件
     */
    public void fireOrderAllCannotBePlayedByFrequencyLimit(String splashPos, String selectId) {
        // Same two-string shape as fireOrderIndexNotFound; listeners tell the two cases apart only
        // by which callback is invoked.
        SLog.d(TAG, "fireOrderAllCannotBePlayedByFrequencyLimit, channel: " + splashPos + ", selectId: " + selectId);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onOrderAllCannotBePlayedByFrequencyLimit(splashPos, selectId);
            }
        }
    }

    /**
     * 订单索引未找到时触发此事件
     */
    public void fireOrderIndexNotFound(String splashPos, String selectId) {
        // Null splashPos or selectId values reach listeners unchanged; only the log concatenation
        // turns them into the text "null".
        SLog.d(TAG, "fireOrderIndexNotFound, channel: " + splashPos + ", selectId: " + selectId);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onOrderIndexNotFound(splashPos, selectId);
            }
        }
    }

    /**
     * 开屏实时请求出错时回调
     */
    public void fireRealTimeRequestError(String splashPos, long errorCode, String msg, String selectId) {
        // errorCode is a long here. It is passed to onRealTimeRequestError without narrowing, so
        // large codes keep their full value.
        SLog.d(TAG, "fireRealTimeRequestError, requestId: " + splashPos + ", timeCost: " + errorCode + ", networkType: " + msg + ", selectId: " + selectId);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onRealTimeRequestError(splashPos, errorCode, msg, selectId);
            }
        }
    }

    /**
     * 预拉取开屏请求网络错误时回调
     */
    public void firePreloadOrderNetworkError(String splashPos, long errorCode, String msg) {
        // Preload failures carry no selectId, unlike the real-time request failures above.
        SLog.d(TAG, "firePreloadOrderNetworkError, requestId: " + splashPos + ", timeCost: " + errorCode + ", networkType: " + msg);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onPreloadOrderNetworkError(splashPos, errorCode, msg);
            }
        }
    }

    /**
     * 预拉取开屏请求数据解析异常回调
     */
    public void firePreloadOrderParseError(String splashPos, String msg) {
        // Parse failures pass only the position and a message; no numeric code is included.
        SLog.d(TAG, "firePreloadOrderParseError, requestId: " + splashPos + ", networkType: " + msg);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onPreloadOrderParseError(splashPos, msg);
            }
        }
    }

    /**
     * 预拉取开屏返回数据可用时回调
     * 各频道的轮播信息转成json数组字符串后回调
     */
    public void firePreloadOrderSuccess(String splashPos, long errorDuration, String msg, Map<String, TadLocItem> splashInfoMap) {
        // The map itself never reaches listeners. It is flattened into a JSON string so that each
        // listener receives a plain value instead of the live TadLocItem objects.
        SLog.d(TAG, "firePreloadOrderSuccess, requestId: " + splashPos + ", timeCost: " + errorDuration + ", networkType: " + msg + ", splashMap: " + splashInfoMap);
        if (handlerList != null) {
            // Stays "" when TadUtil.isEmpty reports the map empty, and also when the loop ends
            // with an empty array, so listeners see an empty string rather than "[]".
            String indexJson = "";
            if (!TadUtil.isEmpty(splashInfoMap)) {
                // Declared outside the loop and replaced with a new object at the start of each
                // iteration, so an entry never reuses the previous entry's data.
                JSONObject object = null;
                JSONArray array = new JSONArray();
                // Array order follows the map's own iteration order, which the caller's map type
                // decides; nothing here sorts the channels.
                for (Map.Entry<String, TadLocItem> splashEntry : splashInfoMap.entrySet()) {
                    try {
                        // Created before any put, so if a later put throws, this reference still
                        // points at a fresh, partly filled object.
                        object = new JSONObject();
                        // The map key becomes the "channel" field. A null key makes put throw
                        // JSONException, which sends control to the catch block below.
                        object.put("channel", splashEntry.getKey());
                        JSONObject splashObject = new JSONObject();
                        TadLocItem item = splashEntry.getValue();
                        // A null value skips the rest of the iteration, including the append at
                        // the end, so that channel is missing from the output even though its
                        // object was already started.
                        if (item == null) {
                            continue;
                        }
                        // The full rotation array feeds both id strings below; the first-play
                        // entry is read separately because it becomes its own optional field.
                        RotInfo[] rotInfos = item.getRotInfos();
                        RotInfo firstPlayRotInfo = item.getFirstPlayRotInfo();
                        String firstPlayUoid = null;
                        // With no first-play rotation info, firstPlayUoid stays null and the
                        // isEmpty check below leaves the field out.
                        if (firstPlayRotInfo != null) {
                            firstPlayUoid = firstPlayRotInfo.getUoid();
                        }
                        // "rot" and "uoid" come from the same rotation array joined with ",". They
                        // differ only in the last boolean passed to
                        // TadUtil.convertRotInfosToIdString, which decides which id each string
                        // lists.
                        splashObject.put("rot", TadUtil.convertRotInfosToIdString(rotInfos, ",", false));
                        splashObject.put("uoid", TadUtil.convertRotInfosToIdString(rotInfos, ",", true));
                        // "firstplayuoid" is written only for a non-empty id, so JSON consumers
                        // must treat the key as optional.
                        if (!TextUtils.isEmpty(firstPlayUoid)) {
                            splashObject.put("firstplayuoid", firstPlayUoid);
                        }

                        // The nested object is attached under "splash" only after all of its
                        // fields are set. If an earlier put threw, the entry has no "splash" key.
                        object.put("splash", splashObject);
                    } catch (JSONException e) {
                        // The error is printed and not rethrown. The loop goes on to the append
                        // check and then the next entry, so one bad entry does not cancel the
                        // whole event.
                        e.printStackTrace();
                    }
                    // object is assigned at the top of every try block, so this is true on every
                    // path that reaches it, including after a caught exception. Only the
                    // null-value continue avoids the append.
                    if (object != null) {
                        array.put(object);
                    }
                }
                // Example: a map with channel "a" mapped to an item and channel "b" mapped to null
                // gives an array of length 1, and indexJson becomes
                // [{"channel":"a","splash":{...}}]. If both values were null, the length would be
                // 0 and indexJson would stay "".
                if (array.length() > 0) {
                    indexJson = array.toString();
                }
            }
            SLog.d(TAG, "firePreloadOrderSuccess, indexJson: " + indexJson);
            // The JSON is built once, before the loop, and every listener gets the same string.
            for (SplashEventHandler handler : handlerList) {
                handler.onPreloadOrderSuccess(splashPos, errorDuration, msg, indexJson);
            }
        }
    }

    /**
     * 开屏实时请求订单错误回调
     */
    public void fireRealTimeRequestOrderError(String splashPos, long errorCode, String msg, String selectId) {
        SLog.d(TAG, "fireRealTimeRequestOrderError, requestId: " + splashPos + ", timeCost: " + errorCode + ", networkType: " + msg + ", selectId: " + selectId);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                // Differs from fireRealTimeRequestError only in which callback runs; the argument
                // shape is identical.
                handler.onRealTimeRequestOrderError(splashPos, errorCode, msg, selectId);
            }
        }
    }

    /**
     * 开屏实时请求返回真实订单回调
     */
    public void fireRealTimeRequestReturnRealOrder(TadOrder order, String splashPos, long errorDuration, String msg, int timeCostNormal, String selectId) {
        SLog.d(TAG, "fireRealTimeRequestReturnRealOrder, requestId: " + splashPos + ", timeCost: " + errorDuration + ", networkType: " + msg + ", playround: " + timeCostNormal + ", selectId: " + selectId);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                // The order object and the int timeCostNormal go to each listener as received; the
                // order is not null-checked here.
                handler.onRealTimeRequestReturnRealOrder(order, splashPos, errorDuration, msg, timeCostNormal, selectId);
            }
        }
    }

    /**
     * 开屏实时请求返回空单回调
     */
    public void fireRealTimeRequestReturnEmptyOrder(TadPojo pojo, String splashPos, long errorCode, String msg, String selectId) {
        SLog.d(TAG, "fireRealTimeRequestReturnEmptyOrder, requestId: " + splashPos + ", timeCost: " + errorCode + ", networkType: " + msg + ", selectId: " + selectId);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                // Carries a TadPojo rather than a TadOrder, so listeners get the empty-order
                // object directly.
                handler.onRealTimeRequestReturnEmptyOrder(pojo, splashPos, errorCode, msg, selectId);
            }
        }
    }

    /**
     * 开屏实时请求返回的订单未找到
     */
    public void fireRealTimeRequestOrderNotFound(String splashPos, long errorCode, String msg, String selectId) {
        SLog.d(TAG, "fireRealTimeRequestOrderNotFound, requestId: " + splashPos + ", timeCost: " + errorCode + ", networkType: " + msg + ", selectId: " + selectId);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                // Four arguments forwarded in order; no order object is involved because none was
                // found.
                handler.onRealTimeRequestOrderNotFound(splashPos, errorCode, msg, selectId);
            }
        }
    }

    /**
     * 开屏实时请求因SDK保护而超时
     */
    public void fireRealTimeRequestTimeoutBySdkProtection(TadPojo pojo, String splashPos, String msg, String selectId) {
        SLog.d(TAG, "fireRealTimeRequestTimeoutBySdkProtection, requestId: " + splashPos + ", networkType: " + msg + ", selectId: " + selectId);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                // No error code is included. The pojo, position, message and selectId are
                // forwarded untouched.
                handler.onRealTimeRequestTimeoutBySdkProtection(pojo, splashPos, msg, selectId);
            }
        }
    }

    /**
     * 订单选择完成
     */
    public void fireSelectOrderComplete(TadManager.TadOrderHolder orderHolder, String selectId) {
        SLog.d(TAG, "fireSelectOrderComplete, orderHolder: " + orderHolder + ", selectId: " + selectId);
        // A null holder drops the event entirely, although the log line above is still written.
        // The holder's order field is not checked, so a holder with a null order still reaches the
        // listeners.
        if (handlerList != null && orderHolder != null) {
            for (SplashEventHandler handler : handlerList) {
                // Both fireSelectOrderComplete overloads end in the same onSelectOrderComplete
                // callback, so listeners cannot tell which entry point was used.
                handler.onSelectOrderComplete(orderHolder.order, selectId);
            }
        }
    }

    /**
     * 订单选择完成
     */
    public void fireSelectOrderComplete(TadPojo pojo, String selectId) {
        SLog.d(TAG, "fireSelectOrderComplete, order: " + pojo + ", selectId: " + selectId);
        // A null pojo suppresses dispatch, matching the holder overload's null handling.
        if (handlerList != null && pojo != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onSelectOrderComplete(pojo, selectId);
            }
        }
    }

    /**
     * 素材不存在
     */
    public void fireMaterialNotExist(TadOrder order, String selectId, int material) {
        SLog.d(TAG, "fireMaterialNotExist, order: " + order + ", selectId: " + selectId + ", materialType: " + material);
        // The material events share one rule: a null order stops dispatch, but the log line is
        // still written, so the trace can show events that no listener received.
        if (handlerList != null && order != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onMaterialNotExist(order, selectId, material);
            }
        }
    }

    /**
     * 设备能力不足导致素材播放失败
     */
    public void fireMaterialPlayFailedDueToDeviceCapacityLow(TadOrder order, String selectId, int material) {
        SLog.d(TAG, "fireMaterialPlayFailedDueToDeviceCapacityLow, order: " + order + ", selectId: " + selectId + ", materialType: " + material);
        // material is an int forwarded without checking its range.
        if (handlerList != null && order != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onMaterialPlayFailedDueToDeviceCapacityLow(order, selectId, material);
            }
        }
    }

    /**
     * 素材校验错误
     */
    public void fireMaterialCheckError(TadOrder order, String selectId, int material) {
        SLog.d(TAG, "fireMaterialCheckError, order: " + order + ", selectId: " + selectId + ", materialType: " + material);
        // Same null-order rule and argument order as the other material events; only the callback
        // differs.
        if (handlerList != null && order != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onMaterialCheckError(order, selectId, material);
            }
        }
    }

    /**
     * 订单素材全部不存在
     */
    public void fireMaterialAllNotExist(TadOrder order, String selectId) {
        SLog.d(TAG, "fireMaterialAllNotExist, order: " + order + ", selectId: " + selectId);
        // No material type is passed, since the event covers every material of the order.
        if (handlerList != null && order != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onMaterialAllNotExist(order, selectId);
            }
        }
    }

    /**
     * 缓存订单失败
     */
    public void fireCacheOrderError() {
        SLog.d(TAG, "fireCacheOrderError");
        // Takes no arguments, so listeners cannot see which order failed to cache.
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onCacheOrderError();
            }
        }
    }

    /**
     * 落地页关闭
     */
    public void fireLandingPageClose(TadOrder order, long duration, long totalDuration) {
        // Both durations are longs forwarded unchanged; nothing here checks that one is not larger
        // than the other.
        SLog.d(TAG, "fireLandingPageClose, order: " + order + ", loadDuration: " + duration + ", stayDuration: "
                + totalDuration);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onLandingPageClose(order, duration, totalDuration);
            }
        }
    }

    /**
     * 落地页加载完成
     */
    public void fireLandingPageFinishedLoading(TadOrder order, long duration) {
        SLog.d(TAG, "fireLandingPageFinishedLoading, order: " + order + ", loadDuration: " + duration);
        // A null order is forwarded to listeners here; only the material and select-complete
        // events filter nulls.
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onLandingPageFinishedLoading(order, duration);
            }
        }
    }

    /**
     * 开屏点击回调
     */
    public void fireSplashClicked(TadOrder order, float clickX, float clickY, long clickTimeFromSplashStart, String localClickId) {
        // Convenience overload that fills clickFrom with 11, so every caller that omits a click
        // source reports 11.
        fireSplashClicked(order, clickX, clickY, clickTimeFromSplashStart, localClickId, 11);
    }

    public void fireSplashClicked(TadOrder order, float clickX, float clickY, long clickTimeFromSplashStart, String localClickId, int clickFrom) {
        // clickFrom is forwarded to listeners but left out of the log line.
        SLog.d(TAG, "fireSplashClicked, order: " + order + ", clickX: " + clickX + ", clickY: " + clickY +
                ", clickTimeFromSplashStart: " + clickTimeFromSplashStart + ", localClickId: " + localClickId);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onSplashClicked(order, clickX, clickY, clickTimeFromSplashStart, localClickId, clickFrom);
            }
        }
    }

    /**
     * 拉起提示框“取消”按钮回调
     */
    public void fireOpenAppCancel(TadOrder order, int type, String id, int clickFrom) {
        // type, id and clickFrom are forwarded in this order; the listener callback keeps the same
        // parameter order as this method.
        SLog.d(TAG, "fireOpenAppCancel, appType: " + type + ", order: " + order + ", localClickId: " + id + ", clickFrom: " + clickFrom);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onOpenAppCancel(order, type, id, clickFrom);
            }
        }
    }


    /**
     * 拉起应用结束
     */
    public void fireOpenAppFinish(TadOrder order, int type, String clickId, boolean isClosedByAppLive) {
        // isClosedByAppLive is the only boolean among the app-launch events and is forwarded as
        // given.
        SLog.d(TAG, "fireOpenAppFinish, appType: " + type + ", order: " + order + ", localClickId: " + clickId + ", result: " + isClosedByAppLive);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onOpenAppFinish(order, type, clickId, isClosedByAppLive);
            }
        }
    }

    /**
     * 拉起应用开始
     */
    public void fireOpenAppStart(TadOrder order, int appType, String clickId) {
        // The start event has no clickFrom parameter, unlike the confirm, cancel and fail events.
        SLog.d(TAG, "fireOpenAppStart, appType: " + appType + ", order: " + order + ", localClickId: " + clickId);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onOpenAppStart(order, appType, clickId);
            }
        }
    }

    /**
     * 拉起应用弹框“确认”按钮回调
     */
    public void fireOpenAppConfirm(TadOrder order, int appType, String clickId, int clickFrom) {
        // Argument order matches fireOpenAppFail and fireOpenAppDialogTimeout, so listeners can
        // handle these callbacks with one shape.
        SLog.d(TAG, "fireOpenAppConfirm, appType: " + appType + ", order: " + order + ", localClickId: " + clickId
                + ", clickFrom: " + clickFrom);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onOpenAppConfirm(order, appType, clickId, clickFrom);
            }
        }
    }

    /**
     * 拉起应用失败
     */
    public void fireOpenAppFail(TadOrder order, int appType, String clickId, int clickFrom) {
        // clickId is forwarded to listeners but does not appear in the log line.
        SLog.d(TAG, "fireOpenAppFail, appType: " + appType + ", order: " + order + ", clickFrom: " + clickFrom);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onOpenAppFail(order, appType, clickId, clickFrom);
            }
        }
    }

    /**
     * 未安装微信导致拉起小程序失败
     */
    public void fireOpenMiniProgramFailNotInstallWx(TadOrder order, int type, String clickId, int clickFrom) {
        // Uses the same four-argument shape as fireOpenAppFail but invokes
        // onOpenMiniProgramFailNotInstallWx.
        SLog.d(TAG, "fireOpenAppFail, appType: " + type + ", order: " + order + ", clickFrom: " + clickFrom);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onOpenMiniProgramFailNotInstallWx(order, type, clickId, clickFrom);
            }
        }
    }

    /**
     * <p><b>fireOpenLandingPage</b></p>
     * <p>打开落地页</p>
     */
    public void fireOpenLandingPage(TadOrder order) {
        // Only the order is passed; a null order is forwarded as is.
        SLog.d(TAG, "fireOpenLandingPage, order: " + order);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onOpenLandingPage(order);
            }
        }
    }

    /**
     * 拉起应用弹框超时
     *
     * @param appType  应用类型
     * @param clickId  广告点击的唯一标识
     */
    public void fireOpenAppDialogTimeout(TadOrder order, int appType, String clickId, int clickFrom) {
        // clickFrom and clickId are both logged and forwarded.
        SLog.d(TAG, "fireOpenAppDialogTimeout, appType: " + appType + ", order: " + order + ", clickFrom: "
                + clickFrom + "， localClickId: " + clickId);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onOpenAppDialogTimeout(order, appType, clickId, clickFrom);
            }
        }
    }

    /**
     * 拉起应用时未弹框
     */
    public void fireOpenAppNoDialog(TadOrder order, int appType, String clickId, int clickFrom) {
        // Same argument shape as the timeout event; listeners tell them apart only by callback.
        SLog.d(TAG, "fireOpenAppNoDialog, appType: " + appType + ", order: " + order + ", localClickId: " + clickId
                + ", clickFrom: " + clickFrom);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onOpenAppNoDialog(order, appType, clickId, clickFrom);
            }
        }
    }

    /**
     * <p><b>fireSplashPlayComplete</b></p>
     * <p>开屏播放完成</p>
     */
    public void fireSplashPlayComplete(TadOrder order, long playEndTime) {
        // playEndTime is forwarded unchanged as a long.
        SLog.d(TAG, "fireSplashPlayComplete, order: " + order + ", duration: " + playEndTime);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onSplashPlayComplete(order, playEndTime);
            }
        }
    }

    /**
     * <p><b>fireSplashSkiped</b></p>
     * <p>开屏被跳过</p>
     */
    public void fireSplashSkiped(TadOrder order, long playEndTime) {
        // Shares its signature with fireSplashPlayComplete, so a listener handling both gets the
        // same order and time values.
        SLog.d(TAG, "fireSplashSkiped, order: " + order + ", duration: " + playEndTime);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onSplashSkiped(order, playEndTime);
            }
        }
    }

    /**
     * <p><b>fireFirstStartAsyn</b></p>
     * <p>开屏首次异步启动</p>
     */
    public void fireFirstStartAsyn() {
        // Has no payload; it only signals the event to listeners.
        SLog.d(TAG, "fireFirstStartAsyn");
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onFirstStartAsyn();
            }
        }
    }

    /**
     * 开屏停止
     */
    public void fireStop() {
        // Like fireSplashClose it carries no data, but it calls onStop instead of onSplashClose.
        SLog.d(TAG, "fireStop");
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onStop();
            }
        }
    }

    /**
     * 上报丢单
     */
    public void fireReportLoss(int code) {
        // code is forwarded as a raw int without range checks.
        SLog.d(TAG, "fireReportLoss, lossCode: " + code);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onReportLoss(code);
            }
        }
    }

    /**
     * MMA上报
     */
    public void fireReportMMA(ArrayList<String> mmaApiList, ArrayList<String> maSdkList) {
        // Both list references are handed to every listener without copying, so a change one
        // listener makes to a list is visible to the listeners after it.
        SLog.d(TAG, "fireReportMMA, apiList: " + mmaApiList + ", sdkList: " + maSdkList);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onReportMMA(mmaApiList, maSdkList);
            }
        }
    }

    /**
     * 曝光
     */
    public void fireExposure(TadOrder order) {
        // A null order is forwarded; the exposure event has no null guard.
        SLog.d(TAG, "fireExposure, order: " + order);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onExposure(order);
            }
        }
    }

    /**
     * 空单上报
     */
    public void fireEmptyReport(TadEmptyItem emptyReportInfo) {
        // The empty-item object goes to each listener as is; this class neither reads it nor
        // copies it.
        SLog.d(TAG, "fireEmptyReport, emptyItem: " + emptyReportInfo);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onEmptyReport(emptyReportInfo);
            }
        }
    }

    /**
     * 完成开屏UI布局
     */
    public void fireFinishedLayoutUI(TadOrder order) {
        // Only the order is passed; layout details are not part of the event.
        SLog.d(TAG, "fireFinishedLayoutUI, order: " + order);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onFinishedLayoutUI(order);
            }
        }
    }

    /**
     * <p><b>firePreloadMaterialError</b></p>
     * <p>预拉取素材失败</p>
     */
    public void firePreloadMaterialError(TadOrder order, int materialType, String msg) {
        // msg is forwarded as a string alongside the int material type.
        SLog.d(TAG, "firePreloadMaterialError, order: " + order + ", materialType: " + materialType + ", errorType: " + msg);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onPreloadMaterialError(order, materialType, msg);
            }
        }
    }

    /**
     * 预拉取素材成功
     *
     * @param order        订单
     * @param materialType 素材类型
     * @param duration     耗时
     * @param msg          网络类型
     */
    public void firePreloadMaterialSuccess(TadOrder order, int materialType, long duration, String msg) {
        // duration is a long and is forwarded without unit conversion.
        SLog.d(TAG, "firePreloadMaterialSuccess, materialType: " + materialType + ", order: " + order + ", timeCost: " + duration + ", networkType: " + msg);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onPreloadMaterialSuccess(order, materialType, duration, msg);
            }
        }
    }

    /**
     * VID换url失败
     */
    public void fireVidToUrlError(TadOrder order) {
        // Order-only event; a null order still reaches listeners.
        SLog.d(TAG, "fireVidToUrlError, order: " + order);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onVidToUrlError(order);
            }
        }
    }

    /**
     * 富媒体view创建失败
     */
    public void fireRichMediaViewCreateError(TadOrder order) {
        // Same single-argument shape as the other order-only error events.
        SLog.d(TAG, "fireRichMediaViewCreateError, order: " + order);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onRichMediaViewCreateError(order);
            }
        }
    }

    /**
     * 视频解码失败
     */
    public void fireVideoDecodeError(TadOrder order) {
        // The decode error carries no code, only the order.
        SLog.d(TAG, "fireVideoDecodeError, order: " + order);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onVideoDecodeError(order);
            }
        }
    }

    /**
     * 视频开始播放
     */
    public void fireVideoPlayStart(TadOrder order) {
        // Fired with the order alone; any timing is left to the listener.
        SLog.d(TAG, "fireVideoPlayStart, order: " + order);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onVideoPlayStart(order);
            }
        }
    }

    /**
     * 通知进行mind上报，传入上报类型
     */
    public void fireReportMind(TadOrder order, String mindUrl) {
        // mindUrl is forwarded as the second argument exactly as given.
        SLog.d(TAG, "fireReportMind, order: " + order + ", type: " + mindUrl);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onReportMind(order, mindUrl);
            }
        }
    }

    /**
     * 开屏播放结束
     */
    public void fireSplashPlayEnd(String channelId, String realPos) {
        // Both strings are forwarded in the order received.
        SLog.d(TAG, "fireSplashPlayEnd, selectId: " + channelId + ", callId: " + realPos);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onSplashPlayEnd(channelId, realPos);
            }
        }
    }

    /**
     * 开屏倒计时大于4
     */
    public void fireSplashCountDownGreaterThan4(String channelId, String realPos) {
        // Same two-string shape as the play-end event; only the callback differs.
        SLog.d(TAG, "fireSplashCountDownGreaterThan4, selectId: " + channelId + ", callId: " + realPos);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onSplashCountDownGreaterThan4(channelId, realPos);
            }
        }
    }

    /**
     * 订单消耗
     */
    public void fireConsumeSelect(String channelId, String realPos) {
        // channelId and realPos are passed unchanged to onConsumeSelect.
        SLog.d(TAG, "fireConsumeSelect, selectId: " + channelId + ", callId: " + realPos);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onConsumeSelect(channelId, realPos);
            }
        }
    }

    /**
     * 回调App
     */
    public void fireCallbackApp(String channelId, String realPos) {
        // Same argument pair as the other channel events in this group.
        SLog.d(TAG, "fireCallbackApp, selectId: " + channelId + ", callId: " + realPos);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onCallbackApp(channelId, realPos);
            }
        }
    }

    /**
     * 轮播索引+1
     * isEmptyOrder 是否为兜底订单
     */
    public void fireAddPlayround(boolean isEmptyOrder) {
        // The single boolean is forwarded to each listener without further logic.
        SLog.d(TAG, "fireAddPlayround, isEmptyOrder: " + isEmptyOrder);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onAddPlayround(isEmptyOrder);
            }
        }
    }

    /**
     * Debug事件
     */
    public void fireDebugEvent(int whatType, String msg, String selectId) {
        // whatType, msg and selectId are forwarded in order to onDebugEvent.
        SLog.d(TAG, "fireDebugEvent, code: " + whatType + ", msg: " + msg + ", selectId: " + selectId);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onDebugEvent(whatType, msg, selectId);
            }
        }
    }

    /**
     * 上报SDK异常
     * e 捕获的异常
     * extra 异常附加信息
     */
    public void fireReportException(Throwable e, String extra) {
        // The Throwable is handed to listeners, not thrown, so reporting an exception here does
        // not interrupt the caller unless a listener itself throws.
        SLog.d(TAG, "fireReportException, e: " + e + ", extra: " + extra);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onReportException(e, extra);
            }
        }
    }

    /**
     * 自定义上报事件
     * type 自定义类型
     * url 自定义上报地址
     * order 广告订单
     * custom 自定义参数
     */
    public void fireCustomEvent(int type, String url, TadOrder order, String custom) {
        // The argument order changes at the callback: type, url, order, custom, matching this
        // method's own signature.
        SLog.d(TAG, "fireCustomEvent, code: " + type + ", msg: " + url + ", custom: " + custom + ", order: " + order);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onCustomEvent(type, url, order, custom);
            }
        }
    }

    /**
     * 关注icon点击回调
     */
    public void fireFollowUIconClicked(TadOrder order, String realPos) {
        // realPos is forwarded as the second argument of onFollowUIconClicked.
        SLog.d(TAG, "fireFollowUIconClicked, order: " + order + ", localClickId: " + realPos);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onFollowUIconClicked(order, realPos);
            }
        }
    }

    /**
     * 关注icon曝光回调
     */
    public void fireFollowUIconExposure(TadOrder order) {
        // Order-only icon event; a null order is not filtered.
        SLog.d(TAG, "fireFollowUIconExposure, order: " + order);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onFollowUIconExposure(order);
            }
        }
    }

    /**
     * 关注icon呼出回调
     */
    public void fireFollowUIconComeOut(TadOrder order) {
        // Same shape as the exposure event for the icon, but it invokes the come-out callback.
        SLog.d(TAG, "fireFollowUIconComeOut, order: " + order);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onFollowUIconComeOut(order);
            }
        }
    }

    /**
     * 关注icon移除回调
     */
    public void fireFollowUIconRemoved(TadOrder order, int reportType, long nativeStayTime) {
        // reportType and nativeStayTime are forwarded unchanged; the stay time is a long.
        SLog.d(TAG, "fireFollowUIconRemoved, from: " + reportType + ", iconTotalShowingTime: " + nativeStayTime + ", order: " + order);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onFollowUIconRemoved(order, reportType, nativeStayTime);
            }
        }
    }

    /**
     * 手绘挂件添加回调
     */
    public void fireDrawGestureViewAdded(TadOrder order) {
        // Order-only event; the paired removal event below has the same shape.
        SLog.d(TAG, "fireDrawGestureViewAdded, order: " + order);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onDrawGestureViewAdded(order);
            }
        }
    }

    /**
     * 手绘交互挂件消失回调
     */
    public void fireDrawGestureViewRemoved(TadOrder order) {
        // Forwarded for each listener with no state kept here about whether an add was seen first.
        SLog.d(TAG, "fireDrawGestureViewRemoved, order: " + order);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onDrawGestureViewRemoved(order);
            }
        }
    }

    /**
     * 长按互动模块移除回调
     */
    public void fireLongPressInteractiveViewRemoved(TadOrder order, int duration) {
        // duration is an int here, unlike most other durations in this class, which are longs.
        SLog.d(TAG, "fireLongPressInteractiveViewRemoved, order: " + order + ", longPressDuration: " + duration);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onLongPressInteractiveViewRemoved(order, duration);
            }
        }
    }

    /**
     * 摇一摇互动模块移除回调
     */
    public void fireOlympicShakeInteractiveViewRemoved(TadOrder order, int maxShakeAcceleration) {
        // The acceleration value is an int forwarded as is.
        SLog.d(TAG, "fireOlympicShakeInteractiveViewRemoved, order: " + order + ", maxShakeAcceleration: " + maxShakeAcceleration);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onOlympicShakeInteractiveViewRemoved(order, maxShakeAcceleration);
            }
        }
    }

    /**
     * 手绘交互挂件开始手势识别
     */
    public void fireGestureRecognizeStart(TadOrder order) {
        // Marks the start of recognition; success and fail are reported by the two methods below.
        SLog.d(TAG, "fireGestureRecognizeStart, order: " + order);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onGestureRecognizeStart(order);
            }
        }
    }

    /**
     * 手绘交互挂件识别成功
     */
    public void fireGestureRecognizeSuccess(TadOrder order) {
        // Carries only the order; it has no failure code.
        SLog.d(TAG, "fireGestureRecognizeSuccess, order: " + order);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onGestureRecognizeSuccess(order);
            }
        }
    }

    /**
     * 手绘交互挂件识别失败
     */
    public void fireGestureRecognizeFail(TadOrder order) {
        // Convenience overload that fills type with 5, so callers without a specific type all
        // report 5.
        fireGestureRecognizeFail(order, 5);
    }

    public void fireGestureRecognizeFail(TadOrder order, int type) {
        // type is forwarded to listeners but not logged.
        SLog.d(TAG, "fireGestureRecognizeFail, order: " + order);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onGestureRecognizeFail(order, type);
            }
        }
    }

    /**
     * 营销页面准备完成
     */
    public void fireBonusPageReady(TadOrder order) {
        // Order-only bonus page event; a null order is passed on.
        SLog.d(TAG, "fireBonusPageReady, order: " + order);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onBonusPageReady(order);
            }
        }
    }

    /**
     * 营销页面开始
     */
    public void fireBonusPageStart(TadOrder order) {
        // Same shape as the ready event; only the callback differs.
        SLog.d(TAG, "fireBonusPageStart, order: " + order);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onBonusPageStart(order);
            }
        }
    }

    /**
     * 过渡页开始
     */
    public void fireBonusPageTransitStart(TadOrder order) {
        // The transition start is a separate callback from the page start above.
        SLog.d(TAG, "fireBonusPageTransitStart, order: " + order);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onBonusPageTransitStart(order);
            }
        }
    }

    /**
     * success is forwarded as given alongside the order.
     */
    public void fireBonusPageVideoPlayStart(TadOrder order, boolean success) {
        SLog.d(TAG, "fireBonusPageVideoPlayStart, order: " + order + ", preload:" + success);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onBonusPageVideoPlayStart(order, success);
            }
        }
    }

    /**
     * 营销页视频播放结束
     */
    public void fireBonusPageVideoPlayFinished(TadOrder order, int cause) {
        // cause is an int forwarded unchanged.
        SLog.d(TAG, "fireBonusPageVideoPlayFinished, order: " + order + ", finishType:" + cause);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onBonusPageVideoPlayFinished(order, cause);
            }
        }
    }

    /**
     * 营销页视频未播放完成
     */
    public void fireBonusPageVideoPlayUnfinished(TadOrder order, int reason) {
        // reason is forwarded as an int; no mapping is applied here.
        SLog.d(TAG, "fireBonusPageVideoPlayUnfinished, order: " + order + ", notFinishType:" + reason);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onBonusPageVideoPlayUnfinished(order, reason);
            }
        }
    }

    /**
     * 营销页关闭
     *
     * @param reason   关闭类型
     * @param duration 耗时
     */
    public void fireBonusPageClosed(TadOrder order, int reason, long duration) {
        // duration is forwarded to listeners but not included in the log line.
        SLog.d(TAG, "fireBonusPageClosed, order: " + order + ", notFinishType:" + reason);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onBonusPageClosed(order, reason, duration);
            }
        }
    }

    /**
     * 营销页全屏点击事件
     */
    public void fireBonusPageFullScreenClick(TadOrder order) {
        // Order-only click event; no coordinates are passed.
        SLog.d(TAG, "fireBonusPageFullScreenClick, order: " + order);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onBonusPageFullScreenClick(order);
            }
        }
    }

    /**
     * 营销页静音按钮点击事件
     */
    public void fireBonusPageMuteClick(TadOrder order, boolean mute) {
        // mute is forwarded as given, so listeners receive the state the caller supplied.
        SLog.d(TAG, "fireBonusPageMuteClick, order: " + order + ", isMute:" + mute);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onBonusPageMuteClick(order, mute);
            }
        }
    }

    /**
     * 营销页按钮点击
     *
     * @param from  点击来源
     */
    public void fireBonusPageActionClick(TadOrder order, int from) {
        // from is forwarded as an int click source.
        SLog.d(TAG, "fireBonusPageActionClick, order: " + order + ", type:" + from);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onBonusPageActionClick(order, from);
            }
        }
    }

    /**
     * 开屏实时打点
     */
    public void fireRealTimeSplashReport(TadOrder order, int errorCode, String[] keys, String[] values) {
        // keys and values go to listeners as the same array references. Nothing here checks that
        // they have matching lengths.
        SLog.d(TAG, "fireRealTimeSplashReport errorCode: " + errorCode + ", order: " + order);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                // The callback is onRealtimeSplashEvent, whose name differs from this method's.
                handler.onRealtimeSplashEvent(order, errorCode, keys, values);
            }
        }
    }

    /**
     * 激励视频曝光
     */
    public void fireRewardedAdExposure(TadOrder order, boolean success) {
        // success is a boolean forwarded with the order.
        SLog.d(TAG, "fireRewardedAdExposure isExp: " + success + ", order: " + order);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onRewardedAdExposure(order, success);
            }
        }
    }

    /**
     * 激励视频点击
     */
    public void fireRewardedAdClicked(TadOrder order, float lastDownX, float lastDownY, String retainPosId) {
        // Coordinates and retainPosId are forwarded but not logged.
        SLog.d(TAG, "fireRewardedAdExposure , order: " + order);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onRewardedAdClicked(order, lastDownX, lastDownY, retainPosId);
            }
        }
    }

    /**
     * 打开微信开始点位
     */
    public void fireOpenWechatStart(TadOrder order, int wxState, int adStyle) {
        // wxState and adStyle are ints forwarded unchanged.
        SLog.d(TAG, "fireOpenBusinessViewStart");
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onOpenWechatStart(order, wxState, adStyle);
            }
        }
    }

    /**
     * 打开微信业务页校验数据点位
     */
    public void fireOpenWxBusinessViewVerityData(TadOrder order, boolean verityDateResult, int wxState) {
        // The verification result and wxState reach listeners with the order.
        SLog.d(TAG, "fireOpenBusinessViewVerityData, result: " + verityDateResult);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onOpenWxBusinessViewVerityData(order, verityDateResult, wxState);
            }
        }
    }

    /**
     * 打开微信业务页校验OpenSDK点位
     */
    public void fireOpenWxBusinessViewVerityOpenSDK(TadOrder order, boolean verityOpenSDKResult, int wxState) {
        // The callback invoked is onOpenWxBusinessViewVerityOpenSDKVersion, whose name differs
        // from this method's.
        SLog.d(TAG, "fireOpenBusinessViewVerityOpenSDK, isSupport: " + verityOpenSDKResult);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onOpenWxBusinessViewVerityOpenSDKVersion(order, verityOpenSDKResult, wxState);
            }
        }
    }

    /**
     * 打开微信业务页校验微信版本点位
     */
    public void fireOpenWxBusinessViewVerityWechatVersion(TadOrder order, boolean verityResult, boolean isSupport, int wxState) {
        // Two booleans, verityResult and isSupport, are forwarded in that order; only the first is
        // logged.
        SLog.d(TAG, "fireOpenBusinessViewVerityWechatVersion, isSupport: " + verityResult);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onOpenWxBusinessViewVerityWechatVersion(order, verityResult, isSupport, wxState);
            }
        }
    }

    /**
     * 打开微信业务页拉起结果点位
     */
    public void fireOpenWxBusinessViewFinish(TadOrder order, boolean isLanched, int wxState) {
        // isLanched is forwarded as the result of the launch attempt together with wxState.
        SLog.d(TAG, "fireOpenBusinessViewFinish, result: " + isLanched);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onOpenWxBusinessViewFinish(order, isLanched, wxState);
            }
        }
    }

    /**
     * 打开微信拉起回调结果
     */
    public void fireOpenWechatCallback(TadOrder order, int wxState, int wxLaunchType, int wxCallBackType) {
        // Three ints are forwarded in order; only wxLaunchType appears in the log.
        SLog.d(TAG, "fireOpenBusinessViewCallback, errorCode: " + wxLaunchType);
        if (handlerList != null) {
            for (SplashEventHandler handler : handlerList) {
                handler.onOpenWechatCallback(order, wxState, wxLaunchType, wxCallBackType);
            }
        }
    }

    /**
     * Source retention means the annotation is discarded at compile time, so nothing at runtime
     * restricts the cause argument.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotPassPlayIntervalCause {
        /**
         * Constants declared in an annotation type are implicitly public static final ints.
         */
        int DEFAULT = 0;
        /**
         * With DEFAULT as 0, these are the two annotated values that callers of
         * fireNotPassPlayInterval are meant to pass.
         */
        int LIVE_PAGE = 1;
    }
}
