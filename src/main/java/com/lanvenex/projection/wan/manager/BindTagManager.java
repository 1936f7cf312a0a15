/*
 * Keeps a process-wide list of binding tags, one per tag type. refresh asks the check-time
 * endpoint for the gateway IP. When the reported IP differs from the last one seen, it stores an
 * ssid tag combining the current Wi-Fi SSID and that IP, replacing any earlier ssid tag.
 */
package com.lanvenex.projection.wan.manager;

import android.text.TextUtils;

import com.lanvenex.aiagent.base.net.NetworkUtils;
import com.lanvenex.aiagent.base.utils.AppContext;
import com.lanvenex.projection.wan.https.BaseResponse;
import com.lanvenex.projection.wan.https.HttpsHelper;
import com.lanvenex.projection.wan.https.IResponseCallback;
import com.lanvenex.projection.wan.https.request.GatewayIPRequest;
import com.lanvenex.projection.wan.websocket.entity.Tag;
import com.tencent.qqlive.core.RespErrorData;

import java.util.concurrent.CopyOnWriteArrayList;

public class BindTagManager {

    private String gatewayIp = "";
    private String ssid = "";

    /**
     * Null until the first addTag call, so getTags can return null before then.
     */
    private CopyOnWriteArrayList<Tag> tags;

    private BindTagManager() {}

    /**
     * The holder class defers creating the singleton until getInstance first runs, relying on
     * class initialization for one-time construction.
     */
    private static class BindTagManagerHolder {
        protected static final BindTagManager INSTANCE = new BindTagManager();
    }

    public static BindTagManager getInstance() {
        return BindTagManagerHolder.INSTANCE;
    }

    public CopyOnWriteArrayList<Tag> getTags() {
        return tags;
    }

    public void addTag(Tag tag) {
        if (tags == null) {
            tags = new CopyOnWriteArrayList<>();
        }
        if (tag == null) {
            return;
        }

        // Removing inside the loop is allowed because the copy-on-write iterator walks a snapshot;
        // the break limits it to one replacement.
        for (Tag t: tags) {
            // type值相同的tag进行替换
            if (TextUtils.equals(t.type, tag.type)) {
                tags.remove(t);
                break;
            }
        }
        tags.add(tag);
    }

    public void refresh() {
        requestGatewayIp();
    }

    private void requestGatewayIp() {
        GatewayIPRequest request = new GatewayIPRequest();
        IResponseCallback<String> callback = new IResponseCallback<String>() {
            @Override
            public void onFailure(RespErrorData respError) {

            }

            @Override
            public void onSuccess(String ipAddress, boolean isFromCache) {
                // gatewayIp starts empty, so an empty result from a failed XML parse changes
                // nothing, while a first result X adds the tag value ssid+"+"+X.
                if (!TextUtils.equals(gatewayIp, ipAddress)) {
                    gatewayIp = ipAddress;
                    ssid = NetworkUtils.getWifiSsid(AppContext.get());
                    Tag tag = new Tag();
                    tag.type = "ssid";
                    tag.value = ssid + "+" + gatewayIp;
                    addTag(tag);
                }
            }
        };

        HttpsHelper.sendRequestWithHandler(request, new BaseResponse(callback));
    }
}
