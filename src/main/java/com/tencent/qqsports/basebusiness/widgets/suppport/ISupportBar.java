package com.tencent.qqsports.basebusiness.widgets.suppport;

import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;

/**
 * Description: 球队支持进度条接口
 *
 *
 */

public interface ISupportBar {

    /**
     * 增加球队支持状态改变事件
     *
     * @param sptListener
     */
    void addSptListener(OnSupportClickListener sptListener);

    /**
     * 移除球队支持状态改变事件
     *
     * @param sptListener
     */
    void removeSptListener(OnSupportClickListener sptListener);

    /**
     * 设置比赛的支持信息
     *
     * @param supportData
     */
    void fillMatchSupportInfo(MatchDetailInfo supportData);

    /**
     * 通知主持状态已发生更改
     *
     * @param success
     * @param supportType
     */
    void notifySupportDone(boolean success, int supportType);
}
