// Stand-in for the relocated Java-WebSocket library (com.lanvenex.java_websocket) under the names its callers use;
// the work is handed on to the real Java-WebSocket (org.java-websocket:Java-WebSocket).
package com.lanvenex.java_websocket.client;

import com.lanvenex.java_websocket.drafts.Draft;
import com.lanvenex.java_websocket.exceptions.WebsocketNotConnectedException;
import com.lanvenex.java_websocket.handshake.ServerHandshake;

import java.net.Socket;
import java.net.URI;
import java.util.Iterator;
import java.util.Map;

/**
 * A WebSocket client. Its short names: h connect, i close, k isOpen, l isClosed, m isClosing, j the ready state,
 * f the URI, g the socket, a(String) sends text. Messages and the close reach the real onMessage and onClose.
 */
public abstract class WebSocketClient extends org.java_websocket.client.WebSocketClient {

    public WebSocketClient(URI serverUri, Draft protocolDraft, Map<String, String> httpHeaders, int connectTimeout) {
        super(serverUri, protocolDraft.draft, httpHeaders, connectTimeout);
    }

    public abstract void onOpen(ServerHandshake handshakedata);

    public void h() {
        connect();
    }

    public void i() {
        close();
    }

    public boolean k() {
        return isOpen();
    }

    public boolean l() {
        return isClosed();
    }

    public boolean m() {
        return isClosing();
    }

    public org.java_websocket.enums.ReadyState j() {
        return getReadyState();
    }

    public URI f() {
        return getURI();
    }

    public Socket g() {
        return getSocket();
    }

    public void a(String text) {
        try {
            send(text);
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
