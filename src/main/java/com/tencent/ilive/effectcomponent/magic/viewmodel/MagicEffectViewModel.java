/*
 * Holds the state of a magic-effect picker: a tab-ordered map of effect lists with a "我的" (mine)
 * category added first, the effect in use, the last downloaded effect, and the list of downloaded
 * effects. loadAllCategoryMapDataAndNotify must run first, because the selection, download and
 * lookup methods read the map from categoryMapMutableLiveData and return early or give empty
 * results while it is unset. The "我的" list object is shared: it is both the value of
 * mineEffectListLiveData and the first entry of the category map, and it is built from the same
 * item instances held in the other categories. Flag or download changes on an item therefore show
 * in every tab that lists it. Observers receive changes through the four LiveData fields.
 */
package com.tencent.ilive.effectcomponent.magic.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.ilive.effectcomponent.utils.ListUtil;
import com.tencent.ilive.effectcomponent_interface.EffectInterfaceAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MagicEffectViewModel extends ViewModel {

    private static final String TAG = "MagicEffectViewModel";
    /**
     * Index 0 is always the "我的" tab added by addMineCategoryData, so 1 points at the first
     * category from the raw map; it stays in force until a matching defaultTabName or
     * setCurrentSelectIndex replaces it.
     */
    private static final int DEFAULT_SELECT_TAB_INDEX = 1; //默认选中第二个tab

    public static final String CATEGORY_MINE = "我的";

    /**
     * Only stored and handed back through its getter and setter; no logic in this class depends on
     * it.
     */
    private EffectProcessItem lastSelectEffect;

    /**
     * Receives every selection made in setCurrentEffectAndNotify, so it must be set before that
     * method is called.
     */
    private EffectInterfaceAdapter effectInterfaceAdapter;

    /**
     * Position in tabList of the tab to show; see DEFAULT_SELECT_TAB_INDEX for the starting value.
     */
    private int currentSelectIndex = DEFAULT_SELECT_TAB_INDEX;

    public void setEffectInterfaceAdapter(EffectInterfaceAdapter effectInterfaceAdapter) {
        this.effectInterfaceAdapter = effectInterfaceAdapter;
    }

    public EffectInterfaceAdapter getEffectInterfaceAdapter() {
        return effectInterfaceAdapter;
    }

    /**
     * Tab names in the same order as the category map's keys, rebuilt on each load; getTabList
     * returns this same list, so callers see later rebuilds.
     */
    private ArrayList<String> tabList = new ArrayList<>();
    private MutableLiveData<Map<String, List<EffectProcessItem>>> categoryMapMutableLiveData; //总的分类数据
    private MutableLiveData<EffectProcessItem> currentEffectLiveData; //当前正在使用的特效
    private MutableLiveData<EffectProcessItem> downloadEffectLiveData; //刚下载完成的特效
    private MutableLiveData<List<EffectProcessItem>> mineEffectListLiveData; //我已下载的特效，用于显示在第一个tab

    /**
     * The LiveData getters create their object on first use; the internal methods also go through
     * them, so a field is never read while null.
     */
    public MutableLiveData<Map<String, List<EffectProcessItem>>> getCategoryMapMutableLiveData() {
        if (categoryMapMutableLiveData == null) {
            categoryMapMutableLiveData = new MutableLiveData<>();
        }
        return categoryMapMutableLiveData;
    }

    public MutableLiveData<EffectProcessItem> getCurrentEffectLiveData() {
        if (currentEffectLiveData == null) {
            currentEffectLiveData = new MutableLiveData<>();
        }
        return currentEffectLiveData;
    }

    public MutableLiveData<EffectProcessItem> getDownloadEffectLiveData() {
        if (downloadEffectLiveData == null) {
            downloadEffectLiveData = new MutableLiveData<>();
        }
        return downloadEffectLiveData;
    }

    public MutableLiveData<List<EffectProcessItem>> getMineEffectListLiveData() {
        if (mineEffectListLiveData == null) {
            mineEffectListLiveData = new MutableLiveData<>();
        }
        return mineEffectListLiveData;
    }

    /**
     * 初始化特效列表：在分类数据前加入“我的”分类，生成tab列表并推送数据；
     * 若指定了特效，则计算默认tab并推送该特效。
     */
    public void loadAllCategoryMapDataAndNotify(Map<String, List<EffectProcessItem>> rawCategoryMap, String defaultTabName, EffectProcessItem effectItem) {
        // A null or empty map leaves tabs, index and all LiveData untouched, and effectItem is
        // then not posted either.
        if (rawCategoryMap == null || rawCategoryMap.isEmpty()) {
            return;
        }
        // Builds a new LinkedHashMap with "我的" first; as a side effect it sets
        // mineEffectListLiveData synchronously with setValue, so this call must be made on the
        // main thread.
        Map<String, List<EffectProcessItem>> categoryMap = addMineCategoryData(rawCategoryMap);

        //init tabList
        tabList.clear();
        for (Map.Entry<String, List<EffectProcessItem>> entry : categoryMap.entrySet()) {
            tabList.add(entry.getKey());
        }
        // The tab index is only recomputed when an effect is given; e.g. raw keys [A, B] with
        // defaultTabName "B" give tabs [我的, A, B] and index 2, while an unknown name keeps the
        // previous index.
        if (effectItem != null) {
            setCurrentSelectTable(defaultTabName, tabList);
        }

        // postValue delivers on the main thread later, so getValue() may still return the old map
        // right after this method returns.
        getCategoryMapMutableLiveData().postValue(categoryMap);

        //将指定的effect推送出去, 如果有指定的话
        if (effectItem != null) {
            getCurrentEffectLiveData().postValue(effectItem);
        }
    }

    public ArrayList<String> getTabList() {
        return tabList;
    }

    //计算当前显示在第几个tab呢？
    private void setCurrentSelectTable(String defaultTabName, ArrayList<String> tabList) {
        // An empty name or empty tab list leaves currentSelectIndex unchanged.
        if (TextUtils.isEmpty(defaultTabName) ||
                ListUtil.isEmpty(tabList)) {
            return;
        }
        int index = 0;
        // Linear scan; the first tab equal to the name wins.
        for (String tabName : tabList) {
            if (defaultTabName.equals(tabName)) {
                currentSelectIndex = index;
                return;
            }
            index++;
        }
    }

    /**
     * Calls the adapter first (also with null), clears the selected flag of every item in every
     * category, marks the new item, then posts it; passing null therefore clears the selection.
     * effectInterfaceAdapter must already be set.
     */
    public void setCurrentEffectAndNotify(EffectProcessItem effectItem) {
        effectInterfaceAdapter.onMaterialSelect(effectItem);
        resetAllSelected();
        if (effectItem != null) {
            effectItem.setSelected(true);
        }

        getCurrentEffectLiveData().postValue(effectItem);
    }


    /**
     * 将所有数据重置为unselect
     */
    private void resetAllSelected() {
        // Reads the map last set on the LiveData; before the first load is delivered this is null
        // and nothing is reset. Because the "我的" list holds the same item objects, clearing all
        // entries covers it as well.
        Map<String, List<EffectProcessItem>> categoryMap = getCategoryMapMutableLiveData().getValue();
        if (categoryMap == null || categoryMap.isEmpty()) {
            return;
        }

        for (Map.Entry<String, List<EffectProcessItem>> entry : categoryMap.entrySet()) {
            List<EffectProcessItem> list = entry.getValue();
            for (EffectProcessItem item : list) {
                item.setSelected(false);
            }
        }
    }


    /**
     * 更新我的的数据：移除同id的旧项，插入新项后排序并推送
     */
    public void updateMineItemAndNotify(EffectProcessItem effectItem) {
        if (effectItem == null) {
            return;
        }

        // The current list is changed in place; after a load it is the same object stored under
        // "我的" in the category map, so that tab's data changes too. If no list exists yet, a fresh
        // one is created and only posted.
        List<EffectProcessItem> mineList = getMineEffectListLiveData().getValue();
        if (mineList == null) {
            mineList = new ArrayList<>();
        }

        // Matches are collected first and removed afterwards, so the list is not modified while it
        // is being iterated. Items with an empty id never match and are never replaced.
        List<EffectProcessItem> removeList = new ArrayList<>();
        for (EffectProcessItem item : mineList) {
            if (!TextUtils.isEmpty(item.itemId) && item.itemId.equals(effectItem.itemId)) {
                removeList.add(item);
            }
        }

        mineList.removeAll(removeList);
        // The front position matters only among items that compare equal: Collections.sort is
        // stable, so the new item stays ahead of equal ones.
        mineList.add(0, effectItem);

        // Orders by EffectProcessItem's own natural ordering.
        Collections.sort(mineList);

        getMineEffectListLiveData().postValue(mineList);
    }


    /**
     * 将download的列表数据更新
     */
    public void updateAllEffectItemAndNotify(EffectProcessItem effect) {
        if (effect == null) {
            return;
        }
        String itemId = effect.itemId;
        String itemLocalUrl = effect.itemLocalUrl;
        EffectProcessItem.EffectDownloadStatus itemDownloadStatus = effect.itemDownloadStatus;

        // Only a fully downloaded item with a non-empty id and a local path is applied; any other
        // status, including downloading, is ignored and nothing is posted.
        if (TextUtils.isEmpty(itemId) ||
                TextUtils.isEmpty(itemLocalUrl) ||
                itemDownloadStatus != EffectProcessItem.EffectDownloadStatus.EFFECT_DOWNLOAD_STATUS_DOWNLOADED) {
            return;
        }

        Map<String, List<EffectProcessItem>> categoryMap = getCategoryMapMutableLiveData().getValue();

        if (categoryMap == null || categoryMap.isEmpty()) {
            return;
        }
        // Updates every item with the same id in every category, since one effect may be listed
        // under several tabs. The objects change in place and the map is not re-posted, so
        // observers learn of it only through downloadEffectLiveData.
        for (Map.Entry<String, List<EffectProcessItem>> entry : categoryMap.entrySet()) {
            List<EffectProcessItem> list = entry.getValue();
            for (EffectProcessItem item : list) {

                if (itemId.equals(item.itemId)) {
                    //update
                    item.itemLocalUrl = itemLocalUrl;
                    item.itemDownloadStatus = itemDownloadStatus;
                    item.localPriority = effect.localPriority;
                }
            }
        }

        // Posts the incoming object, not the updated map entries.
        getDownloadEffectLiveData().postValue(effect);
    }


    //在整理分类的时候，把我的增加进去
    private Map<String, List<EffectProcessItem>> addMineCategoryData(Map<String, List<EffectProcessItem>> categoryMap) {
        List<EffectProcessItem> mineList = getAllDownloadItem(categoryMap);
        getMineEffectListLiveData().setValue(mineList);

        //copy
        Map<String, List<EffectProcessItem>> tmpMap = new LinkedHashMap<>();
        // Put first so "我的" is the first key; if the raw map also has a "我的" key, putAll replaces
        // its value but LinkedHashMap keeps that key in first position.
        tmpMap.put(CATEGORY_MINE, mineList);
        tmpMap.putAll(categoryMap);

        return tmpMap;
    }

    //从categoryMap中获取所有的下载item，然后组成一个新的列表
    private List<EffectProcessItem> getAllDownloadItem(Map<String, List<EffectProcessItem>> categoryMap) {
        if (categoryMap == null || categoryMap.isEmpty()) {
            return new ArrayList<>();
        }

        //merge all
        List<EffectProcessItem> tmpList = new ArrayList<>();
        // Concatenated in the raw map's iteration order, which decides which duplicate survives
        // below.
        for (Map.Entry<String, List<EffectProcessItem>> item : categoryMap.entrySet()) {
            tmpList.addAll(item.getValue());
        }

        //筛选出所有的download item
        List<EffectProcessItem> mineList = new ArrayList<>();
        for (EffectProcessItem effectItem : tmpList) {
            if (!TextUtils.isEmpty(effectItem.itemId)
                    && effectItem.itemDownloadStatus == EffectProcessItem.EffectDownloadStatus.EFFECT_DOWNLOAD_STATUS_DOWNLOADED) {
                // Keeps only the first item per id; e.g. the same id downloaded under two
                // categories appears once, as the instance from the earlier category. The check
                // scans mineList for each candidate, so cost grows with the product of both list
                // sizes.
                boolean isNewOne = true;
                for (EffectProcessItem item : mineList) {
                    if (item.itemId.equals(effectItem.itemId)) {
                        isNewOne = false;
                        break;
                    }
                }
                if (isNewOne) {
                    mineList.add(effectItem);
                }
            }
        }

        //sort
        Collections.sort(mineList);

        return mineList;
    }

    public int getCurrentSelectIndex() {
        return currentSelectIndex;
    }

    public void setCurrentSelectIndex(int currentSelectIndex) {
        this.currentSelectIndex = currentSelectIndex;
    }

    /**
     * Returns the list held in the map, not a copy, or null when tabName is not a key; an empty
     * name or a missing map gives a new empty list.
     */
    public List<EffectProcessItem> getEffectListByCategory(String tabName) {
        if (TextUtils.isEmpty(tabName)) {
            return new ArrayList<>();
        }

        Map<String, List<EffectProcessItem>> categoryMap = getCategoryMapMutableLiveData().getValue();
        if (categoryMap == null ||
                categoryMap.isEmpty()) {
            return new ArrayList<>();
        }

        return categoryMap.get(tabName);
    }

    public EffectProcessItem getLastSelectEffect() {
        return lastSelectEffect;
    }

    public void setLastSelectEffect(EffectProcessItem lastSelectEffect) {
        this.lastSelectEffect = lastSelectEffect;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
