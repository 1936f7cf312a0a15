/*
 * Publishes an event to a dispatcher from any thread. On the main thread it is delivered at once;
 * on other threads it is queued as a PUBLISH_EVENT message for main-thread delivery. A null
 * dispatcher makes the call do nothing.
 */
package com.tencent.qqsports.player.event;

import com.tencent.qqsports.common.util.SystemUtil;

public class EventUtils {

    public static void publishEvent(int id, IEventDispatcher eventDispatcher) {
        publishEvent(id, null, eventDispatcher);
    }

    public static void publishEvent(int id, Object msg, IEventDispatcher eventDispatcher) {
        publishEvent(Event.makeEvent(id, msg), eventDispatcher);
    }

    public static void publishEvent(Event event, IEventDispatcher eventDispatcher) {
        if (eventDispatcher != null) {
            if (SystemUtil.isMainThread()) {
                eventDispatcher.publishEvent(event);
            } else {
                eventDispatcher.sendMessage(HandlerMsgDef.PUBLISH_EVENT, event);
            }
        }
    }

}
