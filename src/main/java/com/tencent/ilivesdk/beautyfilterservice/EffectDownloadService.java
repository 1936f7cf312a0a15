package com.tencent.ilivesdk.beautyfilterservice;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tencent.falco.base.libapi.effect.EffectDownloadInterface;
import com.tencent.falco.base.libapi.effect.EffectProcessItem;

import java.io.File;

/**
 * The effect materials ship with the app (copied from its assets at the live start): an item is
 * downloaded once its material is on disk, failed when it is not. The answer is a copy of the item
 * that carries that status, posted to the main thread: the panel's own item keeps its status until
 * the panel takes the answer, and the panel records it.
 */
public class EffectDownloadService implements EffectDownloadInterface {

    @Override
    public void download(EffectProcessItem item) {
        item.itemDownloadStatus = TextUtils.isEmpty(item.itemLocalUrl) || new File(item.itemLocalUrl).exists()
                ? EffectProcessItem.EffectDownloadStatus.EFFECT_DOWNLOAD_STATUS_DOWNLOADED
                : EffectProcessItem.EffectDownloadStatus.EFFECT_DOWNLOAD_STATUS_FAILED;
    }

    @Override
    public LiveData<EffectProcessItem> startDownloadObserver(EffectProcessItem item) {
        MutableLiveData<EffectProcessItem> status = new MutableLiveData<>();
        EffectProcessItem answer = item.clone();
        download(answer);
        status.postValue(answer);
        return status;
    }
}
