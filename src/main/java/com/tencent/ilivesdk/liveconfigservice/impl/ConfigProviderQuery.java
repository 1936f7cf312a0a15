/*
 * Requests configuration values for a list of keys from the config server and hands the parsed
 * result to the config center flagged true. The request URL is built on the calling thread, the
 * HTTP call is issued from the logic thread, and the reply is posted to the UI thread with this
 * instance as its ThreadCenter handler key. A reply is parsed only when the transport code,
 * retcode and nested result.ret are all 0.
 */
package com.tencent.ilivesdk.liveconfigservice.impl;

import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.http.HttpResponse;
import com.tencent.falco.utils.ThreadCenter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务配置项
 */
class ConfigProviderQuery implements ThreadCenter.HandlerKeyable {

    private static final String TAG = "ConfigProviderQuery";

    /**
     * 拉取默认配置
     */
    public void fetchDefaultConfigs() {
        // Asks for exactly the keys present in the built-in defaults for this client type and
        // environment.
        ConcurrentHashMap<String, String> configMap = CommonConfigDefaultData.loadDefaultConfig(Constant.getClientType(), Utils.isTestEnv());
        Enumeration<String> supportKeys = configMap.keys();

        List<String> keys = new ArrayList<>();

        while (supportKeys.hasMoreElements()) {
            keys.add(supportKeys.nextElement());
        }

        fetchServerConfigs(keys);
    }

    /**
     * 拉取配置
     *
     * @param configKeys config keys
     */
    public void fetchServerConfigs(List<String> configKeys) {

        // A null or empty list sends no request.
        if (configKeys == null || configKeys.isEmpty()) {
            return;
        }

        sendGetRequest(buildRequestUrl(configKeys), new OnCgiResponse() {
            @Override
            public void onResult(JSONObject json) {
                try {
                    int retCode = json.getInt("retcode");

                    if (retCode != 0) {
                        Utils.logD(TAG, "fetchServerConfigs-> ret = " + json.toString());
                        return;
                    }

                    JSONObject result = json.getJSONObject("result");
                    int ret = result.getInt("ret");
                    if (ret != 0) {
                        return;
                    }

                    // A missing result, datas or items field throws a JSONException, which the
                    // catch below logs, so nothing is delivered.
                    JSONObject jsonInfo = result.getJSONObject("datas");

                    JSONArray itemsArray = jsonInfo.getJSONArray("items");
                    ConfigModel configModel = Utils.parseConfigItems(itemsArray, true);

                    //分发配置
                    if (configModel != null) {
                        if (Constant.configCenter != null) {
                            Constant.configCenter.onDataComing(configModel, true);
                            Utils.logI(TAG, "fetchServerConfigs-> success ");
                        }
                    } else {
                        Utils.logI(TAG, "fetchServerConfigs-> success, but data is null");
                    }
                } catch (Exception e) {
                    Utils.logE(TAG, "fetchServerConfigs-> exception = " + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    private String buildRequestUrl(List<String> configKeys) {
        String httpUrl = "";
        // The test host is picked when the app reports the test server environment. The
        // live.config.server system property, when set and non-empty, replaces scheme, host and
        // port for either environment while the path stays the same.
        if (Utils.isTestEnv()) {
            httpUrl = "https://test.config-service.example/cgi-bin/now/web//version/rpc_get_live_platform_config";
        } else {
            httpUrl = "https://config-service.example/cgi-bin/now/web//version/rpc_get_live_platform_config";
        }
        // Setting: the config server's base address (scheme, host and port), in place of the hosts above.
        String server = System.getProperty("live.config.server");
        if (server != null && !server.isEmpty()) {
            httpUrl = server + "/cgi-bin/now/web//version/rpc_get_live_platform_config";
        }

        // config_key and client_infos carry URL-encoded JSON arrays; for keys a and b the
        // config_key value is the encoding of ["a","b"].
        String query = "";
        query += "?client_type=" + Constant.getClientType() + "&" + "flag=0";
        query += "&config_key=" + encodeConfigKeys(configKeys);
        query += "&client_infos=" + buildClientInfos();

        return httpUrl + query;
    }

    /**
     * Blank or duplicate keys are passed through as given.
     */
    private String encodeConfigKeys(List<String> keys) {
        JSONArray configs = new JSONArray();
        for (String item : keys) {
            configs.put(item);
        }

        try {
            return URLEncoder.encode(configs.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Identifies the caller with one entry {client_identified_name: "uid",
     * client_identified_value: uid}, where the id is written as a decimal string and is 0 when
     * nobody is logged in.
     */
    private String buildClientInfos() {
        JSONArray uids = new JSONArray();

        try {
            JSONObject jsonUid = new JSONObject();
            jsonUid.put("client_identified_name", "uid");
            jsonUid.put("client_identified_value", String.valueOf(Utils.getCurUid()));
            uids.put(jsonUid);
        } catch (JSONException e) {

        }

        try {
            return URLEncoder.encode(uids.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * No request is made, and the callback never runs, when the adapter or its HTTP interface is
     * missing. Exceptions thrown while issuing the request are printed and swallowed.
     */
    private void sendGetRequest(final String url, final OnCgiResponse callback) {
        ThreadCenter.postLogicTask(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpInterface http = null;
                    if (Constant.adapter != null) {
                        http = Constant.adapter.getHttp();
                    }

                    if (http == null) {
                        return;
                    }

                    Utils.logI(TAG, "request url = " + url);

                    http.get(url, new HttpResponse() {
                        @Override
                        public void onResponse(int code, final JSONObject object) {
                            // A non-zero transport code, a null body or a non-zero retcode drops
                            // the reply without calling back.
                            if (code != 0 || object == null) {
                                return;
                            }

                            int resultCode = object.optInt("retcode");
                            if (resultCode != 0) {
                                return;
                            }

                            ThreadCenter.postUITask(ConfigProviderQuery.this, new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(object);
                                }
                            });
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives the full response object on the UI thread, already known to carry retcode 0.
     */
    interface OnCgiResponse {
        void onResult(JSONObject response);
    }
}
