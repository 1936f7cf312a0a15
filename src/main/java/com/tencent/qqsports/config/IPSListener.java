package com.tencent.qqsports.config;

import com.tencent.qqsports.common.pojo.MediaEntity;

import java.util.ArrayList;

/**
 * 照片选择器选中照片变更事件的接口
 */
public interface IPSListener {

    /**
     * 照片选择器选中照片变更事件
     *
     * @param selectedList 当前选中的照片
     */
    void onSelectedPhotoChanged(ArrayList<MediaEntity> selectedList);
}
