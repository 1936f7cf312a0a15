package com.tencent.qqsports.lvlib.uicomponent.contribution;

import com.tencent.ilive.uicomponent.UIOuter;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceAdapter;
import com.tencent.qqsports.lvlib.pojo.ContributionInfo;
import com.tencent.qqsports.lvlib.uicomponent.contribution.rightcontribution.RightContributionNavType;

import java.util.HashSet;
import java.util.List;

/**
 * @Description 贡献用户模块 - 可以设置主播id和直播间id
 */
public interface IContributionAuthComponent extends UIOuter {
    /**
     * 设置 roomId,uid,ownerId
     *
     * @param roomId  直播间id
     * @param uid     用户自己的id
     * @param ownerId 主播id
     */
    void setContributionInfo(String roomId, String uid, String ownerId);

    /**
     * 设置该直播间管理员列表
     *
     * @param adminUidSet 管理员列表
     */
    void setAdminList(HashSet<String> adminUidSet);

    /**
     * 可以手动更新贡献用户人员列表
     *
     * @param infos 贡献用户列表
     */
    void updateRankUserList(List<ContributionInfo> infos);

    /**
     * 显示贡献用户列表
     *
     * @param navType 导航类型
     */
    void onShowContributionList(RightContributionNavType navType);

    /**
     * 隐藏贡献用户列表
     */
    boolean onHideContributionList();

    /**
     * 是否可以消耗返回事件
     *
     * @return true:消耗返回事件，false：不消耗
     */
    boolean onBackPressed();

    /**
     * 注入直播间观众适配器
     */
    void setAudienceAdapter(RoomAudienceAdapter roomAudienceAdapter);

    /**
     * 处理用户自定义的用户点击事件
     */
    void setContributionUserClickCB(IContributionClickCallback userClickCallback);
}
