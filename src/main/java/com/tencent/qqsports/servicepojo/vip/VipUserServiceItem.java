/*
 * Adds the user's state to a service: a status code, an end time and a per-service operate guide.
 * isPurchased counts only open and soon-to-expire services as purchased, and isTeamSelType is true
 * when the guide's type is the select-team action.
 */
package com.tencent.qqsports.servicepojo.vip;

public class VipUserServiceItem extends VipServiceItem {
    private static final long serialVersionUID = -9044315343789828811L;
    public static final int TYPE_STATUS_NOT_OPEN = 0;
    public static final int TYPE_STATUS_OPEN = 1;
    public static final int TYPE_STATUS_SOON_EXPIRE = 2;
    public static final int TYPE_STATUS_JUST_EXPIRE = 3;
    public static final int TYPE_STATUS_ALREADY_EXPIRE = 4;
    private int serviceStatus; // "服务状态", 0未开通1开通中2即将过期3过期未续费4历史购买过期
    private long serviceEndTime; // "服务过期时间（不区分连续包月与否）",
    private VipOperateGuide operateGuide;

    public long getServiceEndTime() {
        return serviceEndTime;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public boolean isTeamSelType() {
        return operateGuide != null && operateGuide.isSelectTeam();
    }

    public VipOperateGuide getServiceOperate() {
        return operateGuide;
    }

    /**
     * Statuses 0, 3 and 4 give false; e.g. status 2 (soon to expire) gives true.
     */
    public boolean isPurchased() {
        return serviceStatus == TYPE_STATUS_OPEN || serviceStatus == TYPE_STATUS_SOON_EXPIRE;
    }
}
