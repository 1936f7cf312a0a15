/*
 * Pairs one entry's type string with its JSON payload, so parsers can dispatch on the type.
 */
package com.lanvenex.projection.synctv.bean;

import org.json.JSONObject;

public class CapItem {
    public String type;
    public JSONObject payload;

    public CapItem(String type, JSONObject payload) {
        this.type = type;
        this.payload = payload;
    }
}
