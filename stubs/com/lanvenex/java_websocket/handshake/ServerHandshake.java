// Stand-in for the relocated Java-WebSocket library (com.lanvenex.java_websocket) under the names its callers use;
// the work is handed on to the real Java-WebSocket (org.java-websocket:Java-WebSocket).
package com.lanvenex.java_websocket.handshake;

/** The server's answer to the opening handshake. */
public interface ServerHandshake extends org.java_websocket.handshake.ServerHandshake {
}
