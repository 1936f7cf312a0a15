package com.tencent.ilivesdk.beautyfilterservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterInterface;
import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterSDKInitInterface;
import com.tencent.falco.base.libapi.effect.EffectConfigInterface;
import com.tencent.falco.base.libapi.effect.EffectDownloadInterface;
import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.base.libapi.effect.EffectRenderInterface;
import com.tencent.falco.base.libapi.effect.EffectResourceInterface;
import com.tencent.falco.base.libapi.effect.EffectSdkInitInterface;

/**
 * The beauty and filter service: the effect SDK's loader, renderer and resource list that the
 * camera preview and the effect panels share, and the older beauty filter of the OpenSDK media path.
 */
public interface BeautyFilterServiceInterface extends ServiceBaseInterface {
    EffectSdkInitInterface getEffectInitService();

    EffectRenderInterface getEffectRenderService();

    EffectResourceInterface getEffectResourceService();

    BeautyFilterSDKInitInterface getBeautyFilterInit();

    BeautyFilterInterface getBeautyFilter();

    EffectConfigInterface getEffectConfigService();

    EffectDownloadInterface getEffectDownloadService();

    /** True when the item's beauty effect may run on this device. */
    boolean isBeautyEnable(EffectProcessItem item);

    void addOnLoadAssetErrorListener(OnLoadAssetErrorListener listener);

    void removeOnLoadAssetErrorListener(OnLoadAssetErrorListener listener);

    /** Told when an effect's asset fails to load, so the panel can fall back to no effect. */
    interface OnLoadAssetErrorListener {
        void onLoadAssetError();
    }
}
