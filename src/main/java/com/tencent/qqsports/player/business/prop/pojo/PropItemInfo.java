/*
 * Serializable description of one prop sent by the server. Most values arrive as strings. The
 * numeric getters parse them with CommonUtil.optInt, and several cache the result in transient int
 * fields. Flag fields count as true only when they equal the string "1", and the type checks
 * delegate to the PropConstant codes. Free-ad use is tracked through maxGetNum and curGetNum: isAd
 * and getAdRemain read them, and adChanged records one more use and raises the cached count.
 * Runtime-only flags such as heart display and anchor origin live in transient fields that callers
 * set.
 */
package com.tencent.qqsports.player.business.prop.pojo;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.jumpdata.JumpDataLink;
import com.tencent.qqsports.servicepojo.level.LevelMsg;
import com.tencent.qqsports.servicepojo.prop.PropMp4Item;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 游戏道具
 */

public class PropItemInfo implements Serializable {
    private static final long serialVersionUID = 3887471364168526675L;
    public String id;//道具Id
    public String icon;//道具icon
    public String propsShower;//fifa道具图片渲染样式，用于客户端区分展示效果：item_default_1展示模式与item_default_2
    public String propsGifIcon;//图片道具动图信息
    public String type;//道具类型：普通道具：401 动画道具：402（三号位文案显示不同，之前是连点显示） npc盲盒道具：403（需要判断次数是否可以使用，免费使用之后需实时修改可用次数）
    public String maxCombo;//最大手速数字
    public String num;//已生效道具数量（小于等于0时不加动画）
    public String lockStatus;//道具是否锁定：0：未锁定（显示在表盘），1：锁定（显示在提示位）
    public String userIdx;//发送道具用户的userIdx（永远是购买道具用户本身）
    public String tag;//道具用途描述
    private String price;//道具售价
    private String unitPrice;//道具单价，用于计算多发送100个道具时候的换算钻石，播放反馈文案动画，如“连续点击3次，收获300能量”
    private String numPerBag;//道具单价对应的数量，与unitPrice字段共同构成语义：收获unitPrice能量获得numPerBag个道具
    public String msgDisplayTime;//道具消息banner展示时间
    public JumpDataLink lockInfo;//未解锁提示信息

    /* playCartInfo和playerCartInfo:
    * 1、playCartInfo：代表播放一个Mp4资源(播完即删)，用于播放特效，主要用于进场特效
    * 2、playerCartInfo：代表播放一个Mp4资源(不删)，用于播放动画道具，主要用于vip道具
    */
    public PropMp4Item cartInfo;// 点击之后播放的道具动画

    public String isHitAbled; // 1：是是视频道具, 其他是不是视频道具
    public String isVip; // 1：是vip道具, 其他是不是vip道具
    public String isGiftProps; // 1：是否是赠送道具（控制是否高能提示、横幅、citem）, 其他是不是赠送道具
    public String isGashapon; // 1：是nic 扭蛋道具, 0：不是nic 扭蛋道具
    public String freeTimesDesc; //文案要求将用于表示道具免费使用次数的展示字段与部分道具类型字段修改为以下
    public String freeTimes; //道具免费次数
    public String decibel; //道具相关声音
    public String fwriteHits;

    // 表盘所需相应配置
    public String targetType;//投票的对象默认为选手（1）：普通道具无需请求服务器（飘心）0：无上报特效， 1飘心动画+上报+mp4， 2飘心动画+上报， 3飘道具动画+mp4不上报+飞聊天歌，4飘道具动画+上报+mp4（满屏飞），9上报(其余情况)
    private List<String> buyGrade;//移动端通过玩家用户等级与buyGrade字段判断玩家是否可以使用道具：用户等级<=buyGrade 可以使用；用户等级>buyGrade 不可以使用，置灰，需提示用户等级过低
    private String extInfo;//道具控背景信息
    public String wordTag;//道具角标文案

    //是否是礼物道具：动画道具不允许登录参数
    public String targetName;  //投给的名称
    public String targetIcon;  //投给的icon
    public String targetCode; //送给的对象编码 1：选手（XXX）2：球队（XXX）3：主播  0：无动画列车  4：空&nbsp;&nbsp;全场
    public String cartType;//0：无进场动画 301-被点赞进场动画  2：吊炸天进场动画  3飘道具动画+mp4不上报+飞聊天歌，4飘道具动画+上报+mp4（满屏飞），9上报(其余情况)

    /**
     * 收轨支持
     */
    private int maxGetNum;
    /**
     * Counts ad uses against maxGetNum. adChanged raises it, and getAdRemain and isAd compare it
     * with maxGetNum.
     */
    private int curGetNum;
    private String isIncentiveAd;
    private int adMaxTime;

    /**
     * Transient parse caches, where -1 marks a value not yet parsed. Java deserialization does not
     * run initializers for transient fields, so a restored object holds 0 here. The getters test
     * <= 0, which treats both -1 and 0 as unparsed.
     */
    private transient int numInt = -1;
    private transient int priceInt = -1;
    private transient int unitPriceInt = -1;
    /**
     * Stays null until getBuyGrade parses buyGrade.
     */
    private transient int[] gradeInt;
    private transient int freeInt = -1;
    /**
     * Both flags are transient, so only their setters change them at runtime, and deserialization
     * resets them to false.
     */
    private transient boolean isHeartShow = false;//是否是飘心
    private transient boolean isFromAnchor = false;//是否是主播送的礼物
    private LevelMsg levelMsg;
    private String points;//积分


    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTargetCode() {
        return targetCode;
    }

    public boolean isGifAnimProp() {
        return !TextUtils.isEmpty(propsGifIcon);
    }

    public String getGif() {
        return propsGifIcon;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Prefers the animated gif whenever propsGifIcon is non-empty, and otherwise falls back to
     * icon.
     */
    public String getIconByGifPrior() {
        return !TextUtils.isEmpty(propsGifIcon) ? propsGifIcon : icon;
    }

    /**
     * Caches only a positive result: "30" is parsed once and kept as 30. A price of 0, or a string
     * that cannot be parsed, yields 0 and is parsed again on the next call.
     */
    public int getPrice() {
        if (priceInt <= 0) {
            priceInt = CommonUtil.optInt(price, 0);
        }
        return priceInt;
    }

    /**
     * Uses the same positive-only caching as getPrice.
     */
    public int getUnitPrice() {
        if (unitPriceInt <= 0) {
            unitPriceInt = CommonUtil.optInt(unitPrice, 0);
        }
        return unitPriceInt;
    }

    /**
     * Parsed on every call and not cached.
     */
    public int getNumPerBag() {
        return CommonUtil.optInt(numPerBag);
    }

    /**
     * Parses buyGrade once into gradeInt and returns that same array on later calls, so any change
     * a caller makes to it persists. A null or empty list returns null and is checked again on
     * each call. Entries are converted one by one, so ["3","5"] becomes {3,5}.
     */
    public int[] getBuyGrade() {
        if (gradeInt != null) {
            return gradeInt;
        }
        if (buyGrade == null || buyGrade.size() < 1) {
            return null;
        }
        gradeInt = new int[buyGrade.size()];
        for (int i = 0; i < buyGrade.size(); i++) {
            gradeInt[i] = CommonUtil.optInt(buyGrade.get(i));
        }
        return gradeInt;
    }

    /**
     * Uses positive-only caching like getPrice, so 0 free times is parsed again on every call.
     */
    public int getFreeTimes() {
        if (freeInt <= 0) {
            freeInt = CommonUtil.optInt(freeTimes, 0);
        }
        return freeInt;
    }

    /**
     * Updates both the cache and the string so that they agree. Setting 0 makes the next
     * getFreeTimes parse "0" again.
     */
    public void setFreeTimes(int free) {
        freeInt = free;
        this.freeTimes = String.valueOf(free);
    }

    /**
     * Only the exact string "1" is true; null or any other value gives false.
     */
    public boolean isHitAbled() {
        return TextUtils.equals("1", isHitAbled);
    }

    public boolean isNormalProp() {
        return TextUtils.equals(PropConstant.PROP_TYPE_NORMAL, type);
    }

    public boolean isMp4Prop() {
        return PropConstant.isTypeMp4(type);
    }

    public boolean lockStatus() {
        return TextUtils.equals("1", lockStatus);
    }

    /**
     * Always false, whatever freeTimes holds.
     */
    @Deprecated
    public boolean isFree() {
        return false;
    }

    public boolean isLottery() {
        return TextUtils.equals("1", isGiftProps);
    }

    public boolean isVip() {
        return TextUtils.equals("1", isVip);
    }

    /**
     * True only when the unit price parses above 0, so a unitPrice of "0" or a missing unitPrice
     * gives false.
     */
    public boolean isDiamond() {
        return getUnitPrice() > 0;
    }

    public boolean isGashapon() {
        return TextUtils.equals("1", isGashapon);
    }

    public JumpDataLink getLockInfo() {
        return lockInfo;
    }

    public PropMp4Item getCartInfo() {
        return cartInfo;
    }

    /**
     * Uses the same positive-only caching as getPrice.
     */
    public int getNum() {
        if(numInt<=0){
            numInt = CommonUtil.optInt(num, 0);
        }
        return numInt;
    }

    /**
     * Keeps the cache and the num string in step.
     */
    public void setNum(int num) {
        numInt = num;
        this.num = String.valueOf(num);
    }

    /**
     * Passes DEFAULT_MAX_COMBO (99) as the fallback to optInt.
     */
    public int getMaxCombo() {
        return CommonUtil.optInt(maxCombo, PropConstant.DEFAULT_MAX_COMBO);
    }

    /**
     * The -1 fallback, 0 and any negative value all map to 3; "5" gives 5.
     */
    public int getMsgDisplayTime() {
        int time = CommonUtil.optInt(msgDisplayTime, -1);
        return time <= 0 ? 3 : time;
    }

    public void setLevelMsg(LevelMsg levelMsg) {
        this.levelMsg = levelMsg;
    }

    public LevelMsg getLevelMsg() {
        return levelMsg;
    }

    public String getPoints() {
        return points;
    }

    public int getPointsInt() {
        return CommonUtil.optInt(points,0);
    }

    public void setHeartShow(boolean heartShow) {
        this.isHeartShow = heartShow;
    }

    public boolean isHeartShow() {
        return isHeartShow;
    }

    public boolean isFromAnchor() {
        return isFromAnchor;
    }

    public void setFromAnchor(boolean fromAnchor) {
        this.isFromAnchor = fromAnchor;
    }

    /**
     * First clamps a negative curGetNum to 0 and stores it. With maxGetNum 3, curGetNum 1 gives 2
     * and curGetNum -2 gives 3. The result goes negative when curGetNum exceeds maxGetNum.
     */
    public int getAdRemain() {
        if (curGetNum < 0) {
            curGetNum = 0;
        }
        return maxGetNum - curGetNum;
    }

    public int getAdTotal(){
        return maxGetNum;
    }

    /**
     * Records one more ad use and adds one to the cached count through getNum, so a num of "2"
     * becomes 3. The num string is left as it was, and getNum keeps returning the cache while it
     * stays positive.
     */
    public void adChanged() {
        curGetNum += 1;
        numInt = getNum() + 1;
    }

    /**
     * True only when isIncentiveAd is "1" and uses remain. maxGetNum 3 with curGetNum 3 gives
     * false, and a maxGetNum of 0 always gives false.
     */
    public boolean isAd() {
        return TextUtils.equals(isIncentiveAd, "1") && (maxGetNum > curGetNum && maxGetNum > 0);
    }

    public int getAdTime() {
        return adMaxTime;
    }

    public String getExtInfo() {
        return extInfo;
    }

    /**
     * Includes name, which is declared at the end of the class.
     */
    @Override
    public String toString() {
        return "PropItemInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", cartInfo='" + cartInfo + '\'' +
                ", isHitAbled='" + isHitAbled + '\'' +
                ", num='" + num + '\'' +
                '}';
    }

    public String name;//道具名称
}
