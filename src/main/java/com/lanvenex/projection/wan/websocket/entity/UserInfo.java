package com.lanvenex.projection.wan.websocket.entity;

/**
 * The signed-in user in a web channel message: its id and login type ("qq", "wx" or "ph").
 */
public class UserInfo {
    public String id;
    public String type;
}
