/*
 * Models a privilege package: its name, icon and description, a freeze flag, an operate guide and
 * the user services it contains. The size and index helpers tolerate a null service list, and
 * isFreeze is true only for "1".
 */
package com.tencent.qqsports.servicepojo.vip;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class VipPrivilegePackagePO implements Serializable {
    private static final long serialVersionUID = -3908000184205724141L;
    private String description;
    private String name;
    private String icon;
    private String iconRatio; // 图标比例
    private String isFreeze; // "是否冰冻，1冰冻0未冰冻"
    private VipOperateGuide operateGuide;
    private List<VipUserServiceItem> serviceList;

    public List<VipUserServiceItem> getServiceList() {
        return serviceList;
    }

    public int getServiceSize() {
        return serviceList != null ? serviceList.size() : 0;
    }

    /**
     * Returns the element as its VipServiceItem supertype, or null when the list is null or idx is
     * at or past its end.
     */
    public VipServiceItem getServiceByIdx(int idx) {
        return getServiceSize() > idx ? serviceList.get(idx) : null;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public boolean isFreeze() {
        return TextUtils.equals(isFreeze, "1");
    }

    public VipOperateGuide getOperateGuide() {
        return operateGuide;
    }
}
