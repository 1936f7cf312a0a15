/*
 * Playback capabilities filled in by the section parsers: decoder entries with a type and maxCap,
 * HDR names, and a speed flag. toString serializes the whole object through Gson.
 */
package com.lanvenex.projection.synctv.bean;

import com.lanvenex.aiagent.base.utils.JSON;

import java.util.ArrayList;

public class PlayCap {
    public static class Dec {
        public String type;
        public int maxCap;
    }
    public ArrayList<Dec> decCaps = new ArrayList<>();
    public ArrayList<String> hdrCaps = new ArrayList<>();
    public boolean playSpeed;

    @Override
    public String toString() {
        return JSON.gson().toJson(this);
    }
}
