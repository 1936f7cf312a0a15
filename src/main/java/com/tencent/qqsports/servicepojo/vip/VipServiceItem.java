/*
 * Describes one subscribable service, such as a league, a team or a base service, with its names,
 * images, package id, product options and a selected flag that team selection sets. The id, logo
 * and name getters return "" for a missing value, while the other getters may return null. The
 * type checks compare the int serviceType with the TYPE_SERVICE_* constants.
 */
package com.tencent.qqsports.servicepojo.vip;

import java.io.Serializable;

public class VipServiceItem implements Serializable {
    private static final long serialVersionUID = 1421869212556871689L;
    public static final int TYPE_SERVICE_LEAGUE = 1;
    public static final int TYPE_SERVICE_TEAM = 2;
    public static final int TYPE_SERVICE_BASE = 3;
    private String serviceId;
    private String packageId; // serviceId属于哪个包
    private String serviceLogo; // 服务的logo
    private String serviceName; // 服务名称
    private String serviceIcon; // 上方icon
    private String serviceAlias; // 服务简称
    private String serviceDesc; // 描述
    /**
     * An absent type stays 0, for which isBaseType, isTeamType and isLeagueType all return false.
     */
    private int serviceType; // 服务类型，1：联赛，2：球队，3：基础服务
    /**
     * isDisabled is true only for "1"; a null or "0" value counts as usable.
     */
    private String isDisabled; // "是否可以使用（0可用 1不可用）"
    private ProductItem productItem;
    /**
     * Not transient, so the selected state survives Java serialization.
     */
    private boolean selected;

    public String getServiceId() {
        return serviceId != null ? serviceId : "";
    }

    public String getPackageId() {
        return packageId;
    }

    public String getServiceLogo() {
        return serviceLogo != null ? serviceLogo : "";
    }

    public String getServiceName() {
        return serviceName != null ? serviceName : "";
    }

    public int getServiceType() {
        return serviceType;
    }

    public boolean isDisabled() {
        return "1".equals(isDisabled);
    }

    public boolean isBaseType() {
        return serviceType == TYPE_SERVICE_BASE;
    }

    public boolean isTeamType() {
        return serviceType == TYPE_SERVICE_TEAM;
    }

    public boolean isLeagueType() {
        return serviceType == TYPE_SERVICE_LEAGUE;
    }

    public ProductItem getProductItem() {
        return productItem;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getServiceAlias() {
        return serviceAlias;
    }

    public String getServiceIcon() {
        return serviceIcon;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
