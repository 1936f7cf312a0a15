/*
 * Wraps a WebSocket client so each socket event is forwarded to one Callback, given at
 * construction and skipped when null. A "wss" URI gets an SSL socket factory from an SSLContext
 * set up with default key and trust managers. Sends catch and log any exception instead of
 * throwing, and close follows the base close with a pooled task that also closes the socket's
 * streams.
 */
package com.lanvenex.transmissionsdk.connect;

import android.text.TextUtils;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.icsdk.common.threadpool.ThreadPoolUtils;
import com.lanvenex.java_websocket.client.WebSocketClient;
import com.lanvenex.java_websocket.drafts.Draft;
import com.lanvenex.java_websocket.drafts.Draft_6455;
import com.lanvenex.java_websocket.handshake.ServerHandshake;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class TransportWssClient extends WebSocketClient {

    /**
     * Mirrors the client's event methods one to one; text and binary frames arrive through
     * separate methods.
     */
    public interface Callback {
        void onOpen(ServerHandshake handshakedata);

        void onMessage(String message);

        void onBinaryMessage(ByteBuffer bytes);

        void onClose(int code, String reason, boolean remote);

        void onError(Exception ex);
    }


    /**
     * Defaults to the RFC 6455 draft.
     */
    public TransportWssClient(URI serverUri, Callback callback) {
        this(serverUri, new Draft_6455(), callback);
    }

    public TransportWssClient(URI serverUri, Draft protocolDraft, Callback callback) {
        // Adds no extra handshake headers and passes a connect timeout of 0.
        this(serverUri, protocolDraft, null, 0, callback);
    }

    public TransportWssClient(URI serverUri, Draft protocolDraft, Map<String, String> httpHeaders, int connectTimeout, Callback callback) {
        super(serverUri, protocolDraft, httpHeaders, connectTimeout);
        if (TextUtils.equals(serverUri.getScheme(), "wss")) {
            try {
                SSLContext sslContext = SSLContext.getInstance("SSL");
                // Null arguments make the context use the platform's default key managers, trust
                // managers and random source.
                sslContext.init(null, null, null);
                setSocketFactory(sslContext.getSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.callback = callback;
    }

    private Callback callback;

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        if (callback != null) {
            callback.onOpen(handshakedata);
        }
    }

    @Override
    public void connect() {
        super.connect();
    }

    @Override
    public void onMessage(String message) {
        if (callback != null)
            callback.onMessage(message);
    }

    @Override
    public void onMessage(ByteBuffer blob) {
        if (callback != null)
            callback.onBinaryMessage(blob);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        if (callback != null)
            callback.onClose(code, reason, remote);
    }

    /**
     * Any exception from the base send is logged and swallowed, so callers get no signal that the
     * text was not sent.
     */
    @Override
    public void send(String text) {
        try {
            super.send(text);
        } catch (Exception e) {
            ICLog.error("TransportWssClient", "sendMessage Exception:" + e.toString());
        }
    }

    @Override
    public void send(byte[] data) {
        try {
            super.send(data);
        } catch (Exception e) {
            ICLog.error("TransportWssClient", "sendMessage Exception:" + e.toString());
        }
    }

    /**
     * After the base close, a pooled task closes the socket's input and output streams if the
     * socket is still connected and open; closing either stream of a java.net.Socket also closes
     * the socket. Exceptions at either stage are printed and swallowed.
     */
    @Override
    public void close() {
        try {
            super.close();
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Socket sock = getSocket();
                        // By the time the task runs the socket may be null, closed or half shut
                        // down, so each state is checked before closing.
                        if (sock != null && sock.isConnected() && !sock.isClosed()) {
                            if (!sock.isInputShutdown()) {
                                InputStream in = sock.getInputStream();
                                if (in != null) {
                                    in.close();
                                }
                            }
                            if (!sock.isOutputShutdown()) {
                                OutputStream outputStream = sock.getOutputStream();
                                if (outputStream != null) {
                                    outputStream.close();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Exception ex) {
        if (callback != null)
            callback.onError(ex);
    }


}
