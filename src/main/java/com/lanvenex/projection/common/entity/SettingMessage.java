/*
 * Builds a "setting" command message marked as from "cast", carrying the setting item's name and
 * its JSON value.
 */
package com.lanvenex.projection.common.entity;

import com.lanvenex.transmissionsdk.api.model.TmMessage;

import org.json.JSONObject;

/**
 * cmd: setting
 */
public class SettingMessage extends TmMessage {

    public SettingMessage(String item, JSONObject value) {
        super();
        head.from = "cast";
        head.cmd = "setting";
        put("item", item);
        put("value", value);
    }
}
