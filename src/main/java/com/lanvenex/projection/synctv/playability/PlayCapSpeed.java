/*
 * Sets PlayCap.playSpeed from the payload's "support" boolean for the "speed" section. A missing
 * key reads as false.
 */
package com.lanvenex.projection.synctv.playability;

import com.lanvenex.projection.synctv.base.BasePlayCap;
import com.lanvenex.projection.synctv.bean.PlayCap;

import org.json.JSONObject;

public class PlayCapSpeed extends BasePlayCap {

    @Override
    public void parse(PlayCap playCap, JSONObject message) {
        playCap.playSpeed = message.optBoolean("support");
    }

    @Override
    public String getType() {
        return "speed";
    }
}
