/*
 * Gives the H5 page its reporting fields: getReportFiled gathers the SDK's common report
 * parameters and the host's report data on a worker pool and returns them in one JS callback. Each
 * instance owns a five-thread pool that is created in the constructor and shut down in
 * onJsDestroy, so calls must stop once the module is destroyed.
 */
package com.tencent.ilivesdk.webcomponent.js;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.hostproxy.HostReportInterface;
import com.tencent.ilivesdk.webcomponent.WebComponentManager;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 给H5返回上报相关内容
 */

public class ReportJavascriptInterface extends BaseJSModule {
    public static final String TAG = "AppJavascriptInterface";
    /**
     * Created per instance in the constructor; after onJsDestroy shuts it down, submit throws
     * RejectedExecutionException.
     */
    protected ExecutorService mWebDataThreadPool;

    public ReportJavascriptInterface(BaseWebClient webClient) {
        super(webClient);
        if (mWebDataThreadPool == null) {
            mWebDataThreadPool = Executors.newScheduledThreadPool(5);
            LogUtil.i(TAG, "AppJavascriptInterface mWebDataThreadPool is null, create");
        }
    }

    @NewJavascriptInterface
    public void getReportFiled(final Map<String, String> arg) {
        final String callback = arg.get("callback");//"callback"-回调function

        final HostReportInterface hostReportInterface = WebComponentManager.getInstance().getHostProxy().getReportInterface();
        final DataReportInterface dataReportInterface = WebComponentManager.getInstance().getWebComponentAdapter().getDataReportInterface();
        // If either the host or the adapter has no report interface, the method returns without
        // answering the page.
        if (hostReportInterface == null || dataReportInterface == null) {
            return;
        }

        mWebDataThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Common parameters become top-level result keys, while host data is nested as one
                // JSON object under "media_comn_kv"; a null or empty host map leaves that key out.
                // For example, common {uid:"1"} and host {room:"9"} give uid="1" and
                // media_comn_kv={"room":"9"}.
                JSCallDispatcher builder = JSCallDispatcher.with(mWebClient.getJsSender())
                        .callback(callback)
                        .errCode(0);
                Map<String, String> commonParams = dataReportInterface.getCommonReportParam();
                if (commonParams != null) {
                    for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                        builder.addResultKV(entry.getKey(), entry.getValue());
                    }
                }
                final Map<String, String> hostData = hostReportInterface.getHostReportData();
                if (hostData != null && hostData.size() > 0) {
                    JSONObject jsonObject = new JSONObject();
                    for (Map.Entry<String, String> entry : hostData.entrySet()) {
                        // An entry that JSONObject rejects is printed and skipped, and the
                        // remaining entries are still sent.
                        try {
                            jsonObject.put(entry.getKey(), entry.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    builder.addResultKV("media_comn_kv", jsonObject);
                }
                builder.dispatcher();
            }
        });
    }

    @Override
    public String getName() {
        return "report";
    }

    @Override
    public void onJsCreate() {
    }

    @Override
    public void onJsDestroy() {
        if (mWebDataThreadPool != null) {
            mWebDataThreadPool.shutdown();
        }
    }
}
