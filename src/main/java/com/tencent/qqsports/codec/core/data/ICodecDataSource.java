/*
 * Declares the contract for a store of video tag data bound to one group business id: onCreate
 * binds it, onTagReceived feeds tag lists, and timestamp queries return the tags in effect or
 * waiting to run. clearExecuted drops tags already run, and onDestroy ends its use. Three setters
 * attach listeners for tag data, skipped tags and interception.
 */
package com.tencent.qqsports.codec.core.data;

import com.tencent.qqsports.codec.core.OnTagDataListener;
import com.tencent.qqsports.codec.core.OnTagInterceptListener;
import com.tencent.qqsports.codec.core.OnTagSkippedListener;
import com.tencent.qqsports.servicepojo.codec.CodecTagInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public interface ICodecDataSource {


    /**
     * @param groupBizId 视频资源 id, 在播放 liveId 变化时, 需要重新加载数据
     * */
    void onCreate(String groupBizId);

    /**
     * Returns the id most recently passed to onCreate.
     */
    String getGroupBizId();

    /**
     * 接受到新的标签数据
     *
     * @param videoTagInfos 标签数据
     * @param mineType 接口原始数据
     * */
    void onTagReceived(ArrayList<CodecTagInfo> videoTagInfos, int mineType);


    /**
     * @return null, 标签列表为空
     * */
    HashSet<String> queryEffectingTags(long timeStamp);


    void onDestroy();


    /**
     * 统计视频中所有的标签
     * */
    List<CodecTagInfo> getAllTags();

    /**
     * Takes the same playback timestamp as queryEffectingTags.
     */
    List<CodecTagInfo> getPendingExecuteTags(long timeStamp);

    /**
     * 清除已经执行的数据
     * */
    void clearExecuted();

    void setTagDataListener(OnTagDataListener listener);

    void setTagSkippedListener(OnTagSkippedListener listener);


    void setTagInterceptor(OnTagInterceptListener interceptor);
}
