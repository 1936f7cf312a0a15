/*
 * Adapts an OkHttp callback to an HttpResponse listener, turning each network outcome into a
 * (code, JSON object) pair delivered on the Android main thread. Each outcome and its elapsed time
 * also go to the adapter's monitor reporter when one exists. Codes are -1 for a network failure,
 * the HTTP status for a non-2xx reply, and 0 for a 2xx reply with the body parsed as a JSON
 * object.
 */
package com.tencent.falco.base.http;

import android.os.Handler;
import android.os.Looper;

import com.tencent.falco.base.libapi.datareport.MonitorReportInterface;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.http.HttpResponse;
import com.tencent.falco.base.libapi.log.LiveLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class CommonCallback implements Callback {

    private final String url;
    /**
     * OkHttp invokes callbacks on its own worker threads, so every listener call is posted through
     * this main-looper handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HttpResponse response;
    private final long startTime;
    private final MonitorReportInterface monitorReporter;

    public CommonCallback(final String url, HttpResponse response, HttpInterface.HttpComponentAdapter adapter) {
        // Timing starts when the callback is built, which HttpComponent does before building and
        // enqueuing the request, so costTime also covers queue wait.
        this.startTime = System.currentTimeMillis();
        this.url = url;
        this.response = response;
        monitorReporter = adapter.getMonitorReporter();
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        final long costTime = System.currentTimeMillis() - startTime;
        if (response != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CommonCallback.this.response.onResponse(-1, null);
                }
            });
        }

        if (monitorReporter != null) {
            // The failure is reported to the monitor even when no listener was given.
            monitorReporter.onHttpRequestError(url, costTime, -1, e.getMessage());
        }
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        final long costTime = System.currentTimeMillis() - startTime;
        // isSuccessful covers codes 200 to 299; any other code gives the listener that status and
        // a null object.
        if(!response.isSuccessful()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The parameter named response shadows the field, hence the qualified
                    // CommonCallback.this.response for the listener.
                    if (CommonCallback.this.response != null) {
                        CommonCallback.this.response.onResponse(response.code(), null);
                    }
                }
            });

            if (monitorReporter != null) {
                monitorReporter.onHttpRequestError(url, costTime,
                        response.code(), "http request error, code = " + response.code());
            }
            // The body is never read on this path, so it is closed explicitly.
            if (response.body() != null) {
                response.body().close();
            }
            return;
        }

        String result = "";
        if (response.body() != null) {
            // string() reads the whole body into memory and closes it.
            result = response.body().string();
            LiveLogger.i("CommonCallback", "onResponse result = " + result);
        }

        if( this.response != null ) {

            JSONObject object = null;
            try {
                // A body that is empty or not a JSON object throws here; jsonResult is then null,
                // but the listener still receives code 0.
                object  = new JSONObject(result);
            } catch (JSONException e) {
                LiveLogger.onlineLogImmediately().e("Http请求JSON解析失败", "CommonCallback", "onResponse JSONException e = " + e);
            }
            final JSONObject jsonResult = object;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CommonCallback.this.response.onResponse(0, jsonResult);
                }
            });

            // Success is reported to the monitor only when a listener exists, unlike failures.
            if (monitorReporter != null) {
                monitorReporter.onRequestSuccess(url, costTime);
            }
        }
    }
}
