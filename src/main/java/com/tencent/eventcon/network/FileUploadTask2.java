/*
 * Compresses each listed file into a .gz copy beside it, then sends those copies together with a
 * JSON text field as one chunked multipart/form-data POST, and reports the result through the
 * callback. run() drives the whole flow: buildPart writes each part header, file bytes are
 * streamed from disk between headers, and a closing boundary ends the body. After the response,
 * deleteFiles removes the .gz copies and, on some outcomes, the source files as well. readStream
 * collects response bodies, fileName supplies part file names, and getProtocolType decides whether
 * the connection gets the TLS setup.
 */
package com.tencent.eventcon.network;

import android.os.Handler;
import android.text.TextUtils;

import com.tencent.eventcon.core.EventController;
import com.tencent.eventcon.enums.EntranceCode;
import com.tencent.eventcon.util.FileUtil2;
import com.tencent.eventcon.util.Logger2;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以multipart/form-data上传gz压缩后的数据文件
 * _json: json字段
 * files: 文件
 */
public class FileUploadTask2 implements Runnable {
    public static final String TAG = "FileUploadTask";

    /**
     * Values returned by getProtocolType; only PROTOCOL_HTTPS makes run() cast the connection to
     * HttpsURLConnection and install the socket factory and verifier.
     */
    public static final int PROTOCOL_HTTP = 0;
    public static final int PROTOCOL_HTTPS = 1;

    /**
     * 1 MiB chunk length for setChunkedStreamingMode, so the body is sent in chunks without
     * needing a Content-Length up front.
     */
    private static final int BUFFER_SIZE = 1 * 1024 * 1024;
    /**
     * Each part starts with "--" plus this value and the body ends with "--" plus this value plus
     * "--", so the value must not occur inside the JSON text or file bytes.
     */
    private static final String BOUNDARY = "27182818284590452353602874713526";
    private static final String CONTENT_TYPE = "multipart/form-data;boundary=" + BOUNDARY;

    /**
     * Multipart syntax requires CRLF line endings between headers, blank lines and boundaries.
     */
    private final String LINE_END = "\r\n";

    private URL url = null;
    /**
     * Defaults to HTTPS and is recomputed from url at the start of every upload.
     */
    private int protocol = PROTOCOL_HTTPS;
    /**
     * Paths of the uncompressed sources; run() builds a separate local list of their .gz copies.
     */
    private String[] files;
    private JSONObject json;
    private UploadDispatcher.UploadCallback2 callback;
    private Handler handler;

    /**
     * Only stores the arguments; no compression or network work happens until run().
     */
    public FileUploadTask2(
            URL url,
            String[] files,
            JSONObject json,
            UploadDispatcher.UploadCallback2 callback,
            Handler handler) {

        this.url = url;
        this.files = files;
        this.json = json;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void run() {
        // An empty array returns before anything is compressed or sent, and the callback is not
        // called.
        if (files.length < 1) {
            return;
        }
        // Taken before compression, so the start time passed to onFailure also covers the gzip
        // step.
        long startTime = System.currentTimeMillis();

        // Shadows the field: from here on, files means the .gz paths and this.files means the
        // sources.
        List<String> files = new ArrayList<>();
        for (int i = 0; i < this.files.length; i++) {
            // For example, "/data/a.log" is compressed to "/data/a.log.gz".
            String zipFileName = this.files[i] + ".gz";
            //只上传压缩成功的文件
            if (FileUtil2.gzipFile(this.files[i], zipFileName)) {
                files.add(zipFileName);
            }
        }

        // If every compression failed there is nothing to send, so run() returns without calling
        // the callback.
        if (files.size() < 1) {
            return;
        }
        protocol = getProtocolType(url);

        DataOutputStream ds = null;

        try {
            //打开HttpURLConnection，设置参数
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connect and read timeouts are both 30 seconds.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // Must be set before getOutputStream; otherwise HttpURLConnection buffers the whole
            // body in memory.
            conn.setChunkedStreamingMode(BUFFER_SIZE);

            //设置请求内容类型
            conn.setRequestMethod("POST");
            // The boundary in this header is what lets the server split the body into parts.
            conn.setRequestProperty("Content-Type", CONTENT_TYPE);
            conn.setRequestProperty("Connection", "Keep-Alive");

            // The socket factory and verifier only take effect if set before connect(); for plain
            // HTTP the connection is opened by getOutputStream instead.
            if (protocol == PROTOCOL_HTTPS) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(SslUtil.getSocketFactory());
                ((HttpsURLConnection) conn).setHostnameVerifier(HostnameVerifierUtil.getVerifier());
                ((HttpsURLConnection) conn).connect();
            }

            ds = new DataOutputStream(conn.getOutputStream());

            //添加text
            ds.write(buildPart("_json", json.toString(), false));

            //添加文件
            for (int i = 0; i < files.size(); i++) {
                // Logs only the last path segment, not the full path.
                Logger2.log(TAG, fileName(files.get(i)));
                // File part header; for "/data/a.log.gz" it carries filename="a.log.gz" and ends
                // with a blank line, so the raw bytes follow directly.
                ds.write(buildPart("files", files.get(i), true));

                // Each file gets its own stream, closed in finally, so a failure on one file does
                // not leave it open while later files are sent.
                FileInputStream stream = null;
                try {
                    stream = new FileInputStream(files.get(i));
                    byte[] b = new byte[1024];
                    int len = 0;
                    while ((len = stream.read(b)) > 0) {
                        ds.write(b, 0, len);
                    }
                    // CRLF ends the part data so the next boundary starts on its own line.
                    ds.write(LINE_END.getBytes());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // Even after a read failure the CRLF is written, keeping the multipart body
                    // well formed; that part is sent empty or truncated and the loop moves on to
                    // the next file.
                    ds.write(LINE_END.getBytes());
                    EventController.reportException(e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                    ds.write(LINE_END.getBytes());
                    EventController.reportException(e.getMessage());
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            //标记分隔符
            final String endPartBoundary = String.format("--%s--%s", BOUNDARY, LINE_END);
            // Closing delimiter; a server sees no end of the form without it.
            ds.write(endPartBoundary.getBytes());

            ds.flush();
            // Sends the final chunk and blocks until the status line arrives or the 30-second read
            // timeout expires.
            int respCode = conn.getResponseCode();

            // Cleanup differs by outcome: application success deletes nothing, TOO_MANY_REQUESTS,
            // a 500 status, a missing code or msg, and any exception delete only the .gz copies,
            // while other application codes, 400 and other statuses delete the sources too.
            switch (respCode) {
                case HttpURLConnection.HTTP_OK:
                    InputStream is = conn.getInputStream();
                    String resp = readStream(is);
                    Logger2.log(TAG, resp);

                    // A body that is not JSON throws here, outside the inner try, so it reaches
                    // the outer catch and is reported as 700 rather than 602.
                    JSONObject json = new JSONObject(resp);
                    try {
                        // A missing "code" or "msg" key throws JSONException, which the inner
                        // catch reports with code 602.
                        int code = json.getInt("code");
                        String msg = json.getString("msg");

                        if (code == EntranceCode.SUCCESS.getSeq()) {
                            if (callback != null) callback.onSuccess();
                        } else if (code == EntranceCode.TOO_MANY_REQUESTS.getSeq()) {
                            deleteFiles(files);
                        } else {
                            if (callback != null) {
                                callback.onFailure(startTime, code, msg, this.url.toString());
                            }
                            deleteFiles(files);
                            deleteFiles(this.files);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        EventController.reportException(e.getMessage());

                        deleteFiles(files);
                        if (callback != null) {
                            callback.onFailure(startTime, 602, e.getMessage(), this.url.toString());
                        }
                    }
                    break;
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    deleteFiles(files);
                    deleteFiles(this.files);

                    // The body of an error status is read from the error stream rather than the
                    // input stream.
                    String respBad400 = readStream(conn.getErrorStream());
                    Logger2.log(TAG, respCode + "：" + respBad400);
                    if (callback != null) {
                        callback.onFailure(startTime, respCode, respBad400, this.url.toString());
                    }
                    break;
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                    // Unlike 400 and the default case, a 500 status keeps the source files and
                    // removes only the .gz copies.
                    deleteFiles(files);

                    String respBad500 = readStream(conn.getErrorStream());
                    Logger2.log(TAG, respCode + "：" + respBad500);
                    if (callback != null) {
                        callback.onFailure(startTime, respCode, respBad500, this.url.toString());
                    }
                    break;
                default:
                    deleteFiles(files);
                    deleteFiles(this.files);

                    String respBadDef = readStream(conn.getErrorStream());
                    Logger2.log(TAG, respCode + "：" + respBadDef);
                    if (callback != null) {
                        callback.onFailure(startTime, respCode, respBadDef, this.url.toString());
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();

            deleteFiles(files);
            if (callback != null) {
                callback.onFailure(startTime, 700, e.getMessage(), this.url.toString());
            }
        } finally {
            // Only the output stream is closed here; it is closed whether or not the request
            // succeeded.
            if (ds != null) {
                try {
                    ds.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds one part header. For example, ("_json", "{}", false) gives "--" + BOUNDARY, CRLF, a
     * Content-Disposition line with name="_json", a blank line, then "{}" and CRLF. With
     * setFileName true, value is a path used only for the filename, and the header ends with the
     * blank line so the caller writes the file bytes.
     */
    private byte[] buildPart(String name, String value, boolean setFileName) {
        StringBuilder sb = new StringBuilder(String.format("--%s%s", BOUNDARY, LINE_END));

        if (setFileName) {
            sb.append(String.format("Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"%s", name, fileName(value), LINE_END));
            sb.append(String.format("Content-Type: application/octet-stream%s", LINE_END));
            sb.append(LINE_END);
        } else {
            sb.append(String.format("Content-Disposition: form-data; name=\"%s\"%s", name, LINE_END));
            sb.append(LINE_END);
            sb.append(value + LINE_END);
        }

        // Encoded with the platform default charset.
        return sb.toString().getBytes();
    }

    /**
     * Joins the lines with their line breaks removed; on an I/O error it returns whatever was read
     * before the error.
     */
    private String readStream(InputStream is) {
        StringBuilder result = new StringBuilder();
        String line = null;
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(is));
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result.toString();
    }

    /**
     * Keeps only the text after the last '/'. "/a/b.gz" gives "b.gz", a path with no slash is
     * returned whole because -1 + 1 is 0, and a trailing slash gives "". Empty or null input gives
     * "unknow".
     */
    private String fileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "unknow";
        }
        return path.substring(Math.min(path.lastIndexOf('/') + 1, path.length()));
    }

    /**
     * The result of delete() is ignored, so a missing or locked file is skipped silently.
     */
    private void deleteFiles(String[] files) {
        for (int i = 0; i < files.length; i++) {
            File file = new File(files[i]);
            file.delete();
        }
    }

    private void deleteFiles(List<String> files) {
        for (String fName : files) {
            File file = new File(fName);
            file.delete();
        }
    }

    /**
     * Only the scheme string "http" selects PROTOCOL_HTTP; any other scheme, and a null url, give
     * PROTOCOL_HTTPS.
     */
    private int getProtocolType(URL url) {
        return (url != null && url.getProtocol().equals("http")) ? PROTOCOL_HTTP : PROTOCOL_HTTPS;
    }
}
