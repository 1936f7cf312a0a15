/*
 * Models one membership tier: its title and description, whether it is the current state, whether
 * it renews monthly, how to open it (jump data, or a prompt when it cannot be opened) and the
 * privilege packages it bundles. String flags are turned into booleans by comparing them with "1",
 * so a missing value reads as false. getFlatItemList merges each package and its services into one
 * list, and the index lookup guards against a null or short package list.
 */
package com.tencent.qqsports.servicepojo.vip;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VipMemberPO implements Serializable {
    private static final long serialVersionUID = -1234285641420995696L;
    public static final String TYPE_MEMBER_JUNIOR = "1";
    public static final String TYPE_MEMBER_SENIROR = "2";
    private String memberId;
    private String active; // "标记当前状态(0:否, 1:是)"

    private String title;
    private String description;
    private String isConsecutive; // "是否为连续包月（0否1是）"

    private AppJumpParam jumpData; // 去开通时的跳转数据
    private String jumpPrompt; // 不能去开通时返回的提示语

    private VipOperateGuide operateGuide; // 当前状态下的开通引导

    private String upperRightIcon; // 右上角的运营位图标
    private List<VipPrivilegePackagePO> privilegePackages;

    public String getMemberId() {
        return memberId;
    }

    /**
     * TextUtils.equals accepts null, so an absent active flag gives false rather than an
     * exception.
     */
    public boolean isActive() {
        return TextUtils.equals("1", active);
    }

    public String getUpperRightIcon() {
        return upperRightIcon;
    }

    public AppJumpParam getJumpData() {
        return jumpData;
    }

    public String getJumpPrompt() {
        return jumpPrompt;
    }

    public VipOperateGuide getOperateGuide() {
        return operateGuide;
    }

    public String getOperateTitle() {
        return operateGuide != null ? operateGuide.getTitle() : null;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getVipPrivilegePackageSize() {
        return privilegePackages != null ? privilegePackages.size() : 0;
    }

    /**
     * Each non-null package is followed by its services; e.g. packages [A with s1, s2; null; B
     * with none] give [A, s1, s2, B], and a null package list gives an empty list.
     */
    public List<Object> getFlatItemList() {
        List<Object> itemList = new ArrayList<>();
        if (getVipPrivilegePackageSize() > 0) {
            for (VipPrivilegePackagePO item : privilegePackages) {
                if (item != null) {
                    itemList.add(item);
                    if (item.getServiceSize() > 0) {
                        itemList.addAll(item.getServiceList());
                    }
                }
            }
        }
        return itemList;
    }

    public List<VipPrivilegePackagePO> getPrivilegePackages() {
        return privilegePackages;
    }

    /**
     * Returns null when the list is null or idx is at or past its end; with 2 packages, idx 1
     * returns the second one and idx 2 returns null.
     */
    public VipPrivilegePackagePO getVipPrivilegePackageByIdx(int idx) {
        return getVipPrivilegePackageSize() > idx ? privilegePackages.get(idx) : null;
    }

    public boolean isAutoRenewVip() {
        return "1".equals(isConsecutive);
    }
}
