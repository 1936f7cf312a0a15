package com.tencent.falco.base.libapi.effect;

public interface EffectDownloadInterface {
    void download(EffectProcessItem item);
}
