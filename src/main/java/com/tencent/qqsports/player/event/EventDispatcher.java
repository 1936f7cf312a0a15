/*
 * Routes player events and main-thread Handler messages to an ordered list of listeners, stopping
 * at the first listener that reports it consumed the item. All listener collections are read and
 * changed under one shared lock. Work from other threads reaches the main thread through the
 * Handler. Its codes PUBLISH_EVENT, ADD_EVENT_LISTENER and REARRANGE_EVENT_LISTENERS publish an
 * event, add a listener or rearrange the list, and any other code goes to each unblocked
 * listener's handleMessage. Certain event ids trigger a rearrangement that filters a saved copy of
 * the full list against the player style's controller config, then notifies UIController listeners
 * that gained or lost their place.
 */
package com.tencent.qqsports.player.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.player.PlayerInfo;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.config.ControllerConfig;
import com.tencent.qqsports.player.config.PlayerControllerConfig;
import com.tencent.qqsports.player.config.PlayerControllerConfigMgr;
import com.tencent.qqsports.player.eventcontroller.UIController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class EventDispatcher implements IEventDispatcher {
    private static final String TAG = "EventDispatcher";

    private final PlayerVideoViewContainer mPlayerView;
    private final PlayerInfo mPlayerInfo;
    /**
     * Single monitor for eventListeners, blockedListeners, priorityListeners and the rearrangement
     * lists. Java monitors are reentrant, so methods already holding it can call contains or
     * isEventListenerBlocked, which lock it again.
     */
    private final Object mListenerListLock = new Object();
    /**
     * Active listeners in dispatch order; the first one to return true stops further delivery.
     */
    private final ArrayList<IEventListener> eventListeners;
    /**
     * Listeners here keep their place in eventListeners but are skipped during dispatch.
     */
    private final ArrayList<IEventListener> blockedListeners;
    /**
     * At most one listener per event id, keyed by the id converted to a String; it sees the event
     * before the ordered list does.
     */
    private final HashMap<String, IEventListener> priorityListeners;
    /**
     * Bound to the main looper, so every queued operation runs on the UI thread in the order it
     * was sent.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerMsgDef.PUBLISH_EVENT:
                    publishEvent((Event) msg.obj);
                    break;
                case HandlerMsgDef.ADD_EVENT_LISTENER:
                    add((IEventListener) msg.obj);
                    break;
                case HandlerMsgDef.REARRANGE_EVENT_LISTENERS:
                    arrangeControllers();
                    break;
                default:
                    dispatchHandleMessage(msg);
                    break;
            }
        }
    };
    /**
     * Snapshot of the full listener set, taken on the first rearrangement with a usable config and
     * null until then. Filtering always starts from it, so a listener dropped under one config can
     * return under another.
     */
    private ArrayList<IEventListener> originListeners;
    /**
     * Scratch copy of the list as it was before a rearrangement, used only to diff old against
     * new.
     */
    private ArrayList<IEventListener> tmpListeners;

    public EventDispatcher(PlayerVideoViewContainer playerView, PlayerInfo playerInfo) {
        mPlayerView = playerView;
        mPlayerInfo = playerInfo;
        eventListeners = new ArrayList<>();
        blockedListeners = new ArrayList<>(6);
        priorityListeners = new HashMap<>(6);
    }

    @Override
    public void sendEmptyMessage(int msgWhat) {
        mHandler.sendEmptyMessage(msgWhat);
    }

    @Override
    public void sendMessage(int msgWhat, Object obj) {
        mHandler.sendMessage(Message.obtain(mHandler, msgWhat, obj));
    }

    @Override
    public void sendMessage(int msgWhat, int arg1, int arg2, Object obj) {
        mHandler.sendMessage(Message.obtain(mHandler, msgWhat, arg1, arg2, obj));
    }

    @Override
    public void removeMessage(int msgWhat) {
        mHandler.removeMessages(msgWhat);
    }

    /**
     * Reached for any Handler code other than the three dispatcher codes. Offers the Message to
     * each unblocked listener in list order until one returns true; unlike events, no message id
     * bypasses the block list.
     */
    private void dispatchHandleMessage(Message msg) {
        synchronized (mListenerListLock) {
            for (IEventListener listener : eventListeners) {
                if (!isEventListenerBlocked(listener)) {
                    if (listener.handleMessage(msg)) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Runs on the calling thread under the lock. The priority listener for the id goes first; if
     * it returns false the ordered list is walked, skipping that same listener so it is not called
     * twice. Example: priority A for the id returns false, list [A, B, C], B returns true, so A
     * runs once, C never runs, and the result is true. A switch-type id only queues the
     * rearrangement, which runs later on the main thread, not during this call.
     */
    @Override
    public boolean publishEvent(final Event event) {
        boolean ret = false;
        synchronized (mListenerListLock) {
            IEventListener priorityListener = null;
            // The map is keyed by strings, so the int id must be converted exactly as
            // addPriorityListener does.
            String eventId = String.valueOf(event.getId());
            if (priorityListeners.size() > 0 && priorityListeners.containsKey(eventId)) {
                priorityListener = priorityListeners.get(eventId);
            }
            if (priorityListener != null) {
                ret = priorityListener.onEvent(event);
            }
            if (!ret) {
                ret = iterateEventListeners(event, priorityListener);
            }
            if (isSwitchEvent(event)) { // 切换类事件，发消息重新布局
                sendEmptyMessage(HandlerMsgDef.REARRANGE_EVENT_LISTENERS);
            }
        }
        return ret;
    }

    /**
     * For event id 10022 the saved full list is walked instead of the filtered one, so listeners
     * filtered out by the current config still receive it. Before any rearrangement
     * originListeners is null and eventListeners is used.
     */
    private boolean iterateEventListeners(Event event, IEventListener priorityListener) {
        if (isEventDestroy(event) && !CollectionUtils.isEmpty(originListeners)) {
            return iterateEventListeners(event, priorityListener, originListeners);
        } else {
            return iterateEventListeners(event, priorityListener, eventListeners);
        }
    }

    /**
     * Returns true as soon as one listener consumes the event, and false for a null or empty list
     * or when nobody consumes it.
     */
    private boolean iterateEventListeners(Event event, IEventListener priorityListener,
                                          ArrayList<IEventListener> listenerLst) {
        if (!CollectionUtils.isEmpty(listenerLst)) {
            for (IEventListener listener : listenerLst) {
                if (listener != priorityListener) {
                    if (!isEventBlocked(event, listener)) {
                        if (listener.onEvent(event)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private boolean isEventDestroy(Event event) {
        return event != null && event.getId() == 10022;
    }

    /**
     * Event id 26 reaches blocked listeners too; for other ids a listener in blockedListeners is
     * skipped. A null event is never treated as blocked.
     */
    private boolean isEventBlocked(Event event, IEventListener listener) {
        return event != null && event.getId() != 26 && isEventListenerBlocked(listener);
    }

    private boolean isEventListenerBlocked(IEventListener listener) {
        synchronized (mListenerListLock) {
            return blockedListeners.contains(listener);
        }
    }

    private boolean isSwitchEvent(Event event) {
        boolean ret = false;
        if (null != event) {
            int eventId = event.getId();
            ret = eventId == 10201 || eventId == 10200 ||
                    eventId == 0 || eventId == 26;
        }
        return ret;
    }

    /**
     * Reads the config for the current player style and applies its inner-screen or full-screen
     * part. Nothing happens for a null view, a null or EMPTY_CONFIG config, or a view in neither
     * mode. The first pass that gets a usable config copies the current listeners into
     * originListeners.
     */
    private void arrangeControllers() {
        if (mPlayerView == null) {
            return;
        }
        final PlayerControllerConfig controllerConfig = PlayerControllerConfigMgr.getControllerConfig(mPlayerView.getPlayerStyle());
        synchronized (mListenerListLock) {
            if (controllerConfig != PlayerControllerConfig.EMPTY_CONFIG && controllerConfig != null) {
                if (originListeners == null) {
                    originListeners = new ArrayList<>();
                    originListeners.addAll(eventListeners);
                }
                if (mPlayerView.isInnerScreen()) {
                    doArrangeController(controllerConfig.isConfig);
                } else if (mPlayerView.isFullScreen()) {
                    doArrangeController(controllerConfig.fsConfig);
                }
            }
        }
    }

    /**
     * Any blockStyle other than 0 or 1 leaves the listener list untouched.
     */
    public void doArrangeController(ControllerConfig controllerConfig) {
        if (controllerConfig == null) {
            return;
        }
        final int blockStyle = controllerConfig.getBlockStyle();
        switch (blockStyle) {
            case 0: // 黑名单
                handleBlackList(controllerConfig.controllers());
                break;
            case 1: // 白名单
                handleWhiteList(controllerConfig.controllers());
                break;
        }
    }

    /**
     * Matching uses the exact runtime class, so a subclass of a listed class does not match. A
     * null or empty list leaves eventListeners empty after the copy, so no listener receives
     * events until the next rearrangement or add.
     */
    private void handleWhiteList(List<Class<?>> configControllers) {
        clearAndCopyListeners();
        if (configControllers != null && configControllers.size() > 0) {
            for (IEventListener eventListener : originListeners) {
                if (configControllers.contains(eventListener.getClass())) {
                    eventListeners.add(eventListener);
                }
            }
        }
        diffAndNotifyChanges();
    }

    /**
     * A null or empty list restores every saved listener in its saved order.
     */
    private void handleBlackList(List<Class<?>> configControllers) {
        clearAndCopyListeners();
        if (configControllers != null && configControllers.size() > 0) {
            for (IEventListener eventListener : originListeners) {
                if (!configControllers.contains(eventListener.getClass())) {
                    eventListeners.add(eventListener);
                }
            }
        } else {
            eventListeners.addAll(originListeners);
        }
        diffAndNotifyChanges();
    }

    /**
     * Moves the current list into tmpListeners and empties eventListeners, so the handlers can
     * rebuild it from originListeners and diffAndNotifyChanges can compare old with new.
     */
    private void clearAndCopyListeners() {
        if (tmpListeners == null) {
            tmpListeners = new ArrayList<>();
        } else {
            tmpListeners.clear();
        }
        tmpListeners.addAll(eventListeners);
        eventListeners.clear();
    }

    /**
     * Runs only while the player is playing, complete, paused or loading. Each UIController in the
     * new list but not in the old gets event 40, and each UIController dropped from the old list
     * gets event 41. Old entries are removed from tmpListeners as the new list is walked, so what
     * remains is the dropped set. Example: old [A, B], new [B, C] gives C event 40 and A event 41.
     */
    private void diffAndNotifyChanges() {
        if (isNeedDiffAndNotify()) {
            Event addEvent = Event.makeEvent(40);
            for (IEventListener el : eventListeners) {
                if (tmpListeners.remove(el)) {
                    continue;
                }
                if (el instanceof UIController) {
                    el.onEvent(addEvent);
                }
            }
            Event removeEvt = Event.makeEvent(41);
            Iterator<IEventListener> it = tmpListeners.iterator();
            while (it.hasNext()) {
                IEventListener el = it.next();
                if (el instanceof UIController) {
                    el.onEvent(removeEvt);
                }
                it.remove();
            }
        }
    }

    private boolean isNeedDiffAndNotify() {
        return mPlayerView != null && (mPlayerView.isPlaying() || mPlayerView.isComplete() || mPlayerView.isPaused() || mPlayerView.isInLoadingState());
    }

    @Override
    public boolean contains(IEventListener listener) {
        boolean ret = false;
        if (listener != null) {
            synchronized (mListenerListLock) {
                ret = eventListeners.contains(listener);
            }
        }
        return ret;
    }

    /**
     * Appends only if absent, so a repeat add keeps the first position. Once a snapshot exists the
     * listener also joins originListeners so later rearrangements can place it; it is not filtered
     * against the current config at add time.
     */
    @Override
    public void add(IEventListener listener) {
        if (listener != null) {
            synchronized (mListenerListLock) {
                if (!contains(listener)) {
                    eventListeners.add(listener);
                }
                if (originListeners != null && !originListeners.contains(listener)) {
                    originListeners.add(listener);
                }
            }
        }
    }

    @Override
    public void addAsync(IEventListener listener) {
        if (listener != null) {
            sendMessage(HandlerMsgDef.ADD_EVENT_LISTENER, listener);
        }
    }

    @Override
    public void addAll(List<IEventListener> listenerList) {
        if (listenerList != null && listenerList.size() > 0) {
            for (IEventListener listener : listenerList) {
                add(listener);
            }
        }
    }

    @Override
    public void remove(final IEventListener listener) {
        if (listener != null) {
            UiThreadUtil.postRunnable(() -> removeInternal(listener));
        }
    }

    private void removeInternal(IEventListener listener) {
        if (listener != null) {
            synchronized (mListenerListLock) {
                eventListeners.remove(listener);
                removeFromOrigin(listener);
            }
        }
    }

    private void removeFromOrigin(IEventListener listener) {
        if (originListeners != null) {
            originListeners.remove(listener);
        }
    }

    /**
     * Removes from both the active list and the saved snapshot, so removed listeners do not come
     * back on the next rearrangement.
     */
    @Override
    public void removeAll(List<IEventListener> listenerList) {
        synchronized (mListenerListLock) {
            if (eventListeners.size() > 0) {
                eventListeners.removeAll(listenerList);
            }
            if (originListeners != null && listenerList != null) {
                originListeners.removeAll(listenerList);
            }
        }
    }

    @Override
    public void block(IEventListener listener) {
        synchronized (mListenerListLock) {
            if (listener != null) {
                if (!blockedListeners.contains(listener)) {
                    blockedListeners.add(listener);
                }
            }
        }
    }

    @Override
    public void unblock(IEventListener listener) {
        if (listener != null) {
            synchronized (mListenerListLock) {
                blockedListeners.remove(listener);
            }
        }
    }

    /**
     * Replaces any listener already registered for this id.
     */
    @Override
    public void addPriorityListener(int eventId, IEventListener listener) {
        if (listener != null) {
            synchronized (mListenerListLock) {
                priorityListeners.put(String.valueOf(eventId), listener);
            }
        }
    }

    @Override
    public void removePriorityListener(int eventId) {
        synchronized (mListenerListLock) {
            priorityListeners.remove(String.valueOf(eventId));
        }
    }

    /**
     * Leaves priorityListeners and originListeners intact, so a later rearrangement can refill
     * eventListeners from the snapshot.
     */
    @Override
    public void clear() {
        synchronized (mListenerListLock) {
            eventListeners.clear();
            blockedListeners.clear();
        }
    }

    @Override
    public void clearBlock() {
        synchronized (mListenerListLock) {
            blockedListeners.clear();
        }
    }

    public PlayerInfo getPlayerInfo() {
        return mPlayerInfo;
    }

    /**
     * Compares by identity, not equals. A null listener gives -1, and a listener not in the list
     * gives the list size, e.g. 3 for a three-item list.
     */
    @Override
    public int getItemIndex(IEventListener listener) {
        int itemIndex = -1;
        if (listener != null) {
            synchronized (mListenerListLock) {
                for (int i = 0; i < eventListeners.size(); i++) {
                    if (listener == eventListeners.get(i)) {
                        itemIndex = i;
                        break;
                    }
                }
                if (itemIndex < 0) {
                    itemIndex = eventListeners.size();
                }
            }
        }
        return itemIndex;
    }

    @Override
    public int getEventListenerCnt() {
        synchronized (mListenerListLock) {
            return eventListeners.size();
        }
    }

    @Override
    public IEventListener getItem(int pos) {
        synchronized (mListenerListLock) {
            return CollectionUtils.get(eventListeners, pos, null);
        }
    }

    /**
     * Drops every pending message, including queued publishes, adds and rearrangements; the
     * listener lists are left as they are.
     */
    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

}
