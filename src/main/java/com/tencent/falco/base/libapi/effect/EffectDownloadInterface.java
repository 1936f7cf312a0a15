package com.tencent.falco.base.libapi.effect;

import androidx.lifecycle.LiveData;

public interface EffectDownloadInterface {
    void download(EffectProcessItem item);

    /** Starts the item's download; the LiveData reports its download status as it changes. */
    LiveData<EffectProcessItem> startDownloadObserver(EffectProcessItem item);
}
