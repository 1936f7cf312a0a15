/*
 * Rank page payload: a version, a code and a list of rank groups. Emptiness is judged by the group
 * count, and getFstRankGroupAdLogoInfo reads the ad logos from the first group only, using
 * CollectionUtils with a null default and returning null when no first group comes back.
 */
package com.tencent.qqsports.servicepojo.schedule;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.util.List;

public class CompetitionRankPO extends BaseDataPojo {
    private static final long serialVersionUID = 4405192442017654391L;

    public String version;
    public List<RankGroupData> data;
    public int code;

    public boolean isEmpty() {
        return getDataSize() <= 0;
    }

    public int getDataSize() {
        return data == null ? 0 :data.size();
    }

    public List<WorldCupAdInfo> getFstRankGroupAdLogoInfo() {
        List<WorldCupAdInfo> ret = null;
        RankGroupData item = CollectionUtils.get(data, 0, null);
        if (item != null) {
            ret = item.getAdLogoInfo();
        }
        return ret;
    }
}
