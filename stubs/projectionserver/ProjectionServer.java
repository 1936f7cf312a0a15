/*
 * Stand-in for the TV-projection server (the logic_cgi endpoint PostProtocolManager posts to): a small HTTP server on
 * 127.0.0.1 that reads each JCE RequestCommand and answers with a ResponseCommand. It binds TVs by the code that
 * TvBind sends (the TV's guid) and lists the bound TVs for GetTvList; other commands get an empty answer with
 * errCode 0. Start it with ProjectionServer.start() and point the app at it with the system property
 * "projection.server" set to ProjectionServer.url().
 */
package projectionserver;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqsports.tvproj.projection.sdk.jce.GetTvListResponse;
import com.tencent.qqsports.tvproj.projection.sdk.jce.RequestCommand;
import com.tencent.qqsports.tvproj.projection.sdk.jce.ResponseCommand;
import com.tencent.qqsports.tvproj.projection.sdk.jce.ResponseHead;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TvBindRequest;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TvBindResponse;
import com.tencent.qqsports.tvproj.projection.sdk.jce.VideoProjectionJCECmd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProjectionServer {
    private static HttpServer server;
    private static final Map<String, TVInfo> boundTvs = new ConcurrentHashMap<>();

    private ProjectionServer() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/logic_cgi", exchange -> {
            byte[] answer;
            try (InputStream in = exchange.getRequestBody()) {
                answer = answer(readAll(in));
            }
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public static String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/logic_cgi";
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
        is.a("utf-8");
        struct.readFrom(is);
        return struct;
    }

    private static byte[] write(JceStruct struct) {
        JceOutputStream os = new JceOutputStream();
        os.a("utf-8");
        struct.writeTo(os);
        return os.b();
    }

    static byte[] answer(byte[] post) {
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
        } else {
            response.body = new byte[0];
        }
        return write(response);
    }
}
