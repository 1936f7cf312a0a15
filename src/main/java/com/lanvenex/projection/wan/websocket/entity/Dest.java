package com.lanvenex.projection.wan.websocket.entity;

/**
 * The receiver of a web channel message.
 */
public class Dest {
    public String id;
    public String type;
}
