/*
 * Provides one process-wide instance, built in a static initializer, that creates independent
 * EventManager objects. Each manager keeps an ordered list of observers, each with the event IDs
 * it accepts. It delivers an event either at once on the calling thread or later on the Android
 * main thread, and an observer receives an event only if its ID is in that observer's list.
 */
package com.tencent.ilive.opensdk.pe.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ilive.opensdk.callbacks.RtcCoreEventObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MediaEventCenter {

    private static MediaEventCenter sInstance;

    static {
        sInstance = new MediaEventCenter();
    }

    public static MediaEventCenter getInstance() {
        return sInstance;
    }

    public EventManager createEventManager() {
        return new EventManager();
    }

    public static class EventObserverInfo {
        public RtcCoreEventObserver observer;
        public List<Integer> observerEventList;

        /**
         * Compares by reference, not by equals.
         */
        public boolean isEqual(RtcCoreEventObserver aobserver) {
            if (observer == aobserver) {
                return true;
            }
            return false;
        }
    }

    public class EventManager {

        private ArrayList<EventObserverInfo> eventObservers = new ArrayList<EventObserverInfo>();
        private Handler handler;

        private EventManager() {
            handler = new Handler(Looper.getMainLooper());
        }


        /**
         * Any existing entry for the same observer is removed first, so registering again replaces
         * its filter and moves it to the end of the delivery order; a null list only unregisters
         * it and returns true. The list is stored, not copied, so later edits to it change the
         * filtering. The break right after the removal stops the for-each from continuing over the
         * modified list and throwing ConcurrentModificationException.
         */
        public boolean addObserver(RtcCoreEventObserver observer, List<Integer> observerEventList) {
            for (EventObserverInfo obsInfo : eventObservers) {
                if (obsInfo.observer == observer) {
                    eventObservers.remove(obsInfo);
                    break;
                }
            }

            if (observerEventList == null) {

                return true;
            } else {
                EventObserverInfo obsInfo = new EventObserverInfo();
                obsInfo.observer = observer;
                obsInfo.observerEventList = observerEventList;

                eventObservers.add(obsInfo);
            }

            boolean result = true;

            checkObservers();

            return result;
        }

        /**
         * Drops entries whose observer is null, so addObserver(null, list) leaves nothing
         * registered.
         */
        private void checkObservers() {
            Iterator<EventObserverInfo> iterator = eventObservers.iterator();
            while (iterator.hasNext()) {
                EventObserverInfo eventObserverInfo = iterator.next();
                if (eventObserverInfo.observer == null) {
                    iterator.remove();
                }
            }
        }

        public boolean deleteObserver(RtcCoreEventObserver observer) {
            boolean result = false;
            for (EventObserverInfo obsInfo : eventObservers) {
                if (obsInfo.isEqual(observer)) {
                    eventObservers.remove(obsInfo);
                    result = true;
                    break;
                }
            }

            return result;
        }

        public boolean postEvent(int eventID, Map<String, Object> para) {

            // Iterates over a copy so observers can add or delete registrations inside
            // onEventProcess. contains boxes eventID to an Integer and matches it by equals.
            for (EventObserverInfo obsInfo : new ArrayList<EventObserverInfo>(eventObservers)) {
                if (obsInfo != null) {
                    if (obsInfo.observerEventList.contains(eventID)) {
                        obsInfo.observer.onEventProcess(eventID, para);
                    }
                }
            }

            return true;
        }

        /**
         * Returns true as soon as the event is queued. Observers are chosen when the Runnable runs
         * on the main thread, so one deleted before then is skipped and one added before then is
         * included.
         */
        public boolean postMainLoopEvent(final int eventID, final Map<String, Object> para) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (EventObserverInfo obsInfo : new ArrayList<EventObserverInfo>(eventObservers)) {
                        if (obsInfo != null) {
                            if (obsInfo.observerEventList.contains(eventID)) {
                                obsInfo.observer.onEventProcess(eventID, para);
                            }
                        }
                    }
                }
            });
            return true;
        }

        public void clean() {
            eventObservers.clear();
        }

    }

}
