/*
 * Models one prop message, either parsed by Gson from the server or built locally by getMyInstance
 * for the user's own send, and turns its string fields into numbers, flags and display text. The
 * count fields (totalNum, hitBeginNum, propsShower, fwriteHits) feed the combo, progress and cart
 * checks. getCartInfo lazily builds the colored caption on the attached cart item from the nick,
 * prop and target fields, so those fields must be set before its first call. Transient fields are
 * skipped by Gson and Java serialization and carry only client-side state.
 */
package com.tencent.qqsports.player.business.prop.pojo;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.CommonImageInfo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.level.LevelMsg;
import com.tencent.qqsports.servicepojo.prop.PropMp4Item;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.spans.CenterImageSpan;

import java.io.Serializable;

/**
 * 道具数据
 */
public class PropMsgPO implements Serializable {
    private static final long serialVersionUID = -1465515861485898123L;
    private String id;
    private String propsId;
    private String type;
    /**
     * Gson also accepts the alternate key on input, so both payload shapes fill this field; the
     * three annotated fields behave alike.
     */
    @SerializedName(value = "userId", alternate = "uid")
    private String userId;
    @SerializedName(value = "userIcon", alternate = "avatar")
    private String userIcon;
    @SerializedName(value = "userNick", alternate = "name")
    private String userNick;
    private String pic;
    private String logo;
    private String word; // 自定义的要显示的文案
    private String propsIcon;
    private String propsGifIcon; // 图片类type的动图
    private String propsName;
    private String totalNum;
    private String hitBeginNum; // 起始连击序号
    private String maxCombo;
    private String displayTime;
    /**
     * Returned by getEncyptedUserId and matched by PropMsgListPO.filterSelfMsg to drop the user's
     * own messages.
     */
    private String userIdx;
    private String propsShower; // 连续点击接入点次数
    private String fwriteHits;
    private String hasRank;
    private String points;
    private String targetName; // 道具作用对象
    private String targetCode; // 道具作用对象id
    private String targetType; // 道具作用对象类型
    private String cartType; // 座驾类型
    private String adword1;
    private String adword2;
    private CommonImageInfo vipIcon;
    private AppJumpParam jumpData;
    private PropMp4Item cartInfo;
    private String vipStatus; // 会员状态 0.非会员，1会员
    private String extInfo;
    private transient PropExtInfo extInfoObj;

    /**
     * getCustomCartStyle returns -1 until setCartStyle is called.
     */
    private transient int cartStyle = -1;
    private transient boolean isMine;
    /**
     * Only getMyInstance sets it, so level messages can be stored and read only on locally built
     * instances.
     */
    private transient PropItemInfo propItemInfo; // 引用自消息内容的拷贝
    private transient int priority = PRIORITY_NORMAL;
    private transient boolean showInMatch = true; // 是否为赛事道具接口返回
    private String sceneFrom;

    public static final int PRIORITY_HIGH = 3;
    public static final int PRIORITY_MID = 2;
    public static final int PRIORITY_NORMAL = 1;
    /**
     * Equal to isMine; no other field affects it.
     */
    public boolean isMutex() {
        return isMine();
    }

    public void setPropsShower(String propsShower) {
        this.propsShower = propsShower;
    }

    public long getDisplayTime() {
        // An optInt result of 0 selects 3000 ms; a result of 5 gives 5000 ms.
        int intervalVal = CommonUtil.optInt(displayTime);
        return intervalVal == 0 ? 3000L : intervalVal * 1000L;
    }

    public void setDisplayTime(int displayTime) {
        this.displayTime = String.valueOf(displayTime);
    }

    public boolean isMine() {
        return isMine;
    }

    public int getTotalNum() {
        return CommonUtil.optInt(totalNum, 1);
    }

    public boolean shouldFakeWrite() {
        // A result of -1 turns the check off; for example, fwriteHits 5 with totalNum 7 gives
        // true, and totalNum 4 gives false.
        int hits = CommonUtil.optInt(fwriteHits, -1);
        return hits >= 0 && getTotalNum() >= hits;
    }

    public boolean isNormalType() {
        return TextUtils.equals(type, "401");
    }

    public boolean hasGif() {
        return !TextUtils.isEmpty(propsGifIcon);
    }

    public boolean isAdType() {
        return TextUtils.equals(type, "403");
    }

    public boolean isMp4Type() {
        return PropConstant.isTypeMp4(type);
    }
    public String getTargetCode() {
        return targetCode;
    }

    public String getTargetType() {
        return targetType;
    }

    public AppJumpParam getJumpData() {
        return jumpData;
    }

    public String getPropIcon() {
        return !TextUtils.isEmpty(propsGifIcon) ? propsGifIcon : propsIcon;
    }

    public String getStaticPropIcon() {
        return propsIcon;
    }

    public String getAdword1() {
        return adword1;
    }

    public String getAdword2() {
        return adword2;
    }

    public int getBuyNum() {
        // Counts inclusively from the start hit: totalNum 10 and hitBeginNum 4 give 7.
        return getTotalNum() - getHitBeginNum() + 1;
    }

    public int getHitBeginNum() {
        return CommonUtil.optInt(hitBeginNum, 1);
    }

    public int getPropShowerCount() {
        return CommonUtil.optInt(propsShower, 0);
    }

    public float getHitProgress() {
        // Ratio of hits to the shower threshold: totalNum 3 with propsShower 10 gives 0.3. A
        // non-positive value on either side yields 0, which avoids dividing by zero.
        int tn = getTotalNum();
        int ps = getPropShowerCount();
        return tn > 0 && ps > 0 ? ((float) tn) / ps : 0;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        // Null becomes an empty string here and in the other String getters that test for null, so
        // callers can skip null checks.
        return logo == null ? "" : logo;
    }

    public String getPic() {
        return pic == null ? "" : pic;
    }

    public int getPriority() {
        return priority;
    }

    public String getPropName() {
        return propsName == null ? "" : propsName;
    }

    public String getTargetName() {
        return targetName == null ? "" : targetName;
    }

    public String getType() {
        return type;
    }

    public String getCartType() {
        return cartType;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public String getEncyptedUserId() {
        return userIdx == null ? "" : userIdx;
    }

    public String getPropsId() {
        return propsId == null ? "" : propsId;
    }

    public String getPropsName() {
        return propsName == null ? "" : propsName;
    }

    public String getUserIcon() {
        return userIcon == null ? "" : userIcon;
    }

    public String getUserNick() {
        return userNick == null ? "" : userNick;
    }

    public String getWord() {
        return word == null ? "" : word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = String.valueOf(totalNum);
    }

    public void setMaxCombo(int myMaxCombo) {
        this.maxCombo = String.valueOf(myMaxCombo);
    }

    public int getMaxCombo() {
        return CommonUtil.optInt(maxCombo, 99);
    }

    public void setShowInMatch(boolean showInMatch) {
        this.showInMatch = showInMatch;
    }

    public boolean isShowInMatch() {
        return showInMatch;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public boolean isHeartShow() {
        // True only for the exact string "1"; getMyInstance sets hasRank to "1" or null from
        // PropItemInfo.isHeartShow.
        return TextUtils.equals("1", hasRank);
    }

    public boolean shouldShowCartInfo() {
        // Requires a positive propsShower threshold that totalNum has reached, plus a valid cart
        // item: totalNum 10 with propsShower 10 gives true, and 9 gives false.
        int total = getTotalNum();
        int shower = getPropShowerCount();
        return shower > 0 && total >= shower && cartInfo != null && cartInfo.isValid();
    }

    public PropMp4Item getCartInfo() {
        // Builds the caption on first access, so the nick, type, target and points fields must be
        // set before the first call.
        fillTextToMp4Item();
        return cartInfo;
    }

    public void setSceneFrom(String sceneFrom) {
        this.sceneFrom = sceneFrom;
    }

    public boolean isOlympic() {
        return TextUtils.equals(sceneFrom, "olympic");
    }

    public PropExtInfo getExtInfo() {
        // A cached object wins. Otherwise extInfo is parsed with Gson on each call and the result
        // is not stored in extInfoObj; an empty extInfo gives null.
        if (extInfoObj != null) {
            return extInfoObj;
        }
        if (!TextUtils.isEmpty(extInfo)) {
            return GsonUtil.fromJson(extInfo, PropExtInfo.class);
        }
        return null;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public CommonImageInfo getVipIcon() {
        return vipIcon;
    }

    public void enableVipIcon(CommonImageInfo vipItem) {
        // A null item marks the message as non-VIP ("0") and clears the icon; otherwise the status
        // becomes "1".
        vipStatus = vipItem == null ? "0" : "1";
        vipIcon = vipItem;
    }

    private static final String ENTER_ROOM = "进入直播间 ";
    private static final String GLORY = "尊贵的";
    private static final String SEND_GIFT = " 送出 ";
    private static final String SEND_GIFT_TO = " 送给 ";
    private static final String HEART = "[heart]";
    private static final String BLANK = "  ";
    private static final int ENTER_ROOM_TEXT_PREFIX_COLOR = Color.parseColor("#FAD589");
    private static final int ENTER_ROOM_TEXT_SUFFIX_COLOR = Color.parseColor("#FCFCFC");
    private static final int BUY_TEXT_PREFIX_COLOR = Color.parseColor("#FFFFFF");
    private static final int BUY_TEXT_SUFFIX_COLOR = Color.parseColor("#FFE325");
    private void fillTextToMp4Item() {
        // Runs only while the cart item reports no text, so an existing caption is kept. The
        // high-priority flag below is applied on every such run, including when neither type
        // branch sets text.
        if (cartInfo != null && cartInfo.getText() == null) {
            String userNick = getUserNick();
            if (TextUtils.isEmpty(userNick)) {
                // Falls back to a fixed nickname so the caption never starts with an empty name.
                userNick = "腾讯网友";
            }
            if (TextUtils.equals(type, "301")) {
                String gloryName = GLORY + userNick + ENTER_ROOM;
                SpannableStringBuilder sb = new SpannableStringBuilder(gloryName);
                // Offsets come from string lengths. With a three-character nick the spans cover
                // 0-3 (GLORY), 3-6 (the nick) and the last six characters (ENTER_ROOM including
                // its trailing space).
                sb.setSpan(new ForegroundColorSpan(ENTER_ROOM_TEXT_SUFFIX_COLOR), 0, GLORY.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sb.setSpan(new ForegroundColorSpan(ENTER_ROOM_TEXT_PREFIX_COLOR), GLORY.length(),
                        (GLORY + userNick).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sb.setSpan(new ForegroundColorSpan(ENTER_ROOM_TEXT_SUFFIX_COLOR), sb.length() - ENTER_ROOM.length(),
                        sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                cartInfo.setText(sb);
            } else if (isMp4Type()) {
                String propName = getPropName();
                SpannableStringBuilder sb;
                // Without a specific target the caption is nick, SEND_GIFT, prop name; otherwise
                // SEND_GIFT_TO and targetName come before the prop name. In both cases the nick
                // takes the prefix color and the rest the suffix color.
                if (PropConstant.isSendToAll(targetType)) {
                    sb = new SpannableStringBuilder(userNick + SEND_GIFT + propName);
                    sb.setSpan(new ForegroundColorSpan(BUY_TEXT_PREFIX_COLOR), 0, userNick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    sb.setSpan(new ForegroundColorSpan(BUY_TEXT_SUFFIX_COLOR), userNick.length(), sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    sb = new SpannableStringBuilder(userNick + SEND_GIFT_TO + targetName + " " + propName);
                    sb.setSpan(new ForegroundColorSpan(BUY_TEXT_PREFIX_COLOR), 0, userNick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    if (isHeartShow() && !TextUtils.isEmpty(points)) {
                        // 空格占位
                        int scratchStart = sb.length() + 2;
                        sb.append(BLANK).append(HEART).append(" +").append(points).append(BLANK);
                        CenterImageSpan cis = new CenterImageSpan(CApplication.getAppContext(), R.drawable.ic_heart);
                        // Equals the length of "[heart]", so the CenterImageSpan covers exactly
                        // that placeholder and the " +points" text after it stays visible.
                        final int drawableLen = 7;
                        sb.setSpan(cis, scratchStart, scratchStart + drawableLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // Set after the heart text is appended, so the suffix color also covers the
                    // appended points.
                    sb.setSpan(new ForegroundColorSpan(BUY_TEXT_SUFFIX_COLOR), userNick.length(), sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                cartInfo.setText(sb);
            }
            if (isMine()) {
                cartInfo.setHighPriority();
            }
        }
    }

    public void setCartStyle(int cartStyle) {
        this.cartStyle = cartStyle;
    }

    public void setCartInfo(PropMp4Item cartInfo) {
        this.cartInfo = cartInfo;
    }

    public void setIsMine(boolean isMine) {
        this.isMine = isMine;
    }

    public int getCustomCartStyle() {
        return cartStyle;
    }

    public void setLevelMsg(LevelMsg levelMsg) {
       if (levelMsg != null && propItemInfo != null) {
           propItemInfo.setLevelMsg(levelMsg);
       }
    }

    public LevelMsg getLevelMsg() {
        return propItemInfo == null ? null : propItemInfo.getLevelMsg();
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses id only when this id is non-empty; an empty id falls back to identity.
        // This matches hashCode below, which hashes id or uses the identity hash.
        if (o == this) {
            return true;
        }
        if (o instanceof PropMsgPO) {
            if (!TextUtils.isEmpty(id)) {
                return TextUtils.equals(id, ((PropMsgPO) o).id);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return TextUtils.isEmpty(id) ? super.hashCode() : id.hashCode();
    }

    /**
     * 外部接口，用于构建自己发送的道具数据用于展示等
     */
    public static PropMsgPO getMyInstance(PropItemInfo info) {
        // info must be non-null. Local instances get PRIORITY_HIGH, isMine true and a combo start
        // of 1, and keep a reference to info so a later setLevelMsg writes into it.
        PropMsgPO po = new PropMsgPO();
        po.propsGifIcon = info.getGif();
        po.priority = PRIORITY_HIGH;
        po.propsId = info.id;
        po.propsName = info.name;
        po.propsIcon = info.icon;
        po.isMine = true;
        po.type = info.type;
        po.fwriteHits = info.fwriteHits;
        po.userIdx = info.userIdx;
        po.cartInfo = info.cartInfo;
        po.hitBeginNum = "1";
        po.targetName = info.targetName;
        po.targetCode = info.targetCode;
        po.targetType = info.targetType;
        po.cartType = info.cartType;
        po.propItemInfo = info; // 引用上下文对象，供之后设置等级消息
        // Mirrors PropItemInfo.isHeartShow, so isHeartShow here returns the same flag.
        po.hasRank = !info.isHeartShow() ? null: "1";
        po.extInfo = info.getExtInfo();
        return po;
    }
}
