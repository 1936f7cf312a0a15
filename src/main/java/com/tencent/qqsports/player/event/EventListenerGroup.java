/*
 * Event listener that handles nothing: onEvent returns false for every event, including null.
 */
package com.tencent.qqsports.player.event;

public class EventListenerGroup implements IEventListener {

    @Override
    public boolean onEvent(Event eventObj) {
        return false;
    }
}
