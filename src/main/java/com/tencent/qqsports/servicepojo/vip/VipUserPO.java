/*
 * Describes the signed-in user: account type, nickname, avatar and an AccountService that holds
 * the VIP flag, end time and the user's service list. getUserVipStatus reads through
 * AccountService and returns 0 when there is none.
 */
package com.tencent.qqsports.servicepojo.vip;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;
import java.util.List;

public class VipUserPO implements Serializable {
    private static final long serialVersionUID = -8676166120517539456L;
    public static String USER_TYPE_QQ = "1";
    public static String USER_TYPE_WX = "2";
    private String userType; // 用户类型（1QQ 2WX）
    private String nick; // "用户昵称",
    private String icon; // "用户头像",
    private AccountService accountService; // 服务详情

    public String getUserType() {
        return userType;
    }

    /**
     * Gives 0 when there is no account service, the same result as a vip string that parses to 0.
     */
    public int getUserVipStatus() {
        return accountService != null ? accountService.getVipStatus() : 0;
    }

    public String getNick() {
        return nick;
    }

    public String getIcon() {
        return icon;
    }

    public AccountService getAccountService() {
        return accountService;
    }

    public static class AccountService implements Serializable {
        private static final long serialVersionUID = -3804081485360195564L;
        private String vip;
        private String endTime;
        private List<VipUserServiceItem> serviceDetail;

        public int getVipStatus() {
            // Converts the vip string with CommonUtil.optInt, while getVip keeps the raw text for
            // callers that need it.
            return CommonUtil.optInt(vip);
        }

        public String getVip() {
            return vip;
        }

        public String getEndTime() {
            return endTime;
        }

        public List<VipUserServiceItem> getServiceDetail() {
            return serviceDetail;
        }
    }
}
