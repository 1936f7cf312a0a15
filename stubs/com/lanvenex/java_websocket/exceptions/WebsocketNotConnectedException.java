// Stand-in for the relocated Java-WebSocket library (com.lanvenex.java_websocket) under the names its callers use;
// the work is handed on to the real Java-WebSocket (org.java-websocket:Java-WebSocket).
package com.lanvenex.java_websocket.exceptions;

/** A message was sent on a socket that is not open. */
public class WebsocketNotConnectedException extends RuntimeException {
    public WebsocketNotConnectedException(Throwable cause) {
        super(cause);
    }
}
