package com.tencent.ilive.effect.light.render.model;

/**
 * Where the light SDK's detection models lie.
 */
public class SoAndModel {
    private String modelPath;

    public String getModelPath() {
        return modelPath;
    }

    public void setModelPath(String modelPath) {
        this.modelPath = modelPath;
    }
}
