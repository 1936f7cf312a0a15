/*
 * Base item of the video home list. It gives id, type, display, span and ad hooks through
 * IAdvertPojoInterface, plus report data that subclasses such as the normal video item reuse.
 */
package com.tencent.qqsports.servicepojo.homevideo;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.IAdvertPojoInterface;
import com.tencent.qqsports.servicepojo.feed.ReportData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 视频首页视频列表页数据模型
 */
public class HomeVideoListItemBase extends BaseDataPojo implements IAdvertPojoInterface, Serializable {
    public static final long serialVersionUID = -5338291335141900784L;

    public String id;
    public String type;
    private HashMap<String, Object> jumpParams;
    /**
     * Starts at display 0 and span 1 until set.
     */
    public int display = 0;
    public int span = 1;
    /**
     * reportData and adItem are transient, so serialization drops them and a deserialized item has
     * them null.
     */
    protected transient ReportData reportData;
    public transient Object adItem = null; // 广告对象

    public HashMap<String, Object> getJumpParams() {
        return jumpParams;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public Object getAdItem() {
        return adItem;
    }

    @Override
    public void setAdItem(Object adItem) {
        this.adItem = adItem;
    }

    @Override
    public int getDisplay() {
        return display;
    }

    @Override
    public int getSpan() {
        return span;
    }

    @Override
    public String getExposureId() {
        // Falls back to id when the base exposure id is null or empty.
        return TextUtils.isEmpty(super.getExposureId()) ? id : super.getExposureId();
    }

    public void setReportData(ReportData reportData) {
        this.reportData = reportData;
    }

    public ReportData getReportData() {
        return this.reportData;
    }

    /**
     * Reads the field once into a local and returns null when no report data is set.
     */
    public Map<String, Object> getSubReportMap(String subKey) {
        ReportData reportData = this.reportData;
        return reportData != null ? reportData.getSubReportMap(subKey) : null;
    }
}
