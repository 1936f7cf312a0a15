/*
 * Callbacks for resource loading: start, end, progress, success and failure.
 */
package com.tencent.falco.base.libapi.effect.loader;

public interface IResLoadListener {
    void onStart();

    void onEnd();

    void onProgress(int progress);

    void onSuccess();

    void onFail();
}
