/*
 * Keeps the beauty and filter item lists and stores each item's selection and progress in the
 * "beauty_filter_sp" preferences. init loads both lists from LiveSdkBeautyFilterConfig and then
 * applies the stored values. save and uninit write the values back. The getters return the live
 * lists themselves, so changes that callers make to isSelected or progress are what gets saved.
 */
package com.tencent.ilivesdk.avmediaservice;

import android.content.Context;

import com.tencent.falco.utils.SPUtil;
import com.tencent.ilive.beautyfilter.BeautyFilterGlobal;
import com.tencent.ilive.beautyfilter.LiveSdkBeautyFilterConfig;
import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyStatusInterface;

import java.util.ArrayList;
import java.util.List;

public class MediaBeautyStatusImpl implements MediaBeautyStatusInterface {

    private List<PTFilterItemInfo> mBeautyItemList = new ArrayList<>();
    private List<PTFilterItemInfo> mFilterItemList = new ArrayList<>();

    private SPUtil sp;
    private Context appContext;

    /**
     * These keys hold the type of the selected item; each item's progress is stored under its own
     * saveKey.
     */
    public interface FaceFilterDiskStoreKey {
        String BEAUTY_SELECTED = "beauty_selected_key";//当前选中的美颜项
        String FILTER_SELECTED = "filter_selected_key";//当前选中的滤镜项
    }

    public MediaBeautyStatusImpl(Context context) {
        sp = SPUtil.get(context, "beauty_filter_sp");
        appContext = context.getApplicationContext();
    }

    @Override
    public void clearBeautyData() {
        mBeautyItemList.clear();
    }

    @Override
    public void clearFilterData() {
        mFilterItemList.clear();
    }

    @Override
    public List<PTFilterItemInfo> getBeautyData() {
        return mBeautyItemList;
    }

    @Override
    public List<PTFilterItemInfo> getFilterData() {
        return mFilterItemList;
    }

    /**
     * Data is taken only while the list is empty, so after init has loaded the config list, a call
     * has no effect unless clearFilterData ran first.
     */
    @Override
    public void setFilterData(List<PTFilterItemInfo> data){
        if(data == null){
            return;
        }

        if(mFilterItemList.isEmpty()){
            mFilterItemList.addAll(data);
        }
    }

    @Override
    public void setBeautyData(List<PTFilterItemInfo> data){
        if(data == null){
            return;
        }

        // Same rule as setFilterData: data is copied in only while the beauty list is empty.
        if(mBeautyItemList.isEmpty()){
            mBeautyItemList.addAll(data);
        }
    }

    @Override
    public void save(){
        saveDataToDisk();
    }

    @Override
    public void init() {
        // Both list fields are replaced with the config lists here, so anything set before init is
        // dropped.
        BeautyFilterGlobal.init(appContext);

        // 获取美颜美妆配置数据
        mFilterItemList = LiveSdkBeautyFilterConfig.getFilterConfig();
        mBeautyItemList = LiveSdkBeautyFilterConfig.getBeautyConfig();
        getDataFromDisk();

    }

    @Override
    public void uninit() {
        saveDataToDisk();
    }

    public void getDataFromDisk() {
        //从SharedPreference 中获取持久化的数据
        int beautySelectedKey = sp.getInt(FaceFilterDiskStoreKey.BEAUTY_SELECTED, 0);
        if (beautySelectedKey != 0) {
            for (PTFilterItemInfo item : mBeautyItemList) {
                item.isSelected = false;
                // For example, a stored type of 3 selects only the item whose type is 3 and
                // deselects all the others.
                if (item.type == beautySelectedKey) {
                    item.isSelected = true;
                }
                item.setProgress(sp.getInt(item.saveKey, item.getDefProgress()));
            }
        }
        int filterSelectedKey = sp.getInt(FaceFilterDiskStoreKey.FILTER_SELECTED, 0);
        if (filterSelectedKey != 0) {
            for (PTFilterItemInfo item : mFilterItemList) {
                item.isSelected = false;
                if (item.type == filterSelectedKey) {
                    item.isSelected = true;
                }
                item.setProgress(sp.getInt(item.saveKey, item.getDefProgress()));
            }
        }
    }

    public void saveDataToDisk() {
        // If several items are selected, the last one wins the stored key; every item's progress
        // is written, whether or not it is selected.
        for (PTFilterItemInfo item : mBeautyItemList) {
            if (item.isSelected) {
                sp.putInt(FaceFilterDiskStoreKey.BEAUTY_SELECTED, item.type);
            }
            sp.putInt(item.saveKey, item.getProgress());
        }
        for (PTFilterItemInfo item : mFilterItemList) {
            if (item.isSelected) {
                sp.putInt(FaceFilterDiskStoreKey.FILTER_SELECTED, item.type);
            }
            sp.putInt(item.saveKey, item.getProgress());
        }
    }
}
