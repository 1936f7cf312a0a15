/*
 * Inherits executor shutdown unchanged from the SSL server factory.
 */
package com.lanvenex.java_websocket.server;

public class SSLParametersWebSocketServerFactory extends DefaultSSLWebSocketServerFactory {

}
