package com.lanvenex.java_websocket.server;

import com.lanvenex.java_websocket.WebSocketServerFactory;

import java.util.concurrent.ExecutorService;

public class DefaultSSLWebSocketServerFactory implements WebSocketServerFactory {

	protected ExecutorService executorService;
	@Override
	public void shutdown() {
		// Requires executorService to be set first; a null field throws NullPointerException.
		this.executorService.shutdown();
	}
}
