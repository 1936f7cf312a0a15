package com.tencent.qqsports.codec.core;

import com.tencent.qqsports.servicepojo.codec.CodecTagInfo;

import java.util.ArrayList;

/**
 * 标签数据回调，标签通常是动态下发，不关注对应的位置，外部系统有时候需要知道具体的数据和位置（隐藏/打开的时机，配内容等），不支持修改，防止数据不一致
 *
 */
public interface OnTagDataListener {

    /**
     * 标签数据回调，不支持数据修改
     *
     * 新的标签数据接收回来
     */
    void onTagDataReceive(ArrayList<CodecTagInfo> tagInfos, int openMode);

}
