/*
 * Prop-panel data: the available diamond count, rule links, a backpack link, an Olympic album, a
 * VIP icon, a default tab index chosen by the server and the list of prop pages. The accessors
 * turn missing parts into fixed defaults instead of throwing. No backpack gives "" text, null jump
 * data and no notice, and a missing diamond count reads as -1.
 */
package com.tencent.qqsports.player.business.prop.pojo;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.player.business.prop.olympic.OlympicProp;
import com.tencent.qqsports.servicepojo.CommonImageInfo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.jumpdata.JumpDataLink;

import java.io.Serializable;
import java.util.List;

public class PropItemPO implements Serializable {
    private static final long serialVersionUID = -3141119837637861849L;

    private String diamondCount; //可用钻石数
    private List<JumpDataLink> ruleInfo; // 玩法规则
    private PropBagInfo backpackInfo;//游戏背包跳转link
    private OlympicProp olympicAlbum;// 奥运专享白嫖相册
    private CommonImageInfo vipIcon;//vip路径
    private String defaultIndex;// 服务器端决定的默认的tabindex,因为有多个道具tab(通用道具，传送的道具，奥运的道具等)

    public String userIdx; // 羽毛球全场的id
    public List<PropItemPage> list;

    public String getBagText() {
        return backpackInfo == null ? "" : backpackInfo.text;
    }

    public AppJumpParam getBagJumpdata() {
        return backpackInfo == null ? null : backpackInfo.jumpData;
    }

    /**
     * Reports a notice only when hasNotice is exactly "1".
     */
    public boolean hasBagNotice() {
        return (backpackInfo != null && TextUtils.equals("1", backpackInfo.hasNotice));
    }

    public List<JumpDataLink> getEventJumpdata() {
        return ruleInfo;
    }

    /**
     * -1 is the fallback passed to optInt, which keeps a missing count apart from a real balance
     * of 0.
     */
    public int getDiamondCount() {
        return CommonUtil.optInt(diamondCount, -1);
    }

    /**
     * Nulls the string so that getDiamondCount returns -1 from then on.
     */
    public void clearDiamondCountForCache() {
        diamondCount = null;
    }

    public String getDefaultIndex() {
        return defaultIndex;
    }

    public OlympicProp getOlympicAlbum() {
        return olympicAlbum;
    }

    public CommonImageInfo getVipIcon() {
        return vipIcon;
    }

    public void setVipIcon(CommonImageInfo vipIcon) {
        this.vipIcon = vipIcon;
    }

    @Override
    public String toString() {
        return "PropItemPO{" +
                "list=" + list +
                '}';
    }
}
