package com.tencent.qqsports.servicepojo.homevideo;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

/**
 * 纪录片: a documentary cover in feeds and video details.
 */
public class DocumentaryItem extends BaseDataPojo {
    private static final long serialVersionUID = 4566001208757426212L;

    public String title;
    public String pic;
    public AppJumpParam jumpData;
}
