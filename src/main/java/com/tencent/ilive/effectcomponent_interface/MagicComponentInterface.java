/*
 * Declares the sticker panel's contract, a narrower form of EffectComponentInterface. Data comes
 * only as a category map with a default tab and the current item. Dismissal is reported through
 * that interface's listener, and the selection is cleared with setMagicEffectNone.
 */
package com.tencent.ilive.effectcomponent_interface;

import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.ilive.uicomponent.UIOuter;

import java.util.List;
import java.util.Map;

/**
 * The magic (sticker) panel.
 */
public interface MagicComponentInterface extends UIOuter {
    void setEffectAdapter(EffectInterfaceAdapter effectAdapter);

    void setItemListShowParams(int maxItemCount, int maxPageCount);

    void setEffectData(Map<String, List<EffectProcessItem>> allCategoryDataMap, String defaultCategoryKey,
                       EffectProcessItem currentSelectEffectProcessItem);

    void showPortraitDialog(EffectComponentInterface.OnDismissListener listener);

    void hideDialog();

    void onDetectorCheck(int checkErrCode, boolean isDetectorSuccess);

    void setMagicEffectNone();
}
