// Stand-in for the relocated Java-WebSocket library's server factory type (com.lanvenex.java_websocket), with only
// the member that the first commit's server factories override.
package com.lanvenex.java_websocket;

/**
 * The factory type that the server factories in {@code com.lanvenex.java_websocket.server} implement;
 * it holds only the member they override.
 */
public interface WebSocketServerFactory {
    /** Releases what the factory holds (its executor, if any). */
    void shutdown();
}
