/*
 * Data bean for a bbs activity entry whose exposure id falls back to the activity id.
 */
package com.tencent.qqsports.servicepojo.bbs;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

/**
 * Description: bbs活动入口信息
 */
public class ActFlipperPO extends BaseDataPojo {
    private static final long serialVersionUID = -8696350665658252821L;
    /**
     * 活动id
     */
    public String id;

    /**
     * 自定义类型
     */
    public String type;

    /**
     * 活动标题
     */
    public String title;

    /**
     * 活动图片url
     */
    public String url;

    /**
     * 跳转参数
     */
    public AppJumpParam jumpData;

    @Override
    public String getExposureId() {
        // Uses id only when the parent's exposure id is null or empty, so a value set in the
        // parent always wins.
        return TextUtils.isEmpty(super.getExposureId()) ? id : super.getExposureId();
    }
}
