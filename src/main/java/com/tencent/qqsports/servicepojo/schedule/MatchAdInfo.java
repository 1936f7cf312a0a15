/*
 * Ad banner data for a match screen: image and ratio, text, banner type and the targets a click
 * can lead to. isAdInfoValid decides whether there is enough content to show, isClickable checks
 * for any click target, and getWHRatioFloat turns the ratio string into a float with a fallback.
 * equals and hashCode cover the same eight fields.
 */
package com.tencent.qqsports.servicepojo.schedule;

import android.text.TextUtils;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;
import java.util.Objects;

public class MatchAdInfo implements Serializable {

    private static final long serialVersionUID = 2206212869984676592L;

    public String icon;
    public String whRatio;

    public String desc;
    public String tag;

    public String adType; //广告类型; "0": 普通banner, "1":可替换LOGO的庆祝的banner
    public String rightIcon;
    public String rightRatio;

    public String mUrl;
    public String liveId;
    public String liveIdType;
    public AppJumpParam jumpData;


    /**
     * True when at least one of URL, live id or jump data is present; liveIdType alone does not
     * make the banner clickable.
     */
    public boolean isClickable() {
        return !TextUtils.isEmpty(mUrl) || !TextUtils.isEmpty(liveId) || jumpData != null;
    }

    /**
     * Parses whRatio, so "1.5" gives 1.5f. Null or empty text falls back to 2.0f, and so does
     * unparsable text such as "abc", which also logs the exception.
     */
    public float getWHRatioFloat() {
        if (!TextUtils.isEmpty(whRatio)) {
            try {
                return Float.parseFloat(whRatio);
            } catch (Exception e) {
                Loger.e("MatchAdInfo", "----" + e.toString());
            }
        }
        return 2.0f;
    }

    /**
     * Puts the literal "1" first, so a null adType gives false instead of throwing.
     */
    public boolean isCelebrateType() {
        //庆祝类型，要替换LOGO
        return "1".equals(adType);
    }

    /**
     * Needs a non-empty desc plus an icon or a tag, so an icon with an empty desc is invalid and a
     * tag with a desc is valid.
     */
    public boolean isAdInfoValid() {
        return (!TextUtils.isEmpty(icon) || !TextUtils.isEmpty(tag)) && !TextUtils.isEmpty(desc);
    }

    /**
     * rightIcon, rightRatio and liveIdType are left out of equality, so instances that differ only
     * in those fields are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MatchAdInfo that = (MatchAdInfo) o;
        return Objects.equals(icon, that.icon) &&
                Objects.equals(whRatio, that.whRatio) &&
                Objects.equals(mUrl, that.mUrl) &&
                Objects.equals(tag, that.tag) &&
                Objects.equals(desc, that.desc) &&
                Objects.equals(liveId, that.liveId) &&
                Objects.equals(jumpData, that.jumpData) &&
                Objects.equals(adType, that.adType);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields equals compares, in a different order, which keeps it
        // consistent with equals.
        int result = icon != null ? icon.hashCode() : 0;
        result = 31 * result + (whRatio != null ? whRatio.hashCode() : 0);
        result = 31 * result + (mUrl != null ? mUrl.hashCode() : 0);
        result = 31 * result + (tag != null ? tag.hashCode() : 0);
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        result = 31 * result + (adType != null ? adType.hashCode() : 0);
        result = 31 * result + (liveId != null ? liveId.hashCode() : 0);
        result = 31 * result + (jumpData != null ? jumpData.hashCode() : 0);
        return result;
    }
}
