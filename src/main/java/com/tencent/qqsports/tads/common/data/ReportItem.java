/*
 * Serializable report record that pairs a type code (one of three constants, or -1 when unset)
 * with an integer parameter and a URL.
 */
package com.tencent.qqsports.tads.common.data;

import java.io.Serializable;

public class ReportItem implements Serializable {

    public static final int TYPE_STREAM_VIDEO_SECONDS_AD = 0;//秒开阶段广告上报
    public static final int TYPE_STREAM_VIDEO_SECONDS_API = 1;//秒开阶段api上报
    public static final int TYPE_STREAM_VIDEO_SECONDS_SDK = 2;//秒开阶段videosdk上报
    
    public int type = -1;
    public int param = 0;
    public String url;
    
    @Override
    public String toString() {
        // For example, type 1, param 5 and no URL print as "1,5,null".
        return type + "," + param + "," + url;
    }
}
