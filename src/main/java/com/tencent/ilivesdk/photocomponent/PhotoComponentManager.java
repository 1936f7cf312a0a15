package com.tencent.ilivesdk.photocomponent;

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;

/**
 * Hands the album and crop screens the image loader and toast of the page that opened them, from
 * init until unInit.
 */
public class PhotoComponentManager {
    private static final PhotoComponentManager INSTANCE = new PhotoComponentManager();
    private PhotoComponentAdapter adapter;

    public interface PhotoComponentAdapter {
        ImageLoaderInterface getImageLoader();

        ToastInterface getToast();
    }

    public static PhotoComponentManager getInstance() {
        return INSTANCE;
    }

    public void init(PhotoComponentAdapter adapter) {
        this.adapter = adapter;
    }

    public void unInit() {
        adapter = null;
    }

    public ImageLoaderInterface imageLoader() {
        return adapter == null ? null : adapter.getImageLoader();
    }

    public ToastInterface getToast() {
        return adapter == null ? null : adapter.getToast();
    }
}
