package com.tencent.qqsports.player.business.prop;

import com.tencent.qqsports.player.business.prop.pojo.PropRankInfo;

public interface OnRankInfoUpdateListener {

    void onRankInfoUpdate(PropRankInfo rankInfo);

}
