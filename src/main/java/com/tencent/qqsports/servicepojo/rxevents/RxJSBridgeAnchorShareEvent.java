/*
 * Event carrying a single uid string, set through the constructor.
 */
package com.tencent.qqsports.servicepojo.rxevents;

public class RxJSBridgeAnchorShareEvent {

    public String uid;

    public RxJSBridgeAnchorShareEvent(String uid) {
        this.uid = uid;
    }
}
