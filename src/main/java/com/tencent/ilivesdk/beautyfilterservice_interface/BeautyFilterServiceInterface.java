package com.tencent.ilivesdk.beautyfilterservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterInterface;
import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterSDKInitInterface;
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
}
