/*
 * Posts a JSON object as an application/json body over HTTPS, using the socket factory from
 * SslUtil and the verifier from HostnameVerifierUtil. It then logs either the response body or the
 * status code. Neither outcome is passed back to a caller.
 */
package com.tencent.eventcon.network;

import android.os.Handler;

import com.tencent.eventcon.util.Logger2;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * 以application/json通过https上传json数据，并记录响应
 */
public class JsonUploadTask implements Runnable {
    public static final String TAG = "JsonUploadTask";

    private URL url = null;
    private JSONObject json;
    private UploadDispatcher.UploadCallback2 callback;
    private Handler handler;

    public JsonUploadTask(
            URL url,
            JSONObject json,
            UploadDispatcher.UploadCallback2 callback,
            Handler handler) {
        this.url = url;
        this.json = json;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void run() {
        // A null url or json returns before any network work.
        if (url == null || json == null) {
            return;
        }

        DataOutputStream ds = null;

        try {
            // The connection is cast to HttpsURLConnection below without a check, so url must use
            // https; a ClassCastException is caught by neither handler and leaves run().
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Connection", "Keep-Alive");

            ((HttpsURLConnection) conn).setSSLSocketFactory(SslUtil.getSocketFactory());
            ((HttpsURLConnection) conn).setHostnameVerifier(HostnameVerifierUtil.getVerifier());
            ((HttpsURLConnection) conn).connect();

            ds = new DataOutputStream(conn.getOutputStream());
            // Encoded with the platform default charset and written in a single call before the
            // flush.
            byte[] _json = json.toString().getBytes();
            ds.write(_json, 0, _json.length);
            ds.flush();

            // Blocks until the server answers or the 30-second read timeout expires.
            int respCode = conn.getResponseCode();
            // Only a 200 response has its body read; every other status is only logged.
            if (respCode == 200) {
                String resp = readStream(conn.getInputStream());
                Logger2.log(TAG, resp);
            } else {
                Logger2.log(TAG, "error code is " + respCode);
            }
        } catch (ProtocolException e) {
            // ProtocolException is a subclass of IOException, so it has to be caught first; both
            // are only logged.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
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
}
