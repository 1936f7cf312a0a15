/*
 * Serializable response model for the profile center, built from nested types: ProfileUserInfo
 * carries counts, pure-status and VIP fields, a wallet balance, service items, a sign-in
 * EntranceItem and a GrowthSystem, while MarqueeItem and EntranceItem describe tiles with jump
 * targets. Server flags arrive as strings and are read as booleans by comparing them with fixed
 * codes through TextUtils.equals, so a null or unexpected value reads as false. Level-up data is
 * reached from user info through its GrowthSystem.
 */
package com.tencent.qqsports.servicepojo.profile;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.level.LevelUpgrade;
import com.tencent.qqsports.servicepojo.pay.WalletDataPO;
import com.tencent.qqsports.servicepojo.vip.VipUserServiceItem;

import java.io.Serializable;
import java.util.List;

/**
 * Desc:个人中心接口的返回数据模型
 */

public class ProfileInfoPO extends BaseDataPojo {
    private static final long serialVersionUID = -69812394621530086L;


    private static final String ENTRANCE_ITEM_TYPE_1 = "1";
    private static final String ENTRANCE_ITEM_TYPE_2 = "2";

    public static class ProfileUserInfo implements Serializable {
        private static final long serialVersionUID = -1385996565959613151L;

        private List<String> privilegeIconList;     // 标识用户特殊身份

        private String fansNum;
        private String followNum;
        private String likedNum;
        private String serviceEndTime;
        private String vipList;    // 会员类型
        private String pureStatus;
        private String pureEndTime;

        public WalletDataPO.BalanceDetail balance;
        public List<VipUserServiceItem> service;
        public EntranceItem signin;

        private AppJumpParam fansJumpData;
        private AppJumpParam followJumpData;

        private GrowthSystem growthSystem;

        /**
         * True only when pureStatus is exactly "1"; null or any other string, including " 1",
         * gives false.
         */
        public boolean hasPureStatus() {
            return TextUtils.equals("1" , pureStatus);
        }

        public String getPureEndTime() {
            return pureEndTime;
        }

        public GrowthSystem getGrowthSystem() {
            return growthSystem;
        }

        /**
         * Returns null when growthSystem is absent, otherwise the GrowthSystem's own levelUp,
         * which may itself be null.
         */
        public LevelUpgrade getLevelUp() {
            return growthSystem == null ? null : growthSystem.getLevelUp();
        }

        public String getFansNum() {
            return fansNum;
        }

        public String getFollowNum() {
            return followNum;
        }

        public String getLikedNum() {
            return likedNum;
        }

        /**
         * Parses the given string with CommonUtil.optLong and reports whether it is strictly
         * positive, so "0" gives false and "12" gives true; it reads only the argument, so any of
         * fansNum, followNum or likedNum can be passed in.
         */
        public boolean bigThenZero(String number) {
            return CommonUtil.optLong(number) > 0;
        }

        public AppJumpParam getFansJumpData() {
            return fansJumpData;
        }

        public AppJumpParam getFollowJumpData() {
            return followJumpData;
        }

        public List<String> getPrivilegeIconList() {
            return privilegeIconList;
        }

        public String getVipList() {
            return vipList;
        }
    }

    public static class MarqueeItem implements Serializable {
        private static final long serialVersionUID = 6319436113479286772L;
        public String icon;
        public String productID;
        public AppJumpParam jumpData;

        /**
         * Transient, so it is not serialized and a deserialized copy holds 0; nothing in this
         * class assigns it, so it must be set on the object after the response is read.
         */
        public transient float whRatio;

        /**
         * Returns null when there is no jump target, otherwise the title of the jump parameter.
         */
        public String getJumpDataTitle() {
            return jumpData == null ? null : jumpData.getParamTitle();
        }
    }

    public static class EntranceItem implements Serializable {
        private static final long serialVersionUID = -2431152501219340577L;
        /**
         * Compared with type by isHelpType, and the match is case-sensitive.
         */
        private static final String TYPE_HELP = "help";

        public String verid;                                // 入口消息所带版本号
        public String type;                                 // 入口消息类型
        public String name;                                 // 入口名称
        public AppJumpParam jumpData;
        private String logo;                                // 单小图时的图片url，或多图时“每日多提示参数”未打开时的图片
        private String logo2;                               // 多图时“每日多图提示参数”打开后的图片
        private String isDailyCycle;                        // 每日多图提示参数
        private String multipleLogo;                        // 是否为多标识入口
        private String isVersionCycle;                      // 每版本多图提示参数
        private String redDot;                              // 红点类型
        private String autoErase;                           // 进入消消乐后是否消除
        private String redDotText;                          // 红点带文案case时的文案

        public boolean isDailyCycle() {
            return TextUtils.equals("1", isDailyCycle);
        }

        public boolean isVersionCycle() {
            return TextUtils.equals("1", isVersionCycle);
        }

        /**
         * Returns logo2 only when multipleLogo is "1" and the caller asks for the daily logo; for
         * example, multipleLogo "1" with isDailyLogo true returns logo2, while multipleLogo "0"
         * returns logo even when isDailyLogo is true.
         */
        public String getLogo(boolean isDailyLogo) {
            if (isMultipleLogo() && isDailyLogo) {
                return logo2;
            }
            return logo;
        }

        public String getLogoOnly() {
            return logo;
        }

        public String getMsgType() {
            return type;
        }

        /**
         * Package-private, so callers outside this package see this flag only through its effect
         * on getLogo.
         */
        boolean isMultipleLogo() {
            return TextUtils.equals("1", multipleLogo);
        }

        public boolean isAutoErase() {
            return TextUtils.equals("1", autoErase);
        }

        /**
         * Both red-dot checks read the same redDot field, so at most one is true: "1" matches
         * here, "3" matches isRedDotTxtType, whose text comes from getRedDotText, and null or any
         * other value matches neither.
         */
        public boolean isRedDotType() {
            return TextUtils.equals("1", redDot);
        }

        public boolean isRedDotTxtType() {
            return TextUtils.equals("3", redDot);
        }

        public boolean isHelpType() {
            return TextUtils.equals(type, TYPE_HELP);
        }

        public String getRedDotText() {
            return redDotText;
        }

        /**
         * Builds a one-line debug string that leaves out logo, logo2, isDailyCycle, autoErase and
         * jumpData; null fields print as "null".
         */
        public String dump() {
            return "type:" + type + ",name:" + name + ",redDot:" + redDot + ",verid:" + verid +
                    ",isVersionCycle:" + isVersionCycle + ",multipleLogo:" + multipleLogo +
                    ",redDotText:" + redDotText;
        }
    }

    /**
     * Level progress is kept as raw strings, and nothing here parses curPoint or totalPoint into
     * numbers.
     */
    public static class GrowthSystem implements Serializable {
        private static final long serialVersionUID = 4852057125567400821L;
        private String levelTag;
        private String curPoint;
        private String totalPoint;
        private LevelUpgrade levelUp;
        private AppJumpParam jumpData;

        public AppJumpParam getJumpData() {
            return jumpData;
        }

        public String getLevelTag() {
            return levelTag;
        }

        public String getCurPoint() {
            return curPoint;
        }

        public String getTotalPoint() {
            return totalPoint;
        }

        public LevelUpgrade getLevelUp() {
            return levelUp;
        }
    }
}
