// Stand-in for the WNS client transport that carries the live channel's commands: it frames each
// command to the live backend replacement (LiveBackendServer) over a socket and hands back
// (wnsCode, bizCode, reply bytes). Where the setting names no server,
// "live.backend.port" (system property), it starts one in this process on a free 127.0.0.1 port,
// with its HTTP side (cover upload, songs, platform config), and points "live.cover.server", "live.music.server" and "live.config.server" at it
// unless they are set.
package com.tencent.livebackend;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class LiveBackendClient {
    /** WNS transport codes the channel knows: timeout and network unavailable. */
    public static final int WNS_TIMEOUT = 515, WNS_NO_NETWORK = 519;

    public interface ResponseListener {
        void onResponse(int wnsCode, int bizCode, byte[] data);
    }

    private static LiveBackendServer localServer;
    private static LiveBackendClient shared;

    private final String host;
    private final int port;
    private final AtomicLong nextId = new AtomicLong(1);
    private final Map<Long, ResponseListener> pending = new ConcurrentHashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "live-backend-timeout");
        t.setDaemon(true);
        return t;
    });
    private Socket socket;
    private DataOutputStream out;

    public LiveBackendClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** The client every channel shares: the server named by the setting, else one started here. */
    public static synchronized LiveBackendClient shared() {
        if (shared == null) {
            String configured = System.getProperty("live.backend.port");
            int port;
            if (configured != null && !configured.isEmpty()) {
                port = Integer.parseInt(configured);
                // the start runs the server it names in this process
                LiveBackendServer here = LiveBackendServer.started;
                localServer = here != null && here.getPort() == port ? here : null;
            } else {
                try {
                    localServer = new LiveBackendServer();
                    port = localServer.start(0);
                    int httpPort = localServer.startHttp(0);
                    for (String setting : new String[]{"live.cover.server", "live.music.server", "live.config.server"}) {
                        if (System.getProperty(setting) == null) {
                            System.setProperty(setting, "http://127.0.0.1:" + httpPort);
                        }
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("live backend could not start", e);
                }
            }
            shared = new LiveBackendClient("127.0.0.1", port);
        }
        return shared;
    }

    /** The server running in this process, or null when the setting points elsewhere. */
    public static synchronized LiveBackendServer localServer() {
        shared();
        return localServer;
    }

    public void send(String cmd, byte[] data, int timeoutMs, ResponseListener listener) {
        long id = nextId.getAndIncrement();
        pending.put(id, listener);
        try {
            DataOutputStream o = connection();
            synchronized (o) {
                o.writeInt(LiveBackendServer.FRAME_REQUEST);
                o.writeLong(id);
                o.writeUTF(cmd);
                o.writeInt(data == null ? 0 : data.length);
                if (data != null) {
                    o.write(data);
                }
                o.flush();
            }
        } catch (IOException e) {
            closeQuietly();
            ResponseListener l = pending.remove(id);
            if (l != null) {
                l.onResponse(WNS_NO_NETWORK, 0, new byte[0]);
            }
            return;
        }
        timer.schedule(() -> {
            ResponseListener l = pending.remove(id);
            if (l != null) {
                l.onResponse(WNS_TIMEOUT, 0, new byte[0]);
            }
        }, Math.max(1, timeoutMs), TimeUnit.MILLISECONDS);
    }

    private synchronized DataOutputStream connection() throws IOException {
        if (socket == null || socket.isClosed()) {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port), 5000);
            socket = s;
            out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            Thread t = new Thread(() -> readLoop(s), "live-backend-client");
            t.setDaemon(true);
            t.start();
        }
        return out;
    }

    private void readLoop(Socket s) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            while (true) {
                in.readInt(); // the frame type: the server sends only FRAME_RESPONSE frames
                long id = in.readLong();
                int wnsCode = in.readInt();
                int bizCode = in.readInt();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                ResponseListener l = pending.remove(id);
                if (l != null) {
                    try {
                        l.onResponse(wnsCode, bizCode, data);
                    } catch (RuntimeException listenerFailed) {
                        // one listener's failure (e.g. a late answer to a torn-down service)
                        // does not stop the reading of the answers that follow
                        listenerFailed.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            closeQuietly();
        }
    }

    private synchronized void closeQuietly() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        socket = null;
    }
}
