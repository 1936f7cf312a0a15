package com.tencent.qqsports.common.interfaces;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

/**
 * Description: 直播间评论上抛的接口
 */

public interface TimelineExtraDataProvider {
    /**
     * 获取通用toast文案
     */
    String getCommonToast();

    /**
     * 获取评论点击跳转信息
     * @return
     */
    AppJumpParam getCommentJumpData();
}
