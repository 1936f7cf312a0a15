package com.tencent.rtcengine.api.videoprocess;

/**
 * Adds and removes local video pre-processors; they run in the order added.
 */
public interface IRTCVideoPreProcessorCtrl {
    void addPreProcessorModel(IRTCVideoPreprocess preprocess) throws IllegalStateException;

    void removePreProcessorModel(IRTCVideoPreprocess preprocess);
}
