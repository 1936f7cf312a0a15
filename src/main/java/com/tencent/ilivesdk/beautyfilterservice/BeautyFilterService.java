package com.tencent.ilivesdk.beautyfilterservice;

import android.content.Context;

import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterInterface;
import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterSDKInitInterface;
import com.tencent.falco.base.libapi.effect.EffectConfigInterface;
import com.tencent.falco.base.libapi.effect.EffectDownloadInterface;
import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.base.libapi.effect.EffectRenderInterface;
import com.tencent.falco.base.libapi.effect.EffectResourceInterface;
import com.tencent.falco.base.libapi.effect.EffectSdkInitInterface;
import com.tencent.ilive.effect.light.render.chain.LightEffectResourceService;
import com.tencent.ilive.effect.light.render.chain.TRTCLightEffectRenderService;
import com.tencent.ilive.effect.light.render.listerner.TipsListener;
import com.tencent.ilivesdk.beautyfilterservice_interface.BeautyFilterServiceInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import effectsdk.EffectSdkStandIn;

/**
 * The beauty and filter service: the effect panels' resource lists (with their stored selection and
 * strength), the effect types' progress, the materials' download state, and the light effect SDK's
 * loader (a stand-in: the engine's native libraries can't be had) and its renderer for TRTC's
 * preprocess, which tells it when an effect's asset fails to load.
 */
public class BeautyFilterService implements BeautyFilterServiceInterface {
    private final List<OnLoadAssetErrorListener> assetErrorListeners = new CopyOnWriteArrayList<>();
    private EffectSdkStandIn sdkInit;
    private TRTCLightEffectRenderService render;
    private EffectResourceInterface resources;
    private EffectConfigService config;
    private EffectDownloadService download;

    @Override
    public void onCreate(Context context) {
        sdkInit = new EffectSdkStandIn();
        resources = new LightEffectResourceService(context);
        config = new EffectConfigService();
        download = new EffectDownloadService();
        render = new TRTCLightEffectRenderService();
        render.onCreate(context);
        render.setTipsListener(new TipsListener() {
            @Override
            public void onTipsShow(String tips, String tipsIcon, int type, int duration) {
            }

            @Override
            public void onTipsHide(String tips, String tipsIcon, int type) {
            }

            @Override
            public void onLoadAssetError(int state) {
                notifyAssetError();
            }
        });
        render.setEffectConfig(config);
    }

    private void notifyAssetError() {
        for (OnLoadAssetErrorListener listener : assetErrorListeners) {
            listener.onLoadAssetError();
        }
    }

    @Override
    public EffectSdkInitInterface getEffectInitService() {
        return sdkInit;
    }

    @Override
    public EffectRenderInterface getEffectRenderService() {
        return render;
    }

    @Override
    public EffectResourceInterface getEffectResourceService() {
        return resources;
    }

    /** The older OpenSDK media path's loader; that path (AVMediaService) is not in the build. */
    @Override
    public BeautyFilterSDKInitInterface getBeautyFilterInit() {
        return null;
    }

    /** The older OpenSDK media path's filter; that path (AVMediaService) is not in the build. */
    @Override
    public BeautyFilterInterface getBeautyFilter() {
        return null;
    }

    @Override
    public EffectConfigInterface getEffectConfigService() {
        return config;
    }

    @Override
    public EffectDownloadInterface getEffectDownloadService() {
        return download;
    }

    /** Every item may run: no device check is known to this build. */
    @Override
    public boolean isBeautyEnable(EffectProcessItem item) {
        return item != null;
    }

    @Override
    public void addOnLoadAssetErrorListener(OnLoadAssetErrorListener listener) {
        if (listener != null && !assetErrorListeners.contains(listener)) {
            assetErrorListeners.add(listener);
        }
    }

    @Override
    public void removeOnLoadAssetErrorListener(OnLoadAssetErrorListener listener) {
        assetErrorListeners.remove(listener);
    }

    @Override
    public void clearEventOutput() {
        assetErrorListeners.clear();
    }

    @Override
    public void onDestroy() {
        assetErrorListeners.clear();
        render.onDestroy();
    }
}
