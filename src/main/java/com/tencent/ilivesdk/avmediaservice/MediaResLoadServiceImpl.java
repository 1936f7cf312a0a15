/*
 * Holds the beauty-filter init mode and resource paths that AVMediaService reads when it chooses
 * between async and sync beauty SDK init.
 */
package com.tencent.ilivesdk.avmediaservice;

import com.tencent.ilivesdk.avmediaservice_interface.MediaResLoadServiceInterface;

public class MediaResLoadServiceImpl implements MediaResLoadServiceInterface {

    private BeautyFilterInitType type;
    private BeautyFilterResConfig config;

    public MediaResLoadServiceImpl() {
        config = new BeautyFilterResConfig();
        // ASYNC is the default, so the sync path and these resource paths are used only after an
        // explicit switch.
        type = BeautyFilterInitType.ASYNC;
    }

    @Override
    public void setBeautyFilterInitType(BeautyFilterInitType initType) {
        type = initType;
    }

    @Override
    public BeautyFilterInitType getBeautyFilterInitType() {
        return type;
    }

    @Override
    public void setBeautyFilterResConfig(BeautyFilterResConfig resConfig) {
        // A null config is ignored and the current one is kept; setBeautyFilterInitType makes no
        // such check.
        if(resConfig != null){
            config = resConfig;
        }
    }

    @Override
    public BeautyFilterResConfig getBeautyFilterResConfig() {
        return config;
    }

}
