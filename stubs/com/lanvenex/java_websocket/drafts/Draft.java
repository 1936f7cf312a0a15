// Stand-in for the relocated Java-WebSocket library (com.lanvenex.java_websocket) under the names its callers use;
// the work is handed on to the real Java-WebSocket (org.java-websocket:Java-WebSocket).
package com.lanvenex.java_websocket.drafts;

/** A WebSocket protocol version. */
public class Draft {
    /** The real draft that does the work. */
    public final org.java_websocket.drafts.Draft draft;

    protected Draft(org.java_websocket.drafts.Draft draft) {
        this.draft = draft;
    }
}
