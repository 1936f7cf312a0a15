package com.tencent.qqsports.codec.core;

import com.tencent.qqsports.servicepojo.codec.CodecTagInfo;

import java.util.List;

/**
 * 标签执行的方式，可做统计收集，下面的tagInfos，可能是1～n个，比如同一时间下标签个数为2时，或某个时间播放暂停，同一时间的标签执行多次
 *
 */
public interface OnTagsExecuteListener {

    /**
     * 执行了的标签回调，可能是1～n个，不支持修改
     */
    void onTagsExecute(long atTime, List<? extends CodecTagInfo> tagInfos);
}
