/*
 * Holds one tag point placed on a video timeline and answers the questions callers use to decide
 * whether and how to show it. It carries timing, priority, an action type, and optional jump and
 * screen-area data. Most fields are strings, and typed values such as the millisecond timestamp,
 * priority and close timeout are parsed on demand through CommonUtil. Two transient fields, the
 * cached timestamp and the bootstrap-shown flag, live only in memory and are reset by
 * serialization. Identity for equals and hashCode rests on dotId alone, and isHigherThan ranks
 * tags by priority, then by timestamp.
 */
package com.tencent.qqsports.servicepojo.codec;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.IPropertiesSupplier;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Properties;

public class CodecTagInfo implements IPropertiesSupplier, Serializable {
    private static final long serialVersionUID = -8891137515657086600L;
	private static final String PARAM_KEY_ACTIVITY_ID = "activityId";
    public static final String PARAM_KEY_IS_FULL_SCREEN = "isfullscreen";
    public static final String PARAM_KEY_FULL_SCREEN_STYLE = "fullScreenStyle";
    public static final String PARAM_KEY_BOOT_STRAP_STYLE = "bootstrapStyle";
    public static final String PARAM_KEY_AREA_IMAGE_URL = "imgUrl";
    public static final String PARAM_KEY_OUTSIDE_URL = "outsideImgUrl";

    public static final String PARAM_KEY_CLOSE_DOT_ID = "closeDotId";

    public static final String PARAM_KEY_ACTION_TYPE = "actionType";
	public static final String TYPE_TRANS_DATA = "1";
    public static final String TYPE_OPEN_H5 = "2";
    public static final String TYPE_AREA_SHOW = "3";
    public static final String TYPE_AREA_HIDE = "4";
    public static final String TYPE_CUSTOM = "5";

    private String dotId;
    private String dotTime;
    private String videoTimestamp;
    /**
     * Cache for getVideoTimestampLong, where -1 means not yet parsed. Being transient, it comes
     * back as 0 after deserialization, which the getter also treats as unparsed.
     */
    private transient long videoTimestampLong = -1; //视频时间戳，毫秒
    private String mid;
    private String priority; //优先级
    private String appVer;
    private String appEnv;
    private String closeLeftTime; //关闭或者取消的超时时间，单位毫秒
    private String dotType;

    private String actionType; //action类型, 1：透传数据，2：跳转h5，3：区域展示剩余信息，4：区域隐藏，5：自定义类型
    /**
     * 点位参数
     */
    private HashMap<String, String> actionParams;

    private CodecTagJumpInfo jumpInfo;
    private CodecTagSelectedArea selectedArea;
    private String extMsg;

    /**
     * Set by setBootStrapShowed, so hasBootStrapStyle reports the style only until it has been
     * shown once on this instance. It is transient, so a deserialized copy starts as false again.
     */
    private transient boolean bootStrapShowed = false;

    public String getDotId() {
        return dotId;
    }

    public String getDotTime() {
        return dotTime;
    }

    public String getVideoTimestamp() {
        return videoTimestamp;
    }

    public Long getVideoTimestampLong() {
        // Any value of zero or below counts as not cached, so a timestamp that parses to 0 or to
        // the -1 default is parsed again on every call.
        if (videoTimestampLong <= 0) {
            videoTimestampLong = CommonUtil.optLong(this.videoTimestamp, -1);
        }
        return videoTimestampLong;
    }

    public String getMid() {
        return mid;
    }

    public int getPriorityInt() {
        // A missing or unparsable priority ranks as 0, through the default passed to optInt.
        return CommonUtil.optInt(priority, 0);
    }

    public String getAppVer() {
        return appVer;
    }

    public String getAppEnv() {
        return appEnv;
    }

    public String getActionType() {
        return actionType;
    }

    public String getActivityIdForReport() {
        // Reads the activityId action parameter, and is null when there are no parameters.
        return actionParams != null ? actionParams.get(PARAM_KEY_ACTIVITY_ID) : null;
    }

    public HashMap<String, String> getActionParams() {
        return actionParams;
    }

    public CodecTagJumpInfo getJumpInfo() {
        return jumpInfo;
    }

    public CodecTagSelectedArea getSelectedArea() {
        return selectedArea;
    }

    public String getExtMsg() {
        return extMsg;
    }

    /**
     * Each of the four area getters returns 0f when no selected area was supplied, so callers get
     * an empty area instead of needing a null check.
     */
    public float getAreaWidthPercent() {
        return selectedArea != null ? selectedArea.getAreaWidthPercent() : 0f;
    }

    public float getAreaHeightPercent() {
        return selectedArea != null ? selectedArea.getAreaHeightPercent() : 0f;
    }

    public float getAreaMarginTopPercent() {
        return selectedArea != null ? selectedArea.getAreaMarginTopPercent() : 0f;
    }

    public float getAreaMarginLeftPercent() {
        return selectedArea != null ? selectedArea.getAreaMarginLeftPercent() : 0f;
    }

    public String getFullScreenStyle() {
        return actionParams != null ? actionParams.get(PARAM_KEY_FULL_SCREEN_STYLE) : null;
    }

    public boolean hasBootStrapStyle() {
        if (bootStrapShowed) {
            return false;
        }
        String bootStrapStyle = actionParams != null ? actionParams.get(PARAM_KEY_BOOT_STRAP_STYLE) : null;
        // Only the exact string "1" enables the style; a missing key, a null map or any other
        // value yields false.
        return TextUtils.equals("1", bootStrapStyle);
    }

    public void setBootStrapShowed() {
        this.bootStrapShowed = true;
    }

    public String getAreaImageUrl() {
        return actionParams != null ? actionParams.get(PARAM_KEY_AREA_IMAGE_URL) : null;
    }

    public long getCloseLeftTimeInMillis() {
        // Parsed as an int and widened to long; with no value, the -1 default comes through.
        return CommonUtil.optInt(closeLeftTime, -1);
    }

    public long getCloseEndTimestamp() {
        // Adds the timeout to the tag's own timestamp. For example, videoTimestamp "60000" and
        // closeLeftTime "5000" give 65000 ms, while with no close time the -1 default makes the
        // result one millisecond before the tag.
        return getVideoTimestampLong() + getCloseLeftTimeInMillis();
    }

    public boolean isDeleteType() {
        return TextUtils.equals("1", dotType); //dotType: 1表示要删除已显示的tag
    }

    /**
     * 是否是展示区域剩余时间信息类型
     */
    public boolean isActionShow() {
        return TextUtils.equals(actionType, TYPE_AREA_SHOW); //3：区域展示剩余信息
    }

    /**
     * 是否是隐藏区域剩余时间信息类型
     */
    public boolean isActionHide() {
        return TextUtils.equals(actionType, TYPE_AREA_HIDE); //4：区域隐藏
    }

    public String getCloseDotId() {
        return actionParams != null ? actionParams.get(PARAM_KEY_CLOSE_DOT_ID) : null;
    }

    public String getJumpUrl() {
        return jumpInfo != null ? jumpInfo.getJumpUrl() : null;
    }

    public String getOutsideImageUrl() {
        return actionParams != null ? actionParams.get(PARAM_KEY_OUTSIDE_URL) : null;
    }

    /**
     * 是否有独立的入口
     */
    public boolean hasExtraEntrance() {
        // True when the outside image URL parameter is non-empty.
        return !TextUtils.isEmpty(getOutsideImageUrl());
    }

    @Override
    public int hashCode() {
        // Hashes only dotId to stay consistent with equals; every tag with a null dotId hashes to
        // 0.
        return dotId != null ? dotId.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match, so a subclass instance never equals a plain CodecTagInfo.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CodecTagInfo rhs = (CodecTagInfo) o;
        // Two tags are equal when their dotIds match, including when both are null, whatever their
        // other fields hold.
        return TextUtils.equals(this.dotId, rhs.dotId);
    }

    public void setCloseLeftTime(String closeLeftTime) {
        this.closeLeftTime = closeLeftTime;
    }

    public void setDotId(String dotId) {
        this.dotId = dotId;
    }

    public void setDotTime(String dotTime) {
        this.dotTime = dotTime;
    }

    public void setDotType(String dotType) {
        this.dotType = dotType;
    }

    public void setVideoTimestamp(String videoTimestamp) {
        this.videoTimestamp = videoTimestamp;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setAppEnv(String appEnv) {
        this.appEnv = appEnv;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setActionParams(HashMap<String, String> actionParams) {
        this.actionParams = actionParams;
    }

    public void setJumpInfo(CodecTagJumpInfo jumpInfo) {
        this.jumpInfo = jumpInfo;
    }

    public void setSelectedArea(CodecTagSelectedArea selectedArea) {
        this.selectedArea = selectedArea;
    }

    public void setExtMsg(String extMsg) {
        this.extMsg = extMsg;
    }

    /**
     * Overrides the cached value directly; a value of zero or below is replaced on the next
     * getVideoTimestampLong call by parsing the string.
     */
    public void setVideoTimestampLong(long videoTimestampLong) {
        this.videoTimestampLong = videoTimestampLong;
    }

    public boolean isHigherThan(CodecTagInfo other) {
        // A null other always loses. Otherwise higher priority wins, so 2 beats 1, and on equal
        // priority the later timestamp wins, so 5000 beats 3000. When both match, the result is
        // false in both directions.
        return other == null || (getPriorityInt() > other.getPriorityInt())
                || (getPriorityInt() == other.getPriorityInt() && getVideoTimestampLong() > other.getVideoTimestampLong());
    }

    /**
     * 类型为跳转H5
     */
    public boolean isOpenH5Type() {
        return TextUtils.equals(actionType, TYPE_OPEN_H5);
    }

    public String toString() {
        return "id[" + dotId + "], timeStamp = " + videoTimestamp + ", type = " + actionType + ", mid = " + mid + ", closeLeftTime = " + closeLeftTime
                + ", jumpInfo = " + jumpInfo + ", extraMsg = " + extMsg + ", actionParams = " + actionParams;
    }

    @Override
    public Properties obtainProperties(Properties outProps) {
        // A null outProps is returned as null. Otherwise dotId and url are added only when
        // non-empty, so absent values leave any existing keys as they were.
        if (outProps != null) {
            String tagId = getDotId();
            if (!TextUtils.isEmpty(tagId)) {
                outProps.put("dotId", tagId);
            }
            String url = getJumpUrl();
            if (!TextUtils.isEmpty(url)) {
                outProps.put("url", url);
            }
        }
        return outProps;
    }
}
