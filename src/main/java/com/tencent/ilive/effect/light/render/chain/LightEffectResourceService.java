/*
 * Keeps an in-memory registry of effect resources, keyed by effect type, and mirrors each item's
 * selection and progress into SharedPreferences files named per item type. Registering a resource,
 * or reading it with record loading, puts the saved selected item id and each item's saved
 * progress back onto its items. saveResourceInfo writes those values back and remembers the
 * resource as the last selection. Every walk over a resource uses dataMap when it is non-null and
 * non-empty and falls back to dataList otherwise. The other methods update download status or
 * selection flags in place and build single-quoted, JSON-like report strings from the current
 * items.
 */
package com.tencent.ilive.effect.light.render.chain;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.base.libapi.effect.EffectResourceInfo;
import com.tencent.falco.base.libapi.effect.EffectResourceInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LightEffectResourceService implements EffectResourceInterface {

    /**
     * Used only to open SharedPreferences files.
     */
    private Context mContext;

    /**
     * The EffectType's string form is appended to this prefix, so each item type gets its own
     * preferences file.
     */
    private static final String EFFECT_SAVE_SP_PRE = "effect_sp_";
    private static final String EFFECT_TAB_SELECT_KEY = "save_tab_select_key";
    /**
     * Prefixed to an item's saveKey to form the key under which that item's progress is stored.
     */
    private static final String EFFECT_TYPE_PROGRESS_KEY = "save_progress_";
    /**
     * Holds the itemId of the saved selected item of a type, or an empty string when no selection
     * was saved.
     */
    private static final String EFFECT_TYPE_SELECT_KEY = "save_select_key";

    /**
     * Holds one resource per type; registering the same type again replaces the earlier entry.
     */
    private Map<EffectProcessItem.EffectType, EffectResourceInfo> effectResourceInfoMap = new HashMap<>();
    /**
     * Set only by saveResourceInfo and null until its first non-null call.
     */
    private EffectResourceInfo lastSelectResource;

    public LightEffectResourceService(Context context) {
        mContext = context;
    }

    public void addEffectResource(EffectProcessItem.EffectType keyName, EffectResourceInfo data) {
        // Any earlier resource for this type is dropped, and the stored record is then applied to
        // the new items.
        effectResourceInfoMap.remove(keyName);
        effectResourceInfoMap.put(keyName, data);
        loadEffectRecordFromLocal(data);
    }

    public EffectResourceInfo getEffectResource(EffectProcessItem.EffectType keyName) {
        return getEffectResource(keyName, true);
    }

    /**
     * Each dataMap list is handled on its own, with the preferences file chosen by the type of
     * that list's first item.
     */
    private void loadEffectRecordFromLocal(EffectResourceInfo data) {
        if (data.dataMap != null && !data.dataMap.isEmpty()) {
            for (Map.Entry<String, List<EffectProcessItem>> mapItem :
                    data.dataMap.entrySet()) {
                loadSaveInfoFromList(mapItem.getValue());
            }
        } else if (data.dataList != null) {
            loadSaveInfoFromList(data.dataList);
        }
    }

    /**
     * Unknown types yield a fresh, empty EffectResourceInfo that is not registered, so callers
     * never receive null. With isLoadRecord false, the items keep whatever state they hold in
     * memory.
     */
    public EffectResourceInfo getEffectResource(EffectProcessItem.EffectType keyName, boolean isLoadRecord) {
        final EffectResourceInfo effectResourceInfo = effectResourceInfoMap.get(keyName);
        if (effectResourceInfo != null) {
            if (!isLoadRecord) {
                return effectResourceInfo;
            }
            loadEffectRecordFromLocal(effectResourceInfo);
            return effectResourceInfo;
        }
        return new EffectResourceInfo();
    }

    /**
     * A null argument is ignored. A non-null resource becomes lastSelectResource even when it has
     * no items to save.
     */
    public void saveResourceInfo(EffectResourceInfo effectResourceInfo) {
        if (effectResourceInfo != null) {
            if (effectResourceInfo.dataMap != null && !effectResourceInfo.dataMap.isEmpty()) {
                for (Map.Entry<String, List<EffectProcessItem>> mapItem :
                        effectResourceInfo.dataMap.entrySet()) {
                    setSaveInfoFromList(mapItem.getValue());
                }
            } else if (effectResourceInfo.dataList != null) {
                setSaveInfoFromList(effectResourceInfo.dataList);
            }
            lastSelectResource = effectResourceInfo;
        }
    }

    public EffectResourceInfo getLastSelectResource() {
        return lastSelectResource;
    }

    @Override
    public List<EffectResourceInfo> getAllResource() {
        // A new list is built on every call, in HashMap iteration order, which is unspecified.
        List<EffectResourceInfo> resourceInfoList = new ArrayList<>();
        for (Map.Entry<EffectProcessItem.EffectType, EffectResourceInfo> entry : effectResourceInfoMap.entrySet()) {
            resourceInfoList.add(entry.getValue());
        }
        return resourceInfoList;
    }

    /**
     * Wraps the result as {'<KEY_ALL>':...}. Filter resources report only the selected item, and
     * other types report every item. Example: a filter list whose selected item A is at 60 gives
     * {'<KEY_ALL>':{A+60}}.
     */
    private String getDataListReportString(List<EffectProcessItem> list, EffectProcessItem.EffectType lastKey) {
        StringBuilder report = new StringBuilder();
        final String KEY_ALL = "全部";
        report.append("{'").append(KEY_ALL).append("':");
        if (lastKey == EffectProcessItem.EffectType.ITEM_TYPE_FILTER) {
            report.append(getSelectedJsonString(list));
        } else {
            report.append(getAllJsonString(list));
        }
        report.append("}");
        return report.toString();
    }

    /**
     * Returns the id of the first selected item, or an empty string when no item is selected.
     */
    private String getSelectedItemId(List<EffectProcessItem> list) {
        String itemId = "";
        for (EffectProcessItem item : list) {
            if (item.isSelected()) {
                itemId = item.itemId;
                break;
            }
        }
        return itemId;
    }

    /**
     * Scans the tabs in dataMap iteration order for the first one that holds a selected item with
     * a non-empty id. Example: tab T with selected id 42 gives {'magic_status':1,'T':'42'}, and no
     * selection gives {'magic_status':0}.
     */
    private String getMagicReportString(EffectResourceInfo effectResourceInfo) {
        StringBuilder sb = new StringBuilder();
        String selectItemName = "";
        String selectItemId = "";
        for (Map.Entry<String, List<EffectProcessItem>> mapItem :
                effectResourceInfo.dataMap.entrySet()) {
            selectItemId = getSelectedItemId(mapItem.getValue());
            // A selected item with an empty id does not end the search.
            if (!TextUtils.isEmpty(selectItemId)) {
                selectItemName = mapItem.getKey();
                break;
            }
        }
        sb.append("{'").append("magic_status").append("':");

        if (!TextUtils.isEmpty(selectItemId)) {
            sb.append(1).append(",'").append(selectItemName).append("':'").append(selectItemId).append("'");
        } else {
            sb.append(0);
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Returns an empty string for unregistered types. dataMap is read without a null check, so
     * registered resources must carry a non-null dataMap.
     */
    public String getReportString(EffectProcessItem.EffectType keyName) {
        final EffectResourceInfo effectResourceInfo = effectResourceInfoMap.get(keyName);
        if (effectResourceInfo == null) {
            return "";
        }

        // A resource without tabs is reported from dataList alone.
        if (effectResourceInfo.dataMap.isEmpty()) {
            return getDataListReportString(effectResourceInfo.dataList, keyName);
        }

        if (keyName == EffectProcessItem.EffectType.ITEM_TYPE_MAGIC) {
            return getMagicReportString(effectResourceInfo);
        }

        StringBuilder sb = new StringBuilder();
        // size and i place commas between entries but not after the last one.
        int size = effectResourceInfo.dataMap.size();
        int i = 0;
        sb.append("{");
        for (Map.Entry<String, List<EffectProcessItem>> mapItem :
                effectResourceInfo.dataMap.entrySet()) {
            sb.append("'").append(mapItem.getKey()).append("'");
            // The type of each tab's first item picks its format: cosmetic tabs report the
            // selected item, AI-beauty tabs a fixed {2}, and the rest list all items. Example:
            // items a at 1 and b at 2 give 'tab':{(a+1,b+2)}.
            if (mapItem.getValue().size() > 0 && mapItem.getValue().get(0).itemType == EffectProcessItem.EffectType.ITEM_TYPE_COSMETIC) {
                sb.append(":").append(getSelectedJsonStringCosmetic(mapItem.getValue()));
            } else if (mapItem.getValue().size() > 0 && mapItem.getValue().get(0).itemType == EffectProcessItem.EffectType.ITEM_TYPE_AI_BEAUTY) {
                final int aIBeauty = 2;
                sb.append(":{").append(aIBeauty).append("}");
            } else {
                sb.append(":{").append(getAllJsonString(mapItem.getValue())).append("}");
            }
            if (i < size - 1) {
                sb.append(",");
            }
            i++;
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * commit writes synchronously before this method returns.
     */
    public void saveTabSelected(EffectProcessItem.EffectType itemType, String tabName) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(EFFECT_SAVE_SP_PRE + itemType, Context.MODE_PRIVATE).edit();
        editor.putString(EFFECT_TAB_SELECT_KEY, tabName);
        editor.commit();
    }

    public String getTabSelected(EffectProcessItem.EffectType itemType) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(EFFECT_SAVE_SP_PRE + itemType, Context.MODE_PRIVATE);
        // Returns an empty string when no tab was saved for the type.
        return sharedPreferences.getString(EFFECT_TAB_SELECT_KEY, "");
    }

    /**
     * Updates every item with a matching id across all lists of the registered resource.
     * Unregistered types are ignored.
     */
    public void refreshDownloadStatus(String itemId, EffectProcessItem.EffectType keyName, EffectProcessItem.EffectDownloadStatus itemDownloadStatus, String itemLocalUrl) {
        final EffectResourceInfo effectResourceInfo = effectResourceInfoMap.get(keyName);
        if (effectResourceInfo == null) {
            return;
        }
        if (effectResourceInfo.dataMap != null && !effectResourceInfo.dataMap.isEmpty()) {
            for (Map.Entry<String, List<EffectProcessItem>> mapItem :
                    effectResourceInfo.dataMap.entrySet()) {
                refreshDownloadStatusWithList(itemId, itemDownloadStatus, mapItem.getValue(), itemLocalUrl);
            }
        } else if (effectResourceInfo.dataList != null) {
            refreshDownloadStatusWithList(itemId, itemDownloadStatus, effectResourceInfo.dataList, itemLocalUrl);
        }
    }

    /**
     * Matches by item id and changes only the matching items, so other items keep their selection.
     */
    private void refreshSelectedStatusWithList(String itemId, boolean isSelected, List<EffectProcessItem> list) {
        if (list == null) {
            return;
        }
        for (EffectProcessItem item : list) {
            if (TextUtils.equals(item.itemId, itemId)) {
                item.setSelected(isSelected);
            }
        }
    }

    /**
     * Matches by item type, so every item of that type in the list gets the same flag.
     */
    private void refreshSelectedStatusWithList(EffectProcessItem.EffectType dataKey, boolean isSelected, List<EffectProcessItem> list) {
        if (list == null) {
            return;
        }
        for (EffectProcessItem item : list) {
            if (item.itemType == dataKey) {
                item.setSelected(isSelected);
            }
        }
    }

    public void refreshSelected(String itemId, EffectProcessItem.EffectType keyName, boolean isSelected) {
        final EffectResourceInfo effectResourceInfo = effectResourceInfoMap.get(keyName);
        if (effectResourceInfo == null) {
            return;
        }
        if (effectResourceInfo.dataMap != null && !effectResourceInfo.dataMap.isEmpty()) {
            for (Map.Entry<String, List<EffectProcessItem>> mapItem :
                    effectResourceInfo.dataMap.entrySet()) {
                refreshSelectedStatusWithList(itemId, isSelected, mapItem.getValue());
            }
        } else if (effectResourceInfo.dataList != null) {
            refreshSelectedStatusWithList(itemId, isSelected, effectResourceInfo.dataList);
        }
    }

    /**
     * Unlike the id-based overload, this one works on the resource passed in rather than on a
     * registered one.
     */
    @Override
    public void refreshSelected(EffectResourceInfo effectResourceInfo, EffectProcessItem.EffectType dataKey, boolean isSelected) {
        if (effectResourceInfo == null) {
            return;
        }
        if (effectResourceInfo.dataMap != null && !effectResourceInfo.dataMap.isEmpty()) {
            for (Map.Entry<String, List<EffectProcessItem>> mapItem :
                    effectResourceInfo.dataMap.entrySet()) {
                refreshSelectedStatusWithList(dataKey, isSelected, mapItem.getValue());
            }
        } else if (effectResourceInfo.dataList != null) {
            refreshSelectedStatusWithList(dataKey, isSelected, effectResourceInfo.dataList);
        }
    }

    private void refreshDownloadStatusWithList(String itemId, EffectProcessItem.EffectDownloadStatus itemDownloadStatus, List<EffectProcessItem> list, String itemLocalUrl) {
        if (list == null) {
            return;
        }
        for (EffectProcessItem item : list) {
            if (TextUtils.equals(item.itemId, itemId)) {
                item.itemDownloadStatus = itemDownloadStatus;
                item.itemLocalUrl = itemLocalUrl;
            }
        }
    }

    /**
     * Starts from the noUsed text and replaces it with {name+progress} for the first selected item
     * whose name differs from noUsed. With no selection, or with only the noUsed item selected,
     * the noUsed text is returned. Selected items must have a non-null itemName.
     */
    private String getSelectedJsonStringCosmetic(List<EffectProcessItem> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        final String noUsed = "无";
        StringBuilder sb = new StringBuilder(noUsed);
        for (EffectProcessItem item : list) {
            if (item.isSelected() && !item.itemName.equals(noUsed)) {
                sb = new StringBuilder("");
                sb.append("{").append(item.itemName).append("+").append(item.getCurProgress()).append("}");
                break;
            }
        }
        return sb.toString();
    }

    /**
     * When no item is selected, the result is {}.
     */
    private String getSelectedJsonString(List<EffectProcessItem> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder("{");
        for (EffectProcessItem item : list) {
            if (item.isSelected()) {
                sb.append(item.itemName).append("+").append(item.getCurProgress());
                break;
            }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Example: items A at 10 and B at 20 give (A+10,B+20).
     */
    private String getAllJsonString(List<EffectProcessItem> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        int i = 0;
        int size = list.size();

        StringBuilder sb = new StringBuilder("(");
        for (EffectProcessItem item : list) {
            sb.append(item.itemName).append("+").append(item.getCurProgress());
            if (i < size - 1) {
                sb.append(",");
            }
            i++;
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * One preferences file is written per list, chosen by the first item's type, so the list's
     * items are expected to share that type.
     */
    private void setSaveInfoFromList(List<EffectProcessItem> list) {
        if (list == null) {
            return;
        }
        if (list.size() > 0) {
            EffectProcessItem.EffectType itemType = list.get(0).itemType;
            SharedPreferences.Editor editor = mContext.getSharedPreferences(EFFECT_SAVE_SP_PRE + itemType, Context.MODE_PRIVATE).edit();
            boolean selectedSave = false;
            for (EffectProcessItem item : list) {
                // Items without a saveKey are skipped entirely, so neither their selection nor
                // their progress is saved.
                if (TextUtils.isEmpty(item.saveKey)) {
                    continue;
                }
                // Only items that are both selected and flagged selectedSave record their id. If
                // several qualify, the last one wins.
                if (item.isSelected() && item.selectedSave) {
                    selectedSave = true;
                    editor.putString(EFFECT_TYPE_SELECT_KEY, item.itemId);
                }
                if (!TextUtils.isEmpty(item.saveKey)) {
                    editor.putInt(EFFECT_TYPE_PROGRESS_KEY + item.saveKey, item.getCurProgress());
                }
            }
            // Clearing the key keeps an earlier saved selection from being restored.
            if (!selectedSave) {
                editor.putString(EFFECT_TYPE_SELECT_KEY, "");
            }
            editor.commit();
        }
    }

    /**
     * Mirrors setSaveInfoFromList: it reads from the same file, chosen by the first item's type.
     */
    private void loadSaveInfoFromList(List<EffectProcessItem> list) {
        if (list == null) {
            return;
        }
        if (list.size() > 0) {
            EffectProcessItem.EffectType itemType = list.get(0).itemType;
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(EFFECT_SAVE_SP_PRE + itemType, Context.MODE_PRIVATE);
            String selectKey = sharedPreferences.getString(EFFECT_TYPE_SELECT_KEY, "");
            for (EffectProcessItem item : list) {
                // Items missing an id or a saveKey keep their current selection and progress.
                if (TextUtils.isEmpty(item.itemId) || TextUtils.isEmpty(item.saveKey)) {
                    continue;
                }
                // With no saved selection, items keep their current flag. Otherwise only the item
                // whose id equals the saved one is selected. Example: a saved id 7 selects item 7
                // and deselects the other items that have a saveKey.
                if (TextUtils.isEmpty(selectKey) && item.isSelected()) {
                    item.setSelected(true);
                } else if (item.itemId.equals(selectKey)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                if (!TextUtils.isEmpty(item.saveKey)) {
                    // When no value was stored, progress falls back to the item's default
                    // progress.
                    item.setCurProgress(sharedPreferences.getInt(EFFECT_TYPE_PROGRESS_KEY + item.saveKey, item.getDefProgress()));
                }

            }
        }
    }
}
