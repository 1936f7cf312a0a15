/*
 * Sends ad HTTP requests described by an AdHttpJob over HttpURLConnection. getHttpJson issues a
 * GET or JSON POST with retries, marks timing phases on an AdHttpResponse and stores the body
 * text. ping sends a request, with an optionally gzipped body, and reports only whether the status
 * is below 400. Both disconnect on every exit path and pass the final response code and elapsed
 * time to AdHttpRecReport, where 0 means an exception occurred.
 */
package com.tencent.qqsports.tads.common.util;

import com.tencent.qqsports.tads.common.AdAppInfoManager;
import com.tencent.qqsports.tads.common.http.AdHttpJob;
import com.tencent.qqsports.tads.common.http.AdHttpResponse;
import com.tencent.qqsports.tads.common.report.AdHttpRecReport;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

/**
 * 类AdHttpUtils的实现描述：请求工具
 */

public class AdHttpUtil {
    private static final String TAG = "AdHttpUtils";
    /**
     * 发起请求，获得返回数据
     *
     * @param paramsJob 请求内容
     * @return 返回数据
     */
    public static AdHttpResponse getHttpJson(AdHttpJob paramsJob) {
        // A null job or a URL that AdCommonUtil.isHttp rejects returns null without any report.
        if (paramsJob == null || !AdCommonUtil.isHttp(paramsJob.url)) {
            return null;
        }
        URL url;
        HttpURLConnection urlConn = null;
        DataOutputStream wr = null;
        InputStream inputStream = null;
        String sendJson = AdStrUtil.nonNullString(paramsJob.body);
        // retryTime is the total number of attempts: with 3 the loop runs at most three times, and
        // with 0 or 1 a failure is not retried because the pre-decrement reaches 0 or less.
        int iRetryTimes = paramsJob.retryTime;
        boolean needRetry;
        int responseCode = -1;
        long startTime = System.currentTimeMillis();
        AdHttpResponse response = new AdHttpResponse();
        try {
            url = new URL(paramsJob.url);
            do {
                needRetry = false;
                try {
                    // Reset on each attempt, so the reported duration covers only the last
                    // attempt.
                    startTime = System.currentTimeMillis();
                    // The response marks run in order: start, connect, send, response, transmit; a
                    // failure skips the later calls for that attempt.
                    response.onStart();
                    urlConn = (HttpURLConnection) url.openConnection();
                    urlConn.setRequestProperty("Accept", "application/json");
                    if (paramsJob.isPost) {
                        urlConn.setRequestMethod("POST");
                        urlConn.setRequestProperty("Charset", "UTF-8");
                        urlConn.setRequestProperty("Content-Type", "application/json");
                    } else {
                        urlConn.setRequestMethod("GET");
                    }
                    urlConn.setConnectTimeout(paramsJob.timeout);
                    urlConn.setReadTimeout(paramsJob.timeout);
                    if (paramsJob.isPost) {
                        urlConn.setDoOutput(true);
                        // getOutputStream opens the connection, so every request property must be
                        // set before this point.
                        wr = new DataOutputStream(urlConn.getOutputStream());
                    }
                    response.onConnect();
                    if (paramsJob.isPost) {
                        wr.write(sendJson.getBytes());
                        wr.flush();
                    }
                    response.onSend();
                    inputStream = urlConn.getInputStream();
                    response.onResponse();
                    if (inputStream != null) {
                        // readInputStreamAsString drops line terminators, so a multi-line body
                        // comes back as one line.
                        response.response = AdIO.readInputStreamAsString(inputStream);
                    }
                    response.onTransmit();
                    // HttpURLConnection throws from getInputStream on a 4xx/5xx status, so such
                    // replies reach the catch and are recorded as 0, not as their real code.
                    responseCode = urlConn.getResponseCode();
                } catch (Throwable e) {
                    needRetry = (--iRetryTimes > 0);
                    // If the last attempt fails, the caller still gets the response object, with
                    // only the fields set before the failure.
                    responseCode = 0;
                    if (needRetry) {
                        // 重试前先释放本次的流和连接
                        AdIO.close(inputStream);
                        AdIO.closeConnection(urlConn);
                        ALog.getInstance().e(TAG, "lview retryTimes " + iRetryTimes + e);
                    }
                }
            } while (needRetry);

        } catch (Throwable e) {
            ALog.getInstance().e("lview getHttpJson:" + e.getLocalizedMessage());
            responseCode = 0;
        } finally {
            AdIO.closeConnection(urlConn);
            AdIO.close(inputStream);
            // Runs once per call, not per attempt, including when the URL fails to parse.
            AdHttpRecReport.doHttpRecReport(paramsJob, responseCode, System.currentTimeMillis() - startTime);
        }
        return response;
    }

    /**
     * Returns true only for a status from 0 to 399; no network, a bad URL, an exception or a
     * 4xx/5xx status all give false.
     */
    public static boolean ping(AdHttpJob paramsJob) {
        if (!AdAppInfoManager.getInstance().isNetworkAvailable()) {
            return false;
        }
        if (paramsJob == null || !AdCommonUtil.isHttp(paramsJob.url)) {
            return false;
        }
        URL url;
        HttpURLConnection urlConn = null;
        long startTime = System.currentTimeMillis();
        int responseCode = -1;
        try {
            url = new URL(paramsJob.url);
            urlConn = (HttpURLConnection) url.openConnection();
            // Fixed 30-second timeouts; the job's own timeout is not used by ping.
            urlConn.setConnectTimeout(30 * 1000);
            urlConn.setReadTimeout(30 * 1000);
            if (paramsJob.isPost) {
                urlConn.setRequestMethod("POST");
                urlConn.setRequestProperty("Accept", "application/json");
                urlConn.setRequestProperty("Charset", "UTF-8");
                // Inner pings are labelled form-encoded and others JSON; the body string is sent
                // unchanged in both cases.
                if (paramsJob.isInnerPing) {
                    urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                } else {
                    urlConn.setRequestProperty("Content-Type", "application/json");
                }

                if (paramsJob.useGZip) {
                    urlConn.setRequestProperty("Content-Encoding", "gzip");
                }

                DataOutputStream wr;
                String sendJson = paramsJob.body;
                if (sendJson != null) {
                    urlConn.setDoOutput(true);
                    wr = new DataOutputStream(urlConn.getOutputStream());
                    if (paramsJob.useGZip) {
                        ALog.getInstance().v("gzip:", sendJson);
                        // Closing the GZIP stream writes its trailer and also closes wr, so the
                        // later close of wr has nothing left to do.
                        GZIPOutputStream gzip = new GZIPOutputStream(wr);
                        gzip.write(sendJson.getBytes());
                        gzip.flush();
                        AdIO.close(gzip);
                    } else {
                        wr.write(sendJson.getBytes());
                        wr.flush();
                    }
                    AdIO.close(wr);
                }

            } else {
                urlConn.setConnectTimeout(30 * 1000);
                urlConn.setReadTimeout(30 * 1000);
                urlConn.setRequestMethod("GET");
            }
            urlConn.connect();
            responseCode = urlConn.getResponseCode();
            // Success is reported here before returning; the finally block still disconnects.
            if (responseCode > -1 && responseCode < 400) {
                AdHttpRecReport.doHttpRecReport(paramsJob, responseCode, System.currentTimeMillis() - startTime);
                return true;
            }
        } catch (Throwable e) {
            responseCode = 0;
        } finally {
            AdIO.closeConnection(urlConn);
        }
        // Reached for 4xx/5xx statuses, reported with their own code, and for exceptions, reported
        // with 0.
        AdHttpRecReport.doHttpRecReport(paramsJob, responseCode, System.currentTimeMillis() - startTime);
        return false;
    }
}
