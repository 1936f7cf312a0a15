/*
 * Serializable view model for a user's mini card: plain public fields for profile, counts and uid
 * info, plus derived getters that the UI reads. isSelf, isShowFollowBtn, the action-button type
 * and its text all compare uids from myUid, clickedUid and anchorUid, so those must be set before
 * any of these methods is called. isFollowed is rewritten in place by the follow button updater.
 */
package com.tencent.ilive.uicomponent.minicardcomponent_interface;

import android.text.TextUtils;

import com.tencent.ilive.uicomponent.UIViewModel;

import java.io.Serializable;

public class MiniCardUIModel implements UIViewModel, Serializable {
    public static int SAME_PLAT_STYLE = 1;
    public static int DIFF_PLAT_STYLE = 2;

    /**
     * 卡片样式
     */
    public int styleType;

    public boolean isFollowed;

    public boolean isGuest;

    public int userGender;      //性别


    public String userNick;     //昵称

    public String userFromStr = "";

    public String logoUrl;      //头像

    public String residentCity; //居住地

    public int totalFans;       //总粉丝

    public int totalFollows;    //总关注

    public int heroValue;       //英雄榜值

    public long hotValue;        //人气

    public MiniCardUidInfo anchorUid;    //主播UID信息

    public MiniCardUidInfo clickedUid;   //点击的UID信息

    public MiniCardUidInfo myUid; //我的UID信息

    public long explicitUid;     //公开的UID

    public int clientType;      //终端类型

    public int initialClientType;

    /**
     * 点击来源
     */
    public MiniCardClickFrom clickFrom;

    /**
     * 是否显示关注区域
     * 1，不是游客
     * 2，点击用户非自己
     * @return
     */
    public boolean isShowFollowBtn() {
        return !isGuest && !isSelf();
    }

    /**
     * 获取CharSequence类型的居住地
     *
     * @param showCommaPoint 前面是否带点
     * @return
     */
    public CharSequence getResidentCity(boolean showCommaPoint) {
        // A null or empty residentCity falls back to a placeholder. With showCommaPoint true, "X"
        // becomes " · X", with a spaced middle dot in front.
        String out;
        if (TextUtils.isEmpty(residentCity)) {
            out = "外星球";
        } else {
            out = residentCity;
        }

        if (showCommaPoint) {
            out = " \u00B7 " + out;
        }

        return out;
    }

    /**
     * 获取Action类型
     *
     * @return
     */
    public ActionBtnType getActionBtnType() {
        // Order matters: viewing yourself, or being a guest, yields EMPTY before any role check.
        // Otherwise the anchor or a room admin gets MANAGE unless the clicked user is the anchor,
        // and everyone else gets REPORT.
        if (isSelf() || isGuest) {
            return ActionBtnType.EMPTY;
        }

        // 我是房管，我是主播，并且不是点击主播的，可以显示管理按钮，注意游客模式不能显示

        if ((myUid.uid == anchorUid.uid || myUid.mIsRoomAdmin) && clickedUid.uid != anchorUid.uid) {
            return ActionBtnType.MANAGE;
        }

        return ActionBtnType.REPORT;
    }

    /**
     * 判断点击的用户是否自己
     *
     * @return true,点击用户是自己
     */
    public boolean isSelf() {
        return clickedUid.uid == myUid.uid;
    }

    /**
     * 判断是否点击的是管理按钮
     *
     * @return
     */
    public boolean isClickManageBtn() {
        return getActionBtnType() == ActionBtnType.MANAGE;
    }

    /**
     * 获取Action的文字
     *
     * @return
     */
    public String getActionText() {
        ActionBtnType actionBtnType = getActionBtnType();
        if (actionBtnType == ActionBtnType.EMPTY) {
            return "";
        }
        if (actionBtnType == ActionBtnType.MANAGE) {
            return "管理";
        }
        return "举报";
    }

    /**
     * 获取性别文字
     *
     * @return
     */
    public String getGender() {
        // Only codes 1 and 2 map to a label; any other value, 0 included, gives an empty string.
        String out = "";
        if (userGender == 1) {
            out = "男";
        }
        if (userGender == 2) {
            out = "女";
        }
        return out;
    }

    /**
     * 判断是否显示公开的uid
     *
     * @return
     */
    public boolean isShowId() {
        // Needs both a nonzero explicitUid and clientType 0; either one alone returns false.
        if (explicitUid != 0 && clientType == 0) {
            return true;
        }

        return false;
    }

    /**
     * 获取暗化的效果
     *
     * @return
     */
    public float getDimAmount() {
        // Only cards opened from ROOM_AUDIENCE_BOTTOM dim the background, by half; a null
        // clickFrom gives 0.
        if (clickFrom == MiniCardClickFrom.ROOM_AUDIENCE_BOTTOM) {
            return 0.5f;
        }

        return 0.0f;
    }

    /**
     * Being private, this type cannot be named outside this class; outside code reads the action
     * through isClickManageBtn and getActionText.
     */
    private enum ActionBtnType implements Serializable {
        // 空
        EMPTY,
        // 管理
        MANAGE,
        // 举报
        REPORT
    }
}
