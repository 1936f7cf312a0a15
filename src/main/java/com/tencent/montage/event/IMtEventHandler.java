package com.tencent.montage.event;

/**
 * Returning true stops delivery to the remaining handlers.
 */
public interface IMtEventHandler {
    /*** return true means handler has process this event!*/
    boolean onEvent( MtEventMessage message );
}
