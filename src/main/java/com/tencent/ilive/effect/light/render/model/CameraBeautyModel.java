package com.tencent.ilive.effect.light.render.model;

import java.util.HashMap;

/** Beauty values not yet sent to the engine, by beauty type; the engine empties it once applied. */
public class CameraBeautyModel {
    private final HashMap<Integer, Integer> mBeautyConfig = new HashMap<>();

    public HashMap<Integer, Integer> getBeautyConfig() {
        return mBeautyConfig;
    }
}
