/*
 * Parser for one play-capability section, looked up by its type string.
 */
package com.lanvenex.projection.synctv.base;

import com.lanvenex.projection.synctv.bean.PlayCap;

import org.json.JSONObject;

public abstract class BasePlayCap {
    public abstract String getType();

    public abstract void parse(PlayCap playCap, JSONObject message);
}
