/*
 * Describes one article entry on the guess home page list: author details, price and free flag,
 * title, tag, rank, sale stop time and a jump target. Callers read the free state through isFree()
 * and the link through getJumpDataParamUrl(). The exposure id falls back to aid when the base
 * class supplies none.
 */
package com.tencent.qqsports.servicepojo.guess;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

/**
 * 猜主页文章列表项实体类
 */
public class GuessCatArticlesItem extends BaseDataPojo implements Serializable {
    private static final long serialVersionUID = -5365192165097076553L;
    public String aid;

    public String newsId;

    public String expertName;

    public String expertId;

    public String expertIcon;

    public String isFree;//免费标签

    public String price;

    public String title;

    public String tag;

    public String rank;

    public String saleStopTime; // 销售截至时间

    public AppJumpParam jumpData;

    /**
     * True only when isFree is non-empty and either equals "1" or price equals "0". For example,
     * isFree "0" with price "0" gives true, but an empty isFree gives false whatever the price.
     */
    public boolean isFree() {
        return !TextUtils.isEmpty(isFree) && (TextUtils.equals(isFree, "1") ||TextUtils.equals(price, "0"));
    }

    public String getId() {
        return aid;
    }

    public void setId(String aid) {
        this.aid = aid;
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public String getExpertIcon() {
        return expertIcon;
    }

    public void setExpertIcon(String expertIcon) {
        this.expertIcon = expertIcon;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitile() {
        return title;
    }

    public void setTitile(String title) {
        this.title = title;
    }

    public AppJumpParam getH5url() {
        return jumpData;
    }

    public void setH5url(AppJumpParam jumpData) {
        this.jumpData = jumpData;
    }

    /**
     * Returns the url inside jumpData's param, or "" when jumpData or its param is null; otherwise
     * it returns whatever getUrl() gives.
     */
    public String getJumpDataParamUrl() {
        String jumpUrl = "";
        if (jumpData != null && jumpData.getParam() != null) {
            jumpUrl = jumpData.getParam().getUrl();
        }
        return jumpUrl;
    }

    @Override
    public String getExposureId() {
        // Uses aid when the base exposure id is null or empty.
        return TextUtils.isEmpty(super.getExposureId()) ? getId() : super.getExposureId();
    }
}
