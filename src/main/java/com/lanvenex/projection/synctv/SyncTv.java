/*
 * Routes "sync" JSON messages from the player listener dispatcher to capability parsers, one for
 * "play_cap" and one for "feature". The single instance registers itself with the dispatcher when
 * first created. onJsonMessage passes a message to onUpdate, which gives the message's "list"
 * array to every capability whose type equals the message's "item" value. Volume, play and URL
 * events are received but ignored.
 */
package com.lanvenex.projection.synctv;

import android.text.TextUtils;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.projection.common.entity.TsVideoInfo;
import com.lanvenex.projection.common.entity.Volume;
import com.lanvenex.projection.common.entity.urlmessage.SingleUrlVideo;
import com.lanvenex.projection.manager.ITsPlayerListener;
import com.lanvenex.projection.manager.PlayerListenerDispatcher;
import com.lanvenex.projection.synctv.base.BaseCapability;
import com.lanvenex.projection.synctv.feature.FeatureCapability;
import com.lanvenex.projection.synctv.playability.PlayCapability;
import com.lanvenex.projection.wan.manager.BindTagManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncTv implements ITsPlayerListener {
    private final List<BaseCapability> capabilities;

    private SyncTv() {
        // Registration happens during construction, so messages can arrive as soon as getInstance
        // is first called, even before init runs.
        PlayerListenerDispatcher.getInstance().addListener(this);

        capabilities = new ArrayList<>();
        capabilities.add(new PlayCapability());
        capabilities.add(new FeatureCapability());
    }

    private static class Holder {
        private static final SyncTv instance = new SyncTv();
    }

    public static SyncTv getInstance() {
        return Holder.instance;
    }

    public void init() {
        ICLog.info("SyncTv", "=== init ====");
        BindTagManager.getInstance().refresh();
    }

    @Override
    public void onVolumeChanged(Volume volume) {

    }

    @Override
    public void onPlayChange(String action, TsVideoInfo video) {

    }

    @Override
    public void onUrlPlayChange(String opt, SingleUrlVideo video) {

    }

    @Override
    public void onJsonMessage(String opt, JSONObject message) {
        // Only opt "sync" is handled; a missing "item" reads as "", which matches no capability,
        // so nothing is parsed.
        if (TextUtils.equals("sync", opt) && message != null) {
            String tag = message.optString("item");
            onUpdate(tag, message);
        }
    }

    private void onUpdate(String tag, JSONObject message) {
        ICLog.info("SyncTv", "onUpdate " + tag + " " + message);

        JSONArray list = message.optJSONArray("list");
        for (BaseCapability capability : capabilities) {
            // Example: {"item":"feature","list":[...]} reaches only FeatureCapability. A message
            // without a "list" array is logged but parsed by no capability.
            if (TextUtils.equals(capability.getType(), tag) && list != null) {
                capability.parse(list);
            }
        }
    }
}
