package com.tencent.ilive.effectcomponent_interface;

import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.ilive.uicomponent.UIOuter;

import java.util.List;
import java.util.Map;

/**
 * An effect panel (beauty, filter or magic): shown as a dialog over the page, filled with the
 * items of each category.
 */
public interface EffectComponentInterface extends UIOuter {
    /** Told when the panel's dialog closes. */
    interface OnDismissListener {
        void onDismiss();
    }

    void setEffectAdapter(EffectInterfaceAdapter effectAdapter);

    void setItemListShowParams(int maxItemCount, int maxPageCount);

    /** One flat list of items (beauty or filter). */
    void setEffectData(List<EffectProcessItem> dataList);

    /** Items by category tab. */
    void setEffectData(Map<String, List<EffectProcessItem>> allCategoryDataMap);

    void setEffectData(Map<String, List<EffectProcessItem>> allCategoryDataMap, String defaultCategoryKey,
                       EffectProcessItem currentSelectEffectProcessItem);

    void showPortraitDialog(OnDismissListener listener);

    void hideDialog();

    void onDetectorCheck(int checkErrCode, boolean isDetectorSuccess);

    void setCosmeticNone();

    void showNoneBtn(boolean show);

    void hideComparisonLayout();
}
