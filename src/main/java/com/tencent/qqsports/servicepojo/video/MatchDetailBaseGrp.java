/*
 * Base for one section of match statistics with a numeric type code, text and a version string.
 * getUniqueId hashes type and text into an id, and areContentsTheSame compares only version
 * strings; resetVersion clears the version, so later comparisons are equal only against another
 * null version.
 */
package com.tencent.qqsports.servicepojo.video;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.IBaseItem;

import java.io.Serializable;

/**
 * Description: 比赛技术统计一个子容器基类
 */

public class MatchDetailBaseGrp implements IBaseItem, Serializable {
    private static final String TAG = "MatchDetailBaseGrp";
    private static final long serialVersionUID = -3065847535755192989L;
    public String type;
    public  String text;
    private String version;

    public int getDataType() {
        // A type that is not an integer yields the -1 passed as default.
        return CommonUtil.optInt(type, -1);
    }

    @Override
    public String getUniqueId() {
        Loger.d(TAG, "-->getUniqueId()-type:" + type + ",text:" + text);
        // Plain string concatenation, so a null text adds the letters "null" to the hash input.
        return CommonUtil.md5String(type + text);
    }

    @Override
    public Object getChangePayloads(Object newItem) {
        return null;
    }

    public boolean areContentsTheSame(MatchDetailBaseGrp newGrp) {
        // A null newGrp counts as having a null version, so it matches only when this version is
        // null too.
        String newGrpVer = newGrp == null ? null : newGrp.version;
        Loger.d(TAG, "-->areContentsTheSame()--version:" + version + ",grpVersion:" + newGrpVer);
        return TextUtils.equals(version, newGrpVer);
    }

    protected void resetVersion() {
        Loger.d(TAG, "-->resetVersion()-original version:" + version);
        version = null;
    }

    public void setVersion(String ver) {
        this.version = ver;
    }

    public String getVersion() {
        return version;
    }
}
