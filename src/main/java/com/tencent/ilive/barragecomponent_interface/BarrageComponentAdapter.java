package com.tencent.ilive.barragecomponent_interface;

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

import org.json.JSONObject;

/** What the barrage asks its room for: a logger, an image loader and the "danmu_config" settings. */
public interface BarrageComponentAdapter {
    LogInterface getLogger();

    ImageLoaderInterface getImageLoader();

    JSONObject getBarageConfig();
}
