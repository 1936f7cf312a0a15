/*
 * Supplies the audience "more" menu with two entries, share and quality, each carrying an icon and
 * label.
 */
package com.tencent.qqsports.lvlib.bizmodule;

import android.content.Context;

import com.tencent.ilive.audiencepages.room.bizmodule.AudOptMoreModule;
import com.tencent.ilive.popupcomponent_interface.ItemData;
import com.tencent.qqsports.lvlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 观众端更多按钮弹出的菜单项相关处理
 */

public class CustomAudOptMoreModule extends AudOptMoreModule {

    /**
     * Builds a new list on every call: share with dataId 1, then quality with dataId 3, in that
     * list order.
     */
    protected List<ItemData> initDefaultItemData(Context context) {
        List<ItemData> list = new ArrayList<>();
        ItemData itemData = new ItemData();
        itemData.dataId = 1;
        itemData.icon = context.getResources().getDrawable(R.drawable.ic_more_operate_share);
        itemData.wording = "分享";
        list.add(itemData);

        ItemData qualityItem = new ItemData();
        qualityItem.icon = context.getResources().getDrawable(R.drawable.ic_more_operate_video_rate);
        qualityItem.wording = "高清";
        qualityItem.dataId = 3;
        list.add(qualityItem);
        return list;
    }
}
