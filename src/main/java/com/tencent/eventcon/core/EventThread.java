/*
 * Runs a looper thread whose Handler turns message codes into calls on EventController and
 * RealtimeEventQueue, so saving, uploading and queueing happen one at a time on this thread. The
 * handler is a static field set inside run(), so post and sendMessage return false until the
 * thread has started and reached that point. Callers put the event in msg.obj, and for
 * MSG_ENQUEUE_EVENT set arg1 to 1 to force an immediate upload.
 */
package com.tencent.eventcon.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.eventcon.events.EventBase;
import com.tencent.eventcon.util.Logger2;

public class EventThread extends Thread {
    public static final int MSG_LOG_EVENT = 1001;
    public static final int MSG_UPLOAD_LOGS = 1002;
    public static final int MSG_ENQUEUE_EVENT = 1003;
    public static final int MSG_ENQUEUE_DIRECT = 1004;
    public static final int MSG_FLUSH_EVENTS = 1005;

    private static final String TAG = "EventThread";
    private static Handler handler;

    @Override
    public void run() {
        boolean looperPrepared = false;
        // A looper is prepared only when the thread has none, and loop() is entered only in that
        // case; otherwise run returns right after installing the handler.
        if (Looper.myLooper() == null) {
            Looper.prepare();
            looperPrepared = true;
        }

        Logger2.debug(TAG, "init handle");
        // The no-argument Handler binds to the current thread's looper, which is why it is created
        // after prepare().
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_LOG_EVENT:
                        EventController.saveEvent((EventBase) msg.obj);
                        break;
                    case MSG_UPLOAD_LOGS:
                        EventController.uploadLogDir(EventConConfig.getLogDir());
                        break;
                    case MSG_ENQUEUE_EVENT:
                        EventBase event = (EventBase) msg.obj;
                        // Only arg1 equal to 1 forces the upload; any other value leaves it to the
                        // queue's size and time checks.
                        boolean shouldReport = (msg.arg1 == 1) ? true : false;
                        RealtimeEventQueue.getInstance().enqueueEvent(event, shouldReport);
                        break;
                    case MSG_ENQUEUE_DIRECT:
                        EventBase directEvent = (EventBase) msg.obj;
                        RealtimeEventQueue.getInstance().logEvent(directEvent);
                        break;
                    case MSG_FLUSH_EVENTS:
                        RealtimeEventQueue.getInstance().flushEvents();
                        break;
                    default:
                        Logger2.error(TAG, "can't accept msg.what: " + msg.what);
                        break;
                }
            }
        };

        if (looperPrepared) {
            Looper.loop();
        }
    }

    public static boolean post(Runnable r) {
        // Returns false while the handler is unset or when the handler refuses the runnable.
        return handler != null && handler.post(r);
    }

    public static boolean sendMessage(Message msg) {
        return handler != null && handler.sendMessage(msg);
    }

}
