package com.tencent.ilivesdk.avmediaservice_interface;

import com.tencent.ilive.beautyfilter.PTFilterItemInfo;

import java.util.List;

/** The beauty and filter items with the anchor's choices, kept between shows. */
public interface MediaBeautyStatusInterface {
    void init();

    void uninit();

    List<PTFilterItemInfo> getBeautyData();

    List<PTFilterItemInfo> getFilterData();

    void setBeautyData(List<PTFilterItemInfo> data);

    void setFilterData(List<PTFilterItemInfo> data);

    void clearBeautyData();

    void clearFilterData();

    void save();
}
