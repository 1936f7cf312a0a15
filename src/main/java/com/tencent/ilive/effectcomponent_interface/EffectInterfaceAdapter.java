/*
 * Connects an effect panel to its page in two directions. The getters supply the services the
 * panel uses for images, resources, config, rendering, toasts and downloads. The callbacks report
 * each tab change, pick, intensity change, compare press, reset and clear back to the page, which
 * applies them. EffectComponentImp hands it to the view and then replays stored data.
 */
package com.tencent.ilive.effectcomponent_interface;

import com.tencent.falco.base.libapi.effect.EffectConfigInterface;
import com.tencent.falco.base.libapi.effect.EffectDownloadInterface;
import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.base.libapi.effect.EffectRenderInterface;
import com.tencent.falco.base.libapi.effect.EffectResourceInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;

/**
 * What an effect panel needs from its page: the effect services, and the page's handling of
 * each pick, intensity change, compare press and reset.
 */
public interface EffectInterfaceAdapter {
    ImageLoaderInterface getImageLoader();

    EffectResourceInterface getResourceService();

    EffectConfigInterface getConfigService();

    EffectRenderInterface getRenderService();

    ToastInterface getToastService();

    EffectDownloadInterface getDownloadInterface();

    void onTabSelected(String tabName);

    void onMaterialSelect(EffectProcessItem selectedItem);

    void onEffectChange(EffectProcessItem selectedItem, int effectValue);

    void onEffectComparison(boolean compare);

    /**
     * Reset applies to a whole effect type, not to a single item.
     */
    void onEffectRest(EffectProcessItem.EffectType effectType);

    void onEffectNone();

    void setLutPrefer(int value);

    boolean isBeautyEnable(EffectProcessItem item);
}
