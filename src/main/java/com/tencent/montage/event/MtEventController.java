/*
 * Keeps one event bus per key object in a static map, and each bus holds an ordered list of
 * handlers. Posting walks the handlers until one returns true. create must register a controller
 * under a key before find can locate it, and find looks it up by the component's
 * R.id.event_control_tag tag, so that tag must hold the same key. The static release removes the
 * entry and clears its handlers.
 */
package com.tencent.montage.event;

import com.tencent.montage.R;
import com.tencent.montage.component.IMtComponent;
import com.tencent.montage.util.MtLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MtEventController {
    private static final String TAG = MtEventController.class.getSimpleName();

    /**
     * A plain HashMap with no locking; each entry keeps its key and controller reachable until
     * release is called with that key.
     */
    private static Map<Object,MtEventController> controllerMap = new HashMap<>();

    /**
     * Copy-on-write lets handlers add or remove themselves during postEvent without breaking the
     * loop, which iterates over a snapshot.
     */
    private final CopyOnWriteArrayList<IMtEventHandler> eventHandlers = new CopyOnWriteArrayList<>();

    private MtEventController() {
    }

    /**
     * create -> find
     * 与 find 有顺序关系，使用逻辑 create --> find
     */
    public static MtEventController create( final Object keyValue ){
        MtLog.d( TAG, "create" );
        // Repeated create calls with an equal key return the same controller.
        MtEventController eventController = controllerMap.get( keyValue );
        if ( eventController == null ) {
            eventController = new MtEventController();
            controllerMap.put( keyValue, eventController );
        }
        return eventController;
    }

    /**
     * find -> create
     * 与 create 有顺序关系，使用逻辑 create --> find
     */
    public static MtEventController find( final IMtComponent mtComponent ) {
        if ( mtComponent != null ) {
            MtEventController eventController = controllerMap.get( mtComponent.getTag( R.id.event_control_tag ) );
            if ( eventController != null ) {
                return eventController;
            }
        }
        MtLog.w( TAG, "find failed: component has no eventController!" );

        // This fallback is not stored in the map, so handlers added to it receive no events posted
        // through create's controller.
        return new MtEventController();
    }


    public void addHandler( IMtEventHandler eventHandler ) {
        // Duplicates, judged by equals, are ignored, so a handler is called at most once per post.
        if ( !eventHandlers.contains( eventHandler ) ) {
            eventHandlers.add( eventHandler );
        }
    }

    public void removeHandler( IMtEventHandler eventHandler ) {
        eventHandlers.remove( eventHandler );
    }

    public void postEvent( MtEventMessage eventMsg ) {
        MtLog.d( TAG, "postEvent: id - " + eventMsg.getId() + ", message - " + eventMsg.getMessage() );
        // Handlers are called in registration order, and the first one returning true stops
        // delivery to the rest.
        for ( IMtEventHandler eventHandler : eventHandlers ) {
            if ( eventHandler.onEvent( eventMsg ) ) {
                MtLog.d( TAG, "postEvent: (" + eventHandler + ") has intercept the event:" + eventMsg.getId() );
                break;
            }
        }
    }

    /**
     * With trigger true, delivery runs in reverse, newest handler first, over an array snapshot;
     * with false it falls back to forward order.
     */
    public void postEvent( MtEventMessage eventMsg, boolean trigger )  {
        if (!trigger) {
            postEvent(eventMsg);
            return;
        }

        if (eventHandlers.size() == 0) {
            return;
        }

        IMtEventHandler[] snapshot = eventHandlers.toArray(new IMtEventHandler[0]);
        for (int i = snapshot.length - 1; i >= 0; i--) {
            IMtEventHandler eventHandler = snapshot[i];
            if (eventHandler.onEvent(eventMsg)) {
                MtLog.d(TAG, "postEvent: (" + eventHandler + ") has intercept the event:" + eventMsg.getId());
                break;
            }
        }
    }

    public static void release( final Object mMontageView ) {
        // Removing the entry first means a later find for this key falls through to an
        // unregistered controller.
        MtEventController eventController = controllerMap.remove( mMontageView );
        if ( eventController != null ) {
            eventController.release();
        }
    }


    /**
     * 清除所有的event handler.
     */
    private void release() {
        eventHandlers.clear();
    }
}
