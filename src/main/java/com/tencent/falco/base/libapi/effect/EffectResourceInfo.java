/*
 * Panel data for one effect type, either a flat list or tabbed lists keyed by tab name, plus the
 * selected tab and item.
 */
package com.tencent.falco.base.libapi.effect;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The items of one effect panel, flat or by tab, with the selection. */
public class EffectResourceInfo {
    public EffectProcessItem.EffectType effectType;
    /**
     * A LinkedHashMap keeps tabs in insertion order.
     */
    public Map<String, List<EffectProcessItem>> dataMap = new LinkedHashMap<>();
    public List<EffectProcessItem> dataList;
    public String selectedTab;
    public EffectProcessItem selectedItem;
    public int itemListShowType;
    public int itemListShowHeight;

    /**
     * True when the map is null or empty, or every list in it is null or empty; a single non-empty
     * list gives false.
     */
    public boolean dataMapListEmpty() {
        if (dataMap == null || dataMap.isEmpty()) {
            return true;
        }
        for (List<EffectProcessItem> list : dataMap.values()) {
            if (list != null && !list.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
