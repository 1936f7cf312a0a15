package com.lanvenex.projection.wan.websocket.body.response;

import com.lanvenex.projection.wan.websocket.entity.Config;

/**
 * The web channel's configuration message: heartbeat and ack settings, periods in seconds.
 */
public class ConfigsRes {
    public String type;
    public String category;
    public Config config;
}
