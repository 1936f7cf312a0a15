/*
 * Buffers events in memory and sends them in batches through EventController.uploadEvents, as a
 * lazily created singleton. A batch goes out when the queue holds 200 events, when more than the
 * realtime period has passed since the last upload, or when the caller forces it; flushEvents
 * sends whatever is queued.
 */
package com.tencent.eventcon.core;

import com.tencent.eventcon.events.EventBase;
import com.tencent.eventcon.util.Logger2;

import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 实时上报队列
 */
public class RealtimeEventQueue {

    public final static String TAG = RealtimeEventQueue.class.getSimpleName();
    /**
     * Starts at construction, so the first timed upload is measured from the creation of the
     * singleton.
     */
    private long lastUploadTime = System.currentTimeMillis();
    private Queue<EventBase> eventQueue = new ConcurrentLinkedQueue<>();

    private static class SingletonHolder {
        private static final RealtimeEventQueue INSTANCE = new RealtimeEventQueue();
    }

    private RealtimeEventQueue() {
    }

    public static RealtimeEventQueue getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 入列，达到上报条件后上报
     */
    public void enqueueEvent(EventBase event, boolean shouldReport) {
        eventQueue.offer(event);
        int size = eventQueue.size();
        Logger2.debug("realtime", "log size :" + size);

        // With a period of 60 seconds and the last upload 61 seconds ago, even a single queued
        // event triggers the batch.
        if (size >= 200 || isUploadDue() || shouldReport) {
            ArrayList<EventBase> events = new ArrayList<>();
            while (!eventQueue.isEmpty()) {
                events.add(eventQueue.poll());
            }
            EventController.uploadEvents(events);
            lastUploadTime = System.currentTimeMillis();
        } else {
            Logger2.debug("realtime", "go on ");
        }
    }

    public void logEvent(EventBase event) {
        EventController.saveEvent(event);
    }

    /**
     * 距上次上报是否已超过实时上报周期
     */
    private boolean isUploadDue() {
        // The period is multiplied by 1000 to compare it with milliseconds, so it counts in
        // seconds; an exact match does not count as due.
        return (System.currentTimeMillis() - lastUploadTime) > EventCon.getInstance().getUploadRealtimePeriod() * 1000;
    }

    /**
     * 立即上报队列中的事件
     */
    public void flushEvents() {
        ArrayList<EventBase> events = new ArrayList<>();
        while (!eventQueue.isEmpty()) {
            events.add(eventQueue.poll());
        }
        EventController.uploadEvents(events);
        lastUploadTime = System.currentTimeMillis();
    }
}
