/*
 * Declares the single view-model operation for replacing the top-contributor list shown as
 * avatars; it extends UIOuter.
 */
package com.tencent.qqsports.lvlib.uicomponent.contribution;

import com.tencent.ilive.uicomponent.UIOuter;
import com.tencent.qqsports.lvlib.pojo.ContributionInfo;

import java.util.List;

public interface IContributionAuthViewModel extends UIOuter {
    /**
     * 更新前三个用户头像展示
     *
     * @param infos 贡献用户列表
     */
    void updateRankUserList(List<ContributionInfo> infos);
}
