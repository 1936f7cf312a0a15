package com.tencent.ilivesdk.avmediaservice_interface;

import com.tencent.ilive.beautyfilter.PTFilterItemInfo;

import java.util.List;

/** The beauty and filter items with the anchor's choices, kept between shows. */
public interface MediaBeautyStatusInterface {
    List<PTFilterItemInfo> getBeautyData();

    List<PTFilterItemInfo> getFilterData();

    void save();
}
