package com.lanvenex.java_websocket.server;

import com.lanvenex.java_websocket.WebSocketServerFactory;

import java.util.concurrent.ExecutorService;

public class DefaultSSLWebSocketServerFactory implements WebSocketServerFactory {

	protected ExecutorService executorService;
	@Override
	public void shutdown() {
		// Nothing to shut down when no executorService has been set.
		if (this.executorService != null) {
			this.executorService.shutdown();
		}
	}
}
