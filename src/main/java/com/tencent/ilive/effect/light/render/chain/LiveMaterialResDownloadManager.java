/*
 * Eagerly creates one process-wide instance, returned by getInstance; the private constructor
 * blocks any other instance, and the class holds no state.
 */
package com.tencent.ilive.effect.light.render.chain;

public class LiveMaterialResDownloadManager {
    private static LiveMaterialResDownloadManager gInstance = new LiveMaterialResDownloadManager();

    public static LiveMaterialResDownloadManager getInstance() {
        return gInstance;
    }

    private LiveMaterialResDownloadManager() {

    }
}
