/*
 * Adds nothing to the SSL server factory it extends.
 */
package com.lanvenex.java_websocket.server;

public class CustomSSLWebSocketServerFactory extends DefaultSSLWebSocketServerFactory {

}
