package com.lanvenex.projection.wan.websocket.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This phone as the web channel sees it: id, type, state, signed-in user, network and bind tags.
 */
public class Device {
    public String id;
    public String type;
    public String state;
    public UserInfo user;
    public NetInfo network;
    @SerializedName("tags")
    public List<Tag> tags;
}
