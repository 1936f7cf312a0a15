/*
 * Stand-in for the app's API server (the hosts URLConstants names): a small working HTTP server on
 * 127.0.0.1 that answers the endpoints the app calls from each request and its own stored state.
 * Start it with ApiServer.start(port) (0 picks a free port) or `java apiserver.ApiServer PORT`,
 * and point the app at it with URLConstants.setApiServer(ApiServer.baseUrl()) or the system
 * property qqsports.api.server. Other parts add their endpoints with ApiServer.route(path, handler).
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class ApiServer {
    /** Answers one request; returns the "data" of a {code:0} answer, or throws ApiError. */
    public interface Handler {
        Object handle(Request request) throws ApiError;
    }

    /** A refused request: answered as {code, msg}. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** What a handler sees of a request. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        /** The Cookie header's pairs (the signed-in app sends its account there). */
        public final Map<String, String> cookies = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String key) {
            return params.get(key);
        }

        public String require(String key) throws ApiError {
            String value = params.get(key);
            if (value == null || value.isEmpty()) {
                throw new ApiError(-1, "missing " + key);
            }
            return value;
        }
    }

    private static final Gson GSON = new Gson();
    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    /** The server's stored state, by name. */
    public static final Map<String, Object> STATE = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(1000);
    private static HttpServer sServer;

    private ApiServer() {
    }

    public static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    public static synchronized int start(int port) throws IOException {
        if (sServer == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", ApiServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "ApiServer");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            sServer = server;
        }
        // the log upload server (UploadTask's setting logupload.server) is this one too, unless it is
        // set to another server than the API server last started in this process
        String upload = System.getProperty("logupload.server");
        if (upload == null || upload.equals(System.getProperty("apiserver.started"))) {
            System.setProperty("logupload.server", baseUrl());
            System.setProperty("apiserver.started", baseUrl());
        }
        return sServer.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    /** "http://127.0.0.1:PORT" of the running server. */
    public static synchronized String baseUrl() {
        return sServer == null ? null : "http://127.0.0.1:" + sServer.getAddress().getPort();
    }

    /** Forgets all stored state. */
    public static void reset() {
        STATE.clear();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        // A target such as "//init/x" parses as authority "init"; like common web servers, read it as the path.
        java.net.URI uri = exchange.getRequestURI();
        String path = (uri.getScheme() == null && uri.getAuthority() != null ? uri.getAuthority() + "/" : "")
                + uri.getPath();
        path = path.replaceAll("^/+", "").replaceAll("/+", "/");
        Request request = new Request(exchange.getRequestMethod(), path);
        parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
        request.body = readAll(exchange.getRequestBody());
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        for (String pair : cookie == null ? new String[0] : cookie.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(request.body, StandardCharsets.UTF_8), request.params);
        } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(contentType, request);
        }
        if (path.startsWith("files/")) {
            serveFile(exchange, path.substring("files/".length()));
            return;
        }
        if (path.equals("d")) {
            resolveHost(exchange, request.param("dn"));
            return;
        }
        Handler handler = ROUTES.get(path);
        JsonObject answer = new JsonObject();
        int status = 200;
        if (handler == null) {
            status = 404;
            answer.addProperty("code", 404);
            answer.addProperty("msg", "no such endpoint: " + path);
        } else {
            try {
                Object data = handler.handle(request);
                answer.addProperty("code", 0);
                answer.addProperty("msg", "");
                answer.add("data", GSON.toJsonTree(data));
            } catch (ApiError e) {
                answer.addProperty("code", e.code);
                answer.addProperty("msg", e.getMessage());
            } catch (RuntimeException e) {
                status = 500;
                answer.addProperty("code", 500);
                answer.addProperty("msg", String.valueOf(e));
            }
        }
        if (path.startsWith("upload/")) {
            // the upload server's answer: ret 0 on success
            answer.add("ret", answer.get("code"));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** HTTP-DNS: the host's IPv4 addresses as this machine resolves them, split by ';' (empty if none). */
    private static void resolveHost(HttpExchange exchange, String host) throws IOException {
        List<String> ips = new ArrayList<>();
        try {
            for (java.net.InetAddress address : java.net.InetAddress.getAllByName(host)) {
                if (address instanceof java.net.Inet4Address) {
                    ips.add(address.getHostAddress());
                }
            }
        } catch (IOException | RuntimeException e) {
            // unknown host: no address
        }
        byte[] bytes = String.join(";", ips).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Stored files (uploads, or ones a test puts with putFile), with HEAD and Range support. */
    private static void serveFile(HttpExchange exchange, String id) throws IOException {
        byte[] data = files().get(id);
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        long start = 0;
        long end = data.length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] parts = range.substring(6).split("-", 2);
            start = parts[0].isEmpty() ? 0 : Long.parseLong(parts[0].trim());
            if (parts.length > 1 && !parts[1].trim().isEmpty()) {
                end = Math.min(end, Long.parseLong(parts[1].trim()));
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        int length = (int) Math.max(0, end - start + 1);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data, (int) start, length);
        }
    }

    // ---------------------------------------------------------------- helpers for handlers

    @SuppressWarnings("unchecked")
    public static <T> T state(String name, java.util.function.Supplier<T> init) {
        return (T) STATE.computeIfAbsent(name, k -> init.get());
    }

    public static Map<String, byte[]> files() {
        return state("files", ConcurrentHashMap::new);
    }

    /** Stores bytes and returns the url the server serves them at. */
    public static String putFile(byte[] data) {
        String id = String.valueOf(IDS.incrementAndGet());
        files().put(id, data);
        return (baseUrl() == null ? "" : baseUrl()) + "/files/" + id;
    }

    public static long nextId() {
        return IDS.incrementAndGet();
    }

    public static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart/form-data body into text fields (params) and file parts (files). */
    static void parseMultipart(String contentType, Request request) {
        int idx = contentType.indexOf("boundary=");
        if (idx < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(idx + 9).replace("\"", "").trim();
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                request.files.put(name.group(1), bytes);
            } else {
                request.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    static {
        Endpoints.register();
        FollowEndpoints.register();
        PlayerEndpoints.register();
    }
}
