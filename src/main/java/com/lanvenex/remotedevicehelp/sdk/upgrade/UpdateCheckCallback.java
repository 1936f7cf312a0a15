/*
 * Parses the upgrade service's reply and passes its download link and MD5 to PluginTools.download.
 * An empty reply, a non-zero or missing result code, malformed JSON and transport errors are only
 * logged.
 */
package com.lanvenex.remotedevicehelp.sdk.upgrade;

import android.text.TextUtils;

import com.lanvenex.aiagent.base.utils.AppContext;
import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.remotedevicehelp.sdk.utils.RtNetworkHelp;

import org.json.JSONObject;

// Handles the upgrade check response and starts the plugin download when a link is returned.
class UpdateCheckCallback implements RtNetworkHelp.CallbackData<String> {
    PluginTools tools;

    public UpdateCheckCallback(PluginTools tools) {
        this.tools = tools;
    }

    @Override
    public void onSuccess(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject object = new JSONObject(s);
                // ret starts at -1, so a reply without a result object, or without ret, counts as
                // a failure; e.g. {"result":{"ret":0},"data":{...}} passes this check.
                int ret = -1;
                JSONObject result = object.optJSONObject("result");
                if (result != null) {
                    ret = result.optInt("ret", -1);
                }
                if (ret == 0) {
                    // ret 0 with no data object does nothing and logs nothing.
                    JSONObject data = object.optJSONObject("data");
                    if (data != null) {
                        // optString yields an empty string for absent keys. A missing link is
                        // therefore logged as no update, while a missing md5 is passed to download
                        // as empty text.
                        String downloadLink = data.optString("download_link");
                        String md5 = data.optString("md5");
                        if (!TextUtils.isEmpty(downloadLink)) {
                            tools.download(AppContext.get(), downloadLink, md5);
                        } else {
                            ICLog.info("PluginTools", "result no plugin udate");
                        }
                    }
                } else {
                    ICLog.info("PluginTools", "checkUpdateFailed ret=" + ret);
                }
            } catch (Exception e) {
                ICLog.error("PluginTools", "checkNeedUpdate error: " + e.getMessage());
            }
        } else {
            ICLog.warn("PluginTools", "result plugin onSuccess is null");
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        ICLog.warn("PluginTools", "result plugin onFailed:" + errorCode + " msg:" + errorMsg);
    }

}
