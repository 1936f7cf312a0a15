/*
 * Sends JSON requests over HttpURLConnection, either as a POST with a body or as a GET, and
 * returns the response body as one string, or null on failure. Each attempt opens a fresh
 * connection, and any exception starts another attempt until the retry limit is used up. The
 * shorter POST overloads all end in the five-argument version. The finally block disconnects the
 * connection left from the last attempt.
 */
package com.tencent.rewardedad.controller.utils;

import com.tencent.ams.xsad.rewarded.utils.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdHttpUtil {
    private static final String TAG = "AdHttpUtils";

    /**
     * Joins the lines with their line breaks dropped, so a body of "a\nb" comes back as "ab". The
     * reader decodes with the platform default charset.
     */
    public static String readInputStreamAsString(InputStream in) throws IOException {
        InputStreamReader inputStreamReader = new InputStreamReader(in);
        StringBuilder sb = new StringBuilder();
        BufferedReader bf = new BufferedReader(inputStreamReader);

        String inputLine = bf.readLine();
        while (inputLine != null) {
            sb.append(inputLine);
            inputLine = bf.readLine();
        }
        return sb.toString();
    }

    /**
     * Uses the one timeout for both the read and the connect limits, in milliseconds.
     */
    public static String getHttpJson(String address, String jsonObject, int timeout, int retryTimes) {
        return getHttpJson(address, jsonObject, timeout, timeout, retryTimes);
    }

    /**
     * Returns null without touching the network when either argument is null. It also returns null
     * when every attempt fails.
     */
    public static String getHttpJson(String address, String json, int readTimeout, int connectTimeout, int retryTimes) {
        if ((address == null) || (json == null)) {
            return null;
        }

        String resultStr = null;
        HttpURLConnection connection = null;
        try {
            // A malformed address throws here, before the loop, so the outer catch takes it: there
            // are no retries and the result is null.
            URL targetUrl = new URL(address);
            int retryCount = 0;

            // for retry
            boolean retry = true;
            // retryCount counts failed attempts, and a failure ends the loop only once it reaches
            // retryTimes. With retryTimes 2, the third failure finds 2 < 2 false and stops, so
            // there are at most three attempts.
            while (retry) {
                try {
                    Log.d(TAG, "getHttpJson, start request.");

                    connection = (HttpURLConnection) targetUrl.openConnection();
                    connection.setInstanceFollowRedirects(true);
                    //设置请求类型为 POST
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Accept", "application/json");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setConnectTimeout(connectTimeout);
                    connection.setReadTimeout(readTimeout);
                    // Must be true before getOutputStream, or the connection cannot carry a
                    // request body.
                    connection.setDoOutput(true);

                    long t1 = System.currentTimeMillis();
                    long d = System.currentTimeMillis() - t1;

                    Log.d(TAG, "getHttpJson, injectCookieIfNessary, delta: " + d);

                    // 开启输出流
                    DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                    // getBytes() encodes the body with the platform default charset.
                    wr.write(json.getBytes());
                    wr.flush();

                    // For HTTP error statuses HttpURLConnection throws here, so a 4xx or 5xx
                    // response counts as a failed attempt and is retried.
                    InputStream in = connection.getInputStream();
                    if (in != null) {
                        resultStr = readInputStreamAsString(in);
                    }

                    long t2 = System.currentTimeMillis();
                    long d2 = System.currentTimeMillis() - t2;

                    Log.d(TAG, "getHttpJson, saveCookieToCookieStore, delta: " + d2);

                    // success, stop retry
                    retry = false;
                } catch (Exception e) {
                    Log.e(TAG, "network error.", e);
                    // The next attempt starts at once, with no delay between tries.
                    if (retryCount < retryTimes) {
                        Log.d(TAG, "timeout, retryTimes " + retryCount);
                        retryCount++;
                    } else {
                        // retry times exceeds, stop retry
                        retry = false;
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "network error.", e);
        } finally {
            // Exceptions from disconnect are swallowed, so they cannot replace the result being
            // returned.
            if ((connection != null)) {
                try {
                    connection.disconnect();
                } catch (Throwable ee) {
                    // ignore
                }
            }
        }

        return resultStr;
    }

    public static String getHttpJson(String address, String jsonObject, int timeout) {
        // A default of 3 retries allows up to four attempts in total.
        return getHttpJson(address, jsonObject, timeout, 3);
    }

    /**
     * This GET variant sends no body but follows the same retry and null rules as the POST
     * version. It returns null for a null url.
     */
    public static String getHttpJson(String url, int timeout, int retryTimes) {
        if ((url == null)) {
            return null;
        }

        String resultStr = null;
        HttpURLConnection connection = null;
        try {
            URL targetUrl = new URL(url);
            int retryCount = 0;

            // for retry
            boolean retry = true;
            while (retry) {
                try {
                    Log.d(TAG, "getHttpJson, url: " + targetUrl);

                    connection = (HttpURLConnection) targetUrl.openConnection();
                    connection.setInstanceFollowRedirects(true);
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Accept", "application/json");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);

                    InputStream in = connection.getInputStream();
                    if (in != null) {
                        resultStr = readInputStreamAsString(in);
                    }
                    // success, stop retry
                    retry = false;
                } catch (Exception e) {
                    Log.e(TAG, "getHttpJson, network error.", e);
                    if (retryCount < retryTimes) {
                        Log.d(TAG, "getHttpJson, timeout, retryTimes " + retryCount);
                        retryCount++;
                    } else {
                        // retry times exceeds, stop retry
                        retry = false;
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "getHttpJson, network error.", e);
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Throwable ee) {
                    // ignore
                }
            }
        }
        return resultStr;
    }
}
