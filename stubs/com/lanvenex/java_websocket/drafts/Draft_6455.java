// Stand-in for the relocated Java-WebSocket library (com.lanvenex.java_websocket) under the names its callers use;
// the work is handed on to the real Java-WebSocket (org.java-websocket:Java-WebSocket).
package com.lanvenex.java_websocket.drafts;

/** The WebSocket protocol of RFC 6455. */
public class Draft_6455 extends Draft {
    public Draft_6455() {
        super(new org.java_websocket.drafts.Draft_6455());
    }
}
