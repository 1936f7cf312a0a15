package com.tencent.qqlive.modules.vb.logupload;

/**
 * Runs the SDK's packing and upload work on a thread the host supplies.
 */
public interface IThreadProxy {
    void execute(Runnable runnable);
}
