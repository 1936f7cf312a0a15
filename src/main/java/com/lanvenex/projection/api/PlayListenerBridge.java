/*
 * Forwards player events from the dispatcher to one shared player listener and logs each call
 * first. Each constructor call registers the new bridge with the dispatcher and makes it current.
 * Earlier bridges stay registered, but their handlers stop forwarding, so only the latest bridge
 * delivers events.
 */
package com.lanvenex.projection.api;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.projection.common.entity.TsVideoInfo;
import com.lanvenex.projection.common.entity.Volume;
import com.lanvenex.projection.common.entity.urlmessage.SingleUrlVideo;
import com.lanvenex.projection.common.inter.IPlayerListener;
import com.lanvenex.projection.manager.ITsPlayerListener;
import com.lanvenex.projection.manager.PlayerListenerDispatcher;

import org.json.JSONObject;

public class PlayListenerBridge implements ITsPlayerListener {

    /**
     * This field is static, so setListener on any bridge replaces the target for all of them.
     */
    private static IPlayerListener listener;

    /**
     * Most recently constructed bridge; only this one forwards events to the shared listener.
     */
    private static volatile PlayListenerBridge current;

    public PlayListenerBridge() {
        super();
        // Current is set before registering, so events dispatched right after registration already
        // pass the current check.
        current = this;
        PlayerListenerDispatcher.getInstance().addListener(this);
    }

    public void setListener(IPlayerListener l) {
        this.listener = l;
    }

    @Override
    public void onPlayChange(String type, TsVideoInfo videoInfo) {
        if (null != listener && this == current) {
            ICLog.info("PlayListenerBridge", "call " + listener + " status:" + type + " videoInfo:" + videoInfo.toString());
            // Converts the transport-level info into the listener's video info type; URL events
            // below pass their model unchanged.
            listener.onPlayChange(type, videoInfo.toVideoInfo());
        }
    }

    @Override
    public void onUrlPlayChange(String type, SingleUrlVideo model) {
        if (null != listener && this == current) {
            ICLog.info("PlayListenerBridge", "call " + listener + " status:" + type
                    + " title:" + model.title + " " + model.offset + "/" + model.duration);
            listener.onPlayChange(type, model);
        }
    }

    @Override
    public void onVolumeChanged(Volume volume) {
        if (null != listener && this == current) {
            ICLog.info("PlayListenerBridge", "call " + listener + " " + volume.toString());
            listener.onVolumeChanged(volume);
        }
    }

    @Override
    public void onJsonMessage(String item, JSONObject value) {
        if (null != listener && this == current) {
            ICLog.info("PlayListenerBridge", "call " + listener + " item:" + item + " value:"
                    + value);
            // JSON messages reach the listener as setting changes keyed by item.
            listener.onSettingChange(item, value);
        }
    }
}
