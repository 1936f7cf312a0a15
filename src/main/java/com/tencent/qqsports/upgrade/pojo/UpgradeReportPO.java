/*
 * Carries a strategy id together with the target and source version of an upgrade as a
 * serializable value, built through a static factory and checkable with isValid.
 */
package com.tencent.qqsports.upgrade.pojo;

import android.text.TextUtils;

import java.io.Serializable;

public class UpgradeReportPO implements Serializable {
    public String tacticId;
    public String targetVersion;
    public String fromVersion;
    private static final long serialVersionUID = -7894588654583355893L;

    public static UpgradeReportPO newInstance(String tId, String targetVer, String fromVer) {
        UpgradeReportPO po = new UpgradeReportPO();
        po.tacticId = tId;
        po.targetVersion = targetVer;
        po.fromVersion = fromVer;
        return po;
    }

    /**
     * Requires all three fields to be non-null and non-empty; for example, a blank fromVersion
     * makes the report invalid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(tacticId) && !TextUtils.isEmpty(targetVersion) && !TextUtils.isEmpty(fromVersion);
    }

    @Override
    public String toString() {
        return "UpgradeReportPO{" +
                "tacticId='" + tacticId + '\'' +
                ", targetVersionCode='" + targetVersion + '\'' +
                ", fromVersionCode='" + fromVersion + '\'' +
                '}';
    }
}
