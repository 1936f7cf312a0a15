// Stand-in for the relocated Java-WebSocket library (com.lanvenex.java_websocket) under the names its callers use;
// the work is handed on to the real Java-WebSocket (org.java-websocket:Java-WebSocket).
package com.lanvenex.java_websocket.client;

import com.lanvenex.java_websocket.drafts.Draft;
import com.lanvenex.java_websocket.exceptions.WebsocketNotConnectedException;
import com.lanvenex.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.Iterator;
import java.util.Map;

/**
 * A WebSocket client: the real one, with the relocated Draft, ServerHandshake and WebsocketNotConnectedException,
 * which send(String) throws when the socket is not open.
 */
public abstract class WebSocketClient extends org.java_websocket.client.WebSocketClient {

    public WebSocketClient(URI serverUri, Draft protocolDraft, Map<String, String> httpHeaders, int connectTimeout) {
        super(serverUri, protocolDraft.draft, httpHeaders, connectTimeout);
    }

    public abstract void onOpen(ServerHandshake handshakedata);

    @Override
    public void send(String text) {
        try {
            super.send(text);
        } catch (org.java_websocket.exceptions.WebsocketNotConnectedException e) {
            throw new WebsocketNotConnectedException(e);
        }
    }

    @Override
    public final void onOpen(final org.java_websocket.handshake.ServerHandshake handshake) {
        onOpen(new ServerHandshake() {
            @Override
            public short getHttpStatus() {
                return handshake.getHttpStatus();
            }

            @Override
            public String getHttpStatusMessage() {
                return handshake.getHttpStatusMessage();
            }

            @Override
            public Iterator<String> iterateHttpFields() {
                return handshake.iterateHttpFields();
            }

            @Override
            public String getFieldValue(String name) {
                return handshake.getFieldValue(name);
            }

            @Override
            public boolean hasFieldValue(String name) {
                return handshake.hasFieldValue(name);
            }

            @Override
            public byte[] getContent() {
                return handshake.getContent();
            }
        });
    }
}
