/*
 * Implements every load callback as empty, so a subclass overrides only the callbacks it needs.
 */
package com.tencent.falco.base.libapi.effect.loader;

/** An IResLoadListener whose callbacks do nothing unless overridden. */
public class ResLoadListener implements IResLoadListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail() {
    }
}
