/*
 * Uploads a set of event files as one streamed multipart/form-data POST, and reports the outcome
 * through an UploadCallback2. The first run drops empty or missing files, gzips each remaining
 * file to a ".gz" sibling and opens a stream on it. It also prepares the boundary strings and a
 * closing "_json" part that carries the common parameters. Each run then sends every gz file in
 * chunks, reads the reply and passes it to shouldRetry, treating a true result as success. After a
 * failure the gz files are deleted and, while retryCount is above zero, the task reposts itself on
 * the same Handler after five minutes.
 */
package com.tencent.eventcon.network;

import android.os.Handler;
import android.text.TextUtils;

import com.tencent.eventcon.enums.EntranceCode;
import com.tencent.eventcon.util.FileUtil;
import com.tencent.eventcon.util.Logger;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * 网络层: 上传文件的任务
 */
@Deprecated
public class FileUploadTask extends RetryableTask {
    public static final int PROTOCOL_HTTP = 0;
    public static final int PROTOCOL_HTTPS = 1;
    /**
     * The Content-Type header set in run repeats this boundary as a literal string, so both must
     * change together.
     */
    private static final String BOUNDRY = "27182818284590452353602874713526";
    private static final String MULTIPART_CONTENT_TYPE = "multipart/form-data;boundary=" + BOUNDRY;
    /**
     * 1 MiB. Used both as the chunk size for streaming mode and as the cap on each read buffer.
     */
    private static final int CHUNK_SIZE = 1024 * 1024;
    private static final String TAG = "FileUploadRunnable";
    private URL url = null;//上传目标
    private JSONObject json = null;//公参
    private String files[] = null;//事件文件
    /**
     * headerParamSpliter, subParamSpliter and tailParamSpliter are filled by onFirstTime and stay
     * empty until it succeeds.
     */
    private String headerParamSpliter = null;
    private String subParamSpliter = null;
    private String tailParamSpliter = null;
    private File fileList[] = null;//临时生成的gz打包文件
    private FileInputStream fileInputStreamList[] = null;
    /**
     * While this is above zero, failure callbacks are held back and run schedules another attempt,
     * decrementing it each time.
     */
    private int retryCount = 0;
    private UploadDispatcher.UploadCallback2 callback = null;
    private int currentTimes = -1;
    private Handler handler = null;
    /**
     * Set on the first run, so file preparation happens once and on the Handler's thread rather
     * than the constructor's.
     */
    private boolean isFirstTime = false;
    private int protocolType = PROTOCOL_HTTPS;

    /**
     * @param url      上传目标
     * @param files    事件文件
     * @param json     公参
     * @param callback 回调
     */
    public FileUploadTask(final URL url, final String files[], final JSONObject json, final UploadDispatcher.UploadCallback2 callback, Handler handler) {
        this.url = url;
        this.files = files;
        this.json = json;
        this.callback = callback;
        this.handler = handler;
    }


    /**
     * Returns false when no usable file remains or a stream cannot be opened, and run then stops
     * without calling the callback. Example: with files {"a","b"} where "b" is empty, files
     * becomes {"a"} and only "a.gz" is created.
     */
    private boolean onFirstTime() {
        Logger.d(TAG, "origin before:" + files.length);

        ArrayList<String> validList = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            File file = new File(files[i]);
            // File.length() returns 0 for a file that does not exist, so missing files are dropped
            // here too.
            if (file.length() > 0) {
                validList.add(files[i]);
                Logger.d(TAG, "length>0");
            } else {
                Logger.d(TAG, "length<=0");
            }
        }
        this.files = validList.toArray(new String[0]);
        // 以上步骤已过滤掉无效文件

        Logger.d(TAG, "origin after:" + files.length);


        // 开始构建上传请求
        if (files.length > 0) {
            fileList = new File[files.length];
            fileInputStreamList = new FileInputStream[files.length];

            for (int i = 0; i < files.length; i++) {
                String tmpPath = files[i] + ".gz";
                // fileList and fileInputStreamList are filled by the same index as files, and run
                // depends on that pairing.
                FileUtil.gzipFile(files[i], tmpPath);
                fileList[i] = new File(tmpPath);

                try {
                    //文件上传有别于小数据,需提前创建资源句柄,遇到异常直接取消本次上传
                    fileInputStreamList[i] = new FileInputStream(fileList[i]);
                } catch (Exception e) {
                    // Releases whatever was opened and deletes the gz files, so a failed
                    // preparation leaves no temporary files behind.
                    closeSrcStream(true);
                    return false;
                }
            }

            //创建完文件流后开始创建表单普通数据请求部分
            protocolType = getProtocolType(url);
            StringBuilder stringBuilder = new StringBuilder(512);
            // The body is laid out as headerParamSpliter, then for each file its disposition line,
            // its bytes and subParamSpliter, then tailParamSpliter. The separator written after
            // the last file therefore opens the "_json" part.
            stringBuilder.append("--").append(BOUNDRY).append("\r\n");//头部
            headerParamSpliter = stringBuilder.toString();

            stringBuilder.delete(0, stringBuilder.length());
            stringBuilder.append("\r\n--").append(BOUNDRY).append("\r\n");//多部分之间的分割符
            subParamSpliter = stringBuilder.toString();

            stringBuilder.delete(0, stringBuilder.length());
            stringBuilder
                    .append("Content-Disposition: form-data; name=\"_json\"\r\n\r\n")
                    .append(json.toString()).append("\r\n")
                    .append("--")
                    .append(BOUNDRY)
                    .append("--")
                    .append("\r\n");
            // The tail ends with "--" + boundary + "--\r\n", which closes the multipart body.
            tailParamSpliter = stringBuilder.toString();
            return true;
        }
        return false;
    }

    /**
     * 释放文件句柄, 失败时删除gz临时文件
     */
    private void closeSrcStream(boolean isFailed) {
        try {
            if (fileInputStreamList != null) {
                for (final FileInputStream fileInputStream : fileInputStreamList) {
                    fileInputStream.close();
                }
            }
            if (isFailed && fileList != null) {
                for (final File file : fileList) {
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取单个文件上传请求的文件头部
     */
    private String getFileHeaderParamSpliter(final String fileName) {
        // The part is named "files" and carries the gz name, for example "a.gz" for source file
        // "a".
        return new StringBuilder(512)
                .append("Content-Disposition: form-data; name=\"files\"; filename=\"")
                .append(fileName).append("\"")
                .append("\r\n\r\n").toString();
    }

    @Override
    public void run() {
        //再次确认仅在文件上传异步线程中生成文件对象或资源句柄
        if (!isFirstTime) {
            isFirstTime = true;
            if (!onFirstTime()) {
                return;
            }
        }

        boolean isSucceed = false;
        // With no open streams nothing is sent, and only the gz files are removed.
        if (fileInputStreamList == null || fileInputStreamList.length == 0) {//无文件数据需上传，直接删除临时文件
            closeSrcStream(true);
            return;
        }

        long startTime = System.currentTimeMillis();
        HttpURLConnection conn = null;
        DataOutputStream ds = null;
        try {

            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(EventReporter.TIMEOUT_MS);
            conn.setReadTimeout(EventReporter.TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            // Chunked streaming sends the body without a Content-Length, so the whole payload
            // never has to be held in memory.
            conn.setChunkedStreamingMode(CHUNK_SIZE);//使用流模式上传

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=27182818284590452353602874713526");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Connection", "close");

            // getProtocolType treats any scheme other than "http" as HTTPS, and only then is the
            // connection cast to HttpsURLConnection.
            if (protocolType == PROTOCOL_HTTPS) {
                //https相关
                ((HttpsURLConnection) conn).setSSLSocketFactory(SslUtil.getSocketFactory());
                ((HttpsURLConnection) conn).setHostnameVerifier(HostnameVerifierUtil.getVerifier());
                ((HttpsURLConnection) conn).connect();
            }

            ds = new DataOutputStream(conn.getOutputStream());
            if (fileInputStreamList.length > 0) {
                ds.writeBytes(headerParamSpliter);

                for (int i = 0; i < fileInputStreamList.length; ++i) {
                    ds.writeBytes(getFileHeaderParamSpliter(fileList[i].getName()));
                    // available() is only an estimate. The buffer is sized from the first
                    // estimate, capped at CHUNK_SIZE, and the loop ends when read returns 0 or -1.
                    int count = Math.min(fileInputStreamList[i].available(), CHUNK_SIZE);

                    byte[] buffer = new byte[count];

                    int length = fileInputStreamList[i].read(buffer, 0, count);
                    while (length > 0) {
                        try {
                            ds.write(buffer, 0, count);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                        count = Math.min(fileInputStreamList[i].available(), CHUNK_SIZE);
                        length = fileInputStreamList[i].read(buffer, 0, count);
                    }

                    ds.writeBytes(subParamSpliter);
                    Logger.d(TAG, "File_Upload" + ": " + fileList[i].getName());
                }
            }

            ds.writeBytes(tailParamSpliter);
            // Asking for the input stream finishes the request. The reply body is read as a string
            // for shouldRetry.
            InputStream in = new BufferedInputStream(conn.getInputStream());
            String msg = NetworkMonitor.readStreamToString(in);
            Logger.d(TAG, "File_Upload_Resp: " + msg);

            // True means success: either the reply body is empty or its code is anything other
            // than too-many-requests. A failure is reported only when no retries are left.
            isSucceed = shouldRetry(msg);
            if (callback != null) {
                if (isSucceed) {
                    callback.onSuccess();
                } else if (retryCount <= 0) {
                    callback.onFailure(startTime, EventReporter.CODE_FAILURE, msg, url.toString());
                }
            }
        } catch (Exception e) {
            // The reply body is read from the error stream for the failure message. If that read
            // also throws, for example because conn is null, the inner catch reports the read
            // error no matter what retryCount is.
            try {
                InputStream in = new BufferedInputStream(conn.getErrorStream());
                String msg = NetworkMonitor.readStreamToString(in);
                e.printStackTrace();
                if (callback != null && retryCount <= 0) {
                    callback.onFailure(startTime, EventReporter.CODE_ERROR, msg, url.toString());
                }
            } catch (Exception readError) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailure(startTime, EventReporter.CODE_ERROR, readError.toString(), url.toString());
                }
            }
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError clears the remaining retries so the task is not posted again.
            retryCount = 0;
            if (callback != null) {
                callback.onFailure(startTime, EventReporter.CODE_OUT_OF_MEMORY, "OutOfMemoryError ", url.toString());
            }

        } catch (Throwable e) {
            e.printStackTrace();
            // Any other throwable clears the retries and calls no callback.
            retryCount = 0;
        } finally {

            if (ds != null) {
                try {
                    ds.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A retry reposts this same object. Because isFirstTime stays true, onFirstTime is not run
        // again.
        if (!isSucceed) {
            //上传文件失败及时删除本地打包文件
            closeSrcStream(true);
            if (retryCount > 0) {
                currentTimes++;
                retryCount--;
                handler.postDelayed(this, 5 * 60 * 1000);
                //next retry after 5 minutes
            }

        } else {
            //上传文件成功时释放文件句柄资源
            closeSrcStream(false);
        }
    }

    @Override
    public boolean shouldRetry(String msg) {
        try {
            if (TextUtils.isEmpty(msg)) {
                // 无响应内容时返回true
                return true;
            }

            JSONObject obj = new JSONObject(msg);
            int ret = obj.getInt("code");
            if (ret == 1410)
                Logger.d("error", "code:" + ret);
            else if (ret == 1400)
                Logger.d("error", "code:" + ret);
            else
                Logger.d("error", "code:" + ret);

            // 仅当服务器返回请求次数超限时返回false
            return ret != EntranceCode.TOO_MANY_REQUESTS.getSeq();

        } catch (Exception ignored) {
        }

        // 响应解析失败时返回false
        return false;
    }

    /**
     * Example: "http" gives PROTOCOL_HTTP, while "https" or a null url gives PROTOCOL_HTTPS.
     */
    private int getProtocolType(URL url) {
        return (url == null || !url.getProtocol().equals("http")) ? PROTOCOL_HTTPS : PROTOCOL_HTTP;
    }
}
