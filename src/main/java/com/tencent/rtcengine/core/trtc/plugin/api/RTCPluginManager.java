package com.tencent.rtcengine.core.trtc.plugin.api;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each room event to every added plugin.
 */
public class RTCPluginManager {
    private final CopyOnWriteArrayList<IRTCPluginBase> mPlugins = new CopyOnWriteArrayList<>();

    public void init() {
        mPlugins.clear();
    }

    public void addPlugin(IRTCPluginBase plugin) {
        if (plugin != null && !mPlugins.contains(plugin)) {
            mPlugins.add(plugin);
        }
    }

    public void removePlugin(IRTCPluginBase plugin) {
        mPlugins.remove(plugin);
    }

    /** arg1 and arg2 are spare event arguments; the plugins take the event and its parameters. */
    public void onEvent(int event, long arg1, long arg2, Object eventParam) {
        for (IRTCPluginBase plugin : mPlugins) {
            plugin.onEvent(event, eventParam);
        }
    }
}
