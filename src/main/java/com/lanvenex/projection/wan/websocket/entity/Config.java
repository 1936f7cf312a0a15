package com.lanvenex.projection.wan.websocket.entity;

/**
 * The web channel's heartbeat and ack settings.
 */
public class Config {
    public Heartbeat heartbeat;
    public Ack ack;
}
