/*
 * HTTP client contract: init gives an adapter for logging and monitor reporting. GET and POST come
 * in header, JSON and form variants and answer through HttpResponse with a code and JSON object.
 * Download and upload have their own callbacks.
 */
package com.tencent.falco.base.libapi.http;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.datareport.MonitorReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

import org.json.JSONObject;

import java.util.Map;

public interface HttpInterface extends ServiceBaseInterface {
    void init(HttpComponentAdapter config);

    void get(String url, HttpResponse response);

    void get(String url, Map<String, String> headers, HttpResponse response);

    void post(String url, Map<String, String> headers, HttpResponse response);

    /**
     * JSON body variant; it takes no header map.
     */
    void post(String url, JSONObject jsonParams, HttpResponse response);

    void post(String url, Map<String, String> headers, Map<String, String> mapParams, HttpResponse response);

    void download(String url, Map<String, String> headers, String filePath, DownloadCallback callback);

    void upload(String url, Map<String, String> headers, Map<String, String> mapParams, UploadCallback callback);

    interface HttpComponentAdapter {
        LogInterface getLog();

        MonitorReportInterface getMonitorReporter();
    }
}
