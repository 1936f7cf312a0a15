/*
 * Stand-in for the TV-projection server (the logic_cgi endpoint PostProtocolManager posts to): a small HTTP server on
 * 127.0.0.1 that reads each JCE RequestCommand and answers with a ResponseCommand. It binds TVs by the code that
 * TvBind sends (the TV's guid) and lists the bound TVs for GetTvList. A bound TV carries out the play, pause and
 * exit that Phone2Tv sends it and, half a second after answering it, pushes its new play state; it keeps the volume
 * that ReportPhoneVolume sends it and pushes that the same way. The TV-to-phone long poll (Push2Phone, on the long-poll
 * path) answers with the play states newer than the seq it sends and the TV's volume when it was set after that seq, or,
 * when there are none, with none after holding the poll for up to 20 s. Other commands get an empty answer with
 * errCode 0. Start it with ProjectionServer.start() and point the app at it with the system properties
 * "projection.server" set to ProjectionServer.url() and "projection.longpoll.server" set to
 * ProjectionServer.longPollUrl().
 */
package projectionserver;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqsports.tvproj.projection.sdk.jce.GetTvListResponse;
import com.tencent.qqsports.tvproj.projection.sdk.jce.Phone2TvRequest;
import com.tencent.qqsports.tvproj.projection.sdk.jce.Phone2TvResponse;
import com.tencent.qqsports.tvproj.projection.sdk.jce.ProVideoInfo;
import com.tencent.qqsports.tvproj.projection.sdk.jce.Push2PhoneData;
import com.tencent.qqsports.tvproj.projection.sdk.jce.Push2PhoneRequest;
import com.tencent.qqsports.tvproj.projection.sdk.jce.Push2PhoneResponse;
import com.tencent.qqsports.tvproj.projection.sdk.jce.ReportPhoneVolumeRequest;
import com.tencent.qqsports.tvproj.projection.sdk.jce.ReportPhoneVolumeResponse;
import com.tencent.qqsports.tvproj.projection.sdk.jce.RequestCommand;
import com.tencent.qqsports.tvproj.projection.sdk.jce.ResponseCommand;
import com.tencent.qqsports.tvproj.projection.sdk.jce.ResponseHead;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TvBindRequest;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TvBindResponse;
import com.tencent.qqsports.tvproj.projection.sdk.jce.VideoProjectionJCECmd;
import com.tencent.qqsports.tvproj.projection.sdk.jce.VolumeData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class ProjectionServer {
    private static HttpServer server;
    private static final Map<String, TVInfo> boundTvs = new ConcurrentHashMap<>();
    private static final long POLL_HOLD_MS = 20_000;
    private static final long TV_ACTS_AFTER_MS = 500;
    /** Each bound TV's pushes (its play state after each command), in order; guarded by itself. */
    private static final Map<String, List<Push2PhoneData>> pushes = new ConcurrentHashMap<>();
    /** Each bound TV's volume, with the seq of its push; guarded by the TV's pushes. */
    private static final Map<String, VolumeData> volumes = new ConcurrentHashMap<>();
    private static long lastSeq;

    private ProjectionServer() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // a held poll must not hold up the other requests
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ProjectionServer");
            t.setDaemon(true);
            return t;
        }));
        com.sun.net.httpserver.HttpHandler handler = exchange -> {
            byte[] answer;
            List<Runnable> afterAnswer = new ArrayList<>();
            try (InputStream in = exchange.getRequestBody()) {
                answer = answer(readAll(in), afterAnswer);
            }
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
            if (!afterAnswer.isEmpty()) {
                // the TV carries the command out after it is answered, taking a moment as a TV does to start
                try {
                    Thread.sleep(TV_ACTS_AFTER_MS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                afterAnswer.forEach(Runnable::run);
            }
        };
        server.createContext("/logic_cgi", handler);
        server.createContext("/airplay/longpoll/connect", handler);
        server.start();
    }

    public static String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/logic_cgi";
    }

    public static String longPollUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/airplay/longpoll/connect";
    }

    private static void push(String tvGuid, ProVideoInfo state) {
        List<Push2PhoneData> tvPushes = pushes.computeIfAbsent(tvGuid, k -> new ArrayList<>());
        synchronized (tvPushes) {
            Push2PhoneData data = new Push2PhoneData();
            synchronized (ProjectionServer.class) {
                data.seq = ++lastSeq;
            }
            data.stProVideoInfo = state;
            tvPushes.add(data);
            tvPushes.notifyAll();
        }
    }

    private static void pushVolume(String tvGuid, int volume) {
        List<Push2PhoneData> tvPushes = pushes.computeIfAbsent(tvGuid, k -> new ArrayList<>());
        synchronized (tvPushes) {
            VolumeData data = new VolumeData();
            synchronized (ProjectionServer.class) {
                data.seq = ++lastSeq;
            }
            data.iVolumeData = volume;
            volumes.put(tvGuid, data);
            tvPushes.notifyAll();
        }
    }

    /**
     * Fills answer with the TV's pushes newer than seq, waiting up to POLL_HOLD_MS for one; a list with nothing
     * newer is left out, so the phone keeps what it has.
     */
    private static void pushesAfter(String tvGuid, long seq, Push2PhoneResponse answer) {
        List<Push2PhoneData> tvPushes = pushes.computeIfAbsent(tvGuid, k -> new ArrayList<>());
        long end = System.currentTimeMillis() + POLL_HOLD_MS;
        synchronized (tvPushes) {
            ArrayList<Push2PhoneData> newer = new ArrayList<>();
            while (true) {
                for (Push2PhoneData data : tvPushes) {
                    if (data.seq > seq) {
                        newer.add(data);
                    }
                }
                VolumeData volume = volumes.get(tvGuid);
                boolean newVolume = volume != null && volume.seq > seq;
                long left = end - System.currentTimeMillis();
                if (!newer.isEmpty() || newVolume || left <= 0) {
                    answer.vecPush2PhoneData = newer.isEmpty() ? null : newer;
                    answer.vecVolumeData = newVolume ? new ArrayList<>(Collections.singletonList(volume)) : null;
                    return;
                }
                try {
                    tvPushes.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    end = 0;
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    private static <T extends JceStruct> T read(T struct, byte[] bytes) {
        JceInputStream is = new JceInputStream(bytes);
        is.setServerEncoding("utf-8");
        struct.readFrom(is);
        return struct;
    }

    private static byte[] write(JceStruct struct) {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding("utf-8");
        struct.writeTo(os);
        return os.toByteArray();
    }

    /** The answer to post; afterAnswer gets what is done once the answer has gone (a TV's push). */
    static byte[] answer(byte[] post, List<Runnable> afterAnswer) {
        RequestCommand request = read(new RequestCommand(), post);
        ResponseCommand response = new ResponseCommand();
        response.head = new ResponseHead();
        response.head.requestId = request.head.requestId;
        response.head.cmdId = request.head.cmdId;
        if (request.head.cmdId == VideoProjectionJCECmd._TvBind) {
            TvBindRequest bind = read(new TvBindRequest(), request.body);
            TvBindResponse bound = new TvBindResponse();
            if (bind.strQrcode == null || bind.strQrcode.isEmpty()) {
                bound.errCode = 1;
                bound.msg = "no code";
            } else {
                TVInfo tv = new TVInfo();
                tv.tvGuid = bind.strQrcode;
                tv.tvName = "TV " + bind.strQrcode;
                tv.tvStatus = 1;
                boundTvs.put(tv.tvGuid, tv);
                bound.stTVInfo = tv;
            }
            response.body = write(bound);
        } else if (request.head.cmdId == VideoProjectionJCECmd._GetTvList) {
            GetTvListResponse list = new GetTvListResponse();
            list.vecTVInfo = new ArrayList<>(boundTvs.values());
            response.body = write(list);
        } else if (request.head.cmdId == VideoProjectionJCECmd._Phone2Tv) {
            Phone2TvRequest command = read(new Phone2TvRequest(), request.body);
            Phone2TvResponse done = new Phone2TvResponse();
            String tvGuid = request.head.stTVInfo != null ? request.head.stTVInfo.tvGuid : null;
            if (tvGuid == null || !boundTvs.containsKey(tvGuid)) {
                done.errCode = 1;
                done.msg = "TV not bound";
            } else {
                // the TV's play state follows the action: 1 playing, 2 paused, 3 exited
                ProVideoInfo state = command.stProVideoInfo != null ? command.stProVideoInfo : new ProVideoInfo();
                state.playStatus = command.playAction;
                // pushed after the command is answered: the phone takes the answer (preparing) first
                afterAnswer.add(() -> push(tvGuid, state));
            }
            response.body = write(done);
        } else if (request.head.cmdId == VideoProjectionJCECmd._Push2Phone) {
            Push2PhoneRequest poll = read(new Push2PhoneRequest(), request.body);
            Push2PhoneResponse answer = new Push2PhoneResponse();
            String tvGuid = request.head.stTVInfo != null ? request.head.stTVInfo.tvGuid : "";
            pushesAfter(tvGuid, poll.seq, answer);
            response.body = write(answer);
        } else if (request.head.cmdId == VideoProjectionJCECmd._ReportPhoneVolume) {
            ReportPhoneVolumeRequest report = read(new ReportPhoneVolumeRequest(), request.body);
            ReportPhoneVolumeResponse done = new ReportPhoneVolumeResponse();
            String tvGuid = request.head.stTVInfo != null ? request.head.stTVInfo.tvGuid : null;
            if (tvGuid == null || !boundTvs.containsKey(tvGuid)) {
                done.errCode = 1;
                done.msg = "TV not bound";
            } else {
                // the TV keeps the volume and pushes it once the report is answered, as it does its play state
                afterAnswer.add(() -> pushVolume(tvGuid, report.iVolumeData));
            }
            response.body = write(done);
        } else {
            response.body = new byte[0];
        }
        return write(response);
    }
}
