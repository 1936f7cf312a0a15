package com.tencent.ilivesdk.beautyfilterservice;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tencent.falco.base.libapi.effect.EffectDownloadInterface;
import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.base.libapi.effect.EffectResourceInterface;

import java.io.File;

/**
 * The effect materials ship with the app (copied from its assets at the live start): an item is
 * downloaded once its material is on disk, failed when it is not; the resource lists are told.
 */
public class EffectDownloadService implements EffectDownloadInterface {
    private final EffectResourceInterface resources;

    public EffectDownloadService(EffectResourceInterface resources) {
        this.resources = resources;
    }

    @Override
    public void download(EffectProcessItem item) {
        item.itemDownloadStatus = TextUtils.isEmpty(item.itemLocalUrl) || new File(item.itemLocalUrl).exists()
                ? EffectProcessItem.EffectDownloadStatus.EFFECT_DOWNLOAD_STATUS_DOWNLOADED
                : EffectProcessItem.EffectDownloadStatus.EFFECT_DOWNLOAD_STATUS_FAILED;
        resources.refreshDownloadStatus(item.itemId, item.itemType, item.itemDownloadStatus, item.itemLocalUrl);
    }

    @Override
    public LiveData<EffectProcessItem> startDownloadObserver(EffectProcessItem item) {
        MutableLiveData<EffectProcessItem> status = new MutableLiveData<>();
        download(item);
        status.setValue(item);
        return status;
    }
}
