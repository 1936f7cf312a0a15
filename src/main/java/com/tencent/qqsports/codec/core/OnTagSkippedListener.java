package com.tencent.qqsports.codec.core;

import com.tencent.qqsports.servicepojo.codec.CodecTagInfo;

import java.util.ArrayList;

/**
 * 因为时间衔接问题忽略执行的标签，不支持修改，
 *
 */
public interface OnTagSkippedListener {
    /**
     * 标签数据因为快进被跳过，不支持修改，收集
     */
    void onTagSkipped(ArrayList<CodecTagInfo> tagInfos);
}
