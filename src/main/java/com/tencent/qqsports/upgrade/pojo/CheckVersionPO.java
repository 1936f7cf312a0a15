/*
 * Holds one version-check result as a serializable value so it can travel in a fragment argument
 * Bundle; its helpers trim the MD5, parse the size text into a long and read the patch-notice
 * flag.
 */
package com.tencent.qqsports.upgrade.pojo;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;

public class CheckVersionPO implements Serializable {
    public int updateType;
    public String version;
    public String packageSize;
    public String title;
    public String content;
    public String downUrl;
    public String packageMd5;
    public String notifyPatch;// 是否提示新增补丁 "1"-需要，其他-不需要
    public String tacticsId;
    private static final long serialVersionUID = -6174959569602356542L;

    @Override
    public String toString() {
        return "CheckVersionPO{" +
                "updateType=" + updateType +
                ", version='" + version + '\'' +
                ", packageSize='" + packageSize + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", downUrl='" + downUrl + '\'' +
                ", packageMd5='" + packageMd5 + '\'' +
                ", notifyPatch='" + notifyPatch + '\'' +
                '}';
    }

    /**
     * Leaves a null or empty MD5 untouched and strips surrounding whitespace otherwise.
     */
    public void trimMd5() {
        if (!TextUtils.isEmpty(packageMd5)) {
            packageMd5 = packageMd5.trim();
        }
    }

    public void setPackageSize(String pkgSize) {
        packageSize = pkgSize;
    }

    /**
     * Parses the stored size text through CommonUtil.optLong; the dialogs treat the result as a
     * byte count.
     */
    public long getPackageSize() {
        return CommonUtil.optLong(packageSize);
    }

    /**
     * Only the exact string "1" counts; null or any other value yields false.
     */
    public boolean needNotifyNewPatch() {
        return "1".equals(notifyPatch);
    }
}
