package com.lanvenex.projection.wan.websocket.entity;

/**
 * The sender of a web channel message.
 */
public class Source {
    public String id;
    public String type;
}
