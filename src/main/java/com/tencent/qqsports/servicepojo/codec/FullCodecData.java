/*
 * Holds one full tag-list response body: an md5 used as its version, a duration in seconds, and
 * the list of tags.
 */
package com.tencent.qqsports.servicepojo.codec;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class FullCodecData implements Serializable {
    private static final long serialVersionUID = -8447872675084002361L;

    private String md5;
    private String duration;
    private ArrayList<CodecTagInfo> liveDots;

    public long getDurationMs() {
        // Converts seconds to milliseconds, so "90" gives 90000; the -1 default becomes -1000, not
        // -1.
        return CommonUtil.optInt(duration, -1) * 1000L;
    }

    public ArrayList<CodecTagInfo> getLiveDots() {
        return liveDots;
    }

    public String getMd5() {
        return md5;
    }
}
