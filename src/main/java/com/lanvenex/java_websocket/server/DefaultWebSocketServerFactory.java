/*
 * Server factory with nothing to release, so shutdown is empty.
 */
package com.lanvenex.java_websocket.server;

import com.lanvenex.java_websocket.WebSocketServerFactory;

public class DefaultWebSocketServerFactory implements WebSocketServerFactory {


	@Override
	public void shutdown() {
	}
}
