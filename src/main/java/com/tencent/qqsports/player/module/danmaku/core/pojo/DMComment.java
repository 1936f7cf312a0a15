/*
 * Holds one comment as delivered in string fields and turns those strings into typed answers. Type
 * flags are compared against fixed codes, counts and times are parsed through CommonUtil with
 * defaults, and text is trimmed on both read and write. Most setters store the raw string and the
 * getters do the conversion, so the stored form stays whatever was set. Identity in collections
 * rests on the comment id alone, through equals and hashCode.
 */
package com.tencent.qqsports.player.module.danmaku.core.pojo;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.player.module.danmaku.comment.AdvancedDmPrivilegeMap;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuLayer;
import com.tencent.qqsports.servicepojo.prop.TxtPropItem;

import java.io.Serializable;

/**
 * 弹幕数据
 *
 */
public class DMComment implements Serializable {

    private static final long serialVersionUID = 6976631388254881764L;

    /**
     * Type codes compared with dwIsOp by the is*Dw checks; a null or unknown code makes all three
     * checks return false.
     */
    private static final String DANMAKU_TYPE_NORMAL = "0";//普通弹幕

    private static final String DANMAKU_TYPE_OPERATION = "1"; //运营弹幕

    public static final String DANMAKU_TYPE_PROP = "14"; //道具弹幕

    private static final String DANMAKU_MYSELF = "1";

    private static final String DANMAKU_FIRST = "1";

    private static final String DANMAKU_NOT_FIRST = "0";

    /**
     * 弹幕ID
     */
    private String ddwCommentId;

    private String ddwTargetId;

    /**
     * 是否是好友
     */
    private String dwIsFriend;

    /**
     * 弹幕类型 0:普通，1:运营，14:道具弹幕
     */
    private String dwIsOp;

    /**
     * 是否为自己的弹幕，1:是
     */
    private String dwIsSelf;

    /**
     * 用户昵称
     */
    private String strNickName;

    /**
     * 赠送礼物URL
     */
    private String strGiftUrl;

    /**
     * 是否是首条弹幕，1:是
     */
    private String dwFirstTag;

    /**
     * 高亮颜色
     */
    private String highlightColor;

    private String strHlwLevelPic;

    /**
     * 高亮泡泡ID
     */
    private String strBubbleId;

    /**
     * 弹幕背景色
     */
    private String strDanmuBackColor;

    /**
     * 弹幕背景头像
     */
    private String strDanmuBackHeadPic;

    private String dwHoldTime;

    /**
     * 弹幕内容类型
     */
    private String dwDanmuContentType;

    private DMGiftInfo stGiftInfo;

    /**
     * 弹幕内容
     */
    private String sContent;

    /**
     * 用户id
     */
    private String userIdx;

    /**
     * 点赞数目
     */
    private String dwUpCount;

    /**
     * 弹幕时间点（毫秒）
     */
    private String dwTimePointMs;

    /**
     * 弹幕道具模块的弹幕
     */
    public TxtPropItem txtPropInfo;


    /**
     * Builds a comment carrying only text and time point, and every other field stays null, so
     * isNormalDw, isSelfDw and isFirstDw all return false. The text is assigned without the
     * trimming that setsContent applies, though getsContent still trims it on read.
     */
    public static DMComment newInstance(String danmakuText, long dwTimePoint) {
        DMComment commentData = new DMComment();
        commentData.sContent = danmakuText;
        commentData.dwTimePointMs = String.valueOf(dwTimePoint);
        return commentData;
    }


    /**
     * 弹幕头像
     */
    private String strHeadUrl;

    /**
     * QQ头像
     */
    private String strQQHeadUrl;

    /**
     * 弹幕字体大小
     */
    private String fontSize;

    /**
     * 点赞数量
     */
    private String likeNum;

    /**
     * 弹幕颜色。 参照：AdvancedDmPrivilegeMap.COLOR_ID_XXXX
     */
    private String color;

    /**
     * 弹幕滚动类型，参照：DanmakuLayer
     */
    private String scrollType;



    public DMComment() {
    }

    public String getDdwCommentId() {
        return ddwCommentId;
    }

    public String getDdwTargetId() {
        return ddwTargetId;
    }

    public void setDdwTargetId(String ddwTargetId) {
        this.ddwTargetId = ddwTargetId;
    }

    public String getDwIsFriend() {
        return dwIsFriend;
    }

    public String getDwIsOp() {
        return dwIsOp;
    }


    //是否道具弹幕
    public boolean isPropDw(){
        // TextUtils.equals accepts a null dwIsOp and returns false instead of throwing.
        return  TextUtils.equals(dwIsOp, DANMAKU_TYPE_PROP);
    }
    //是否运营弹幕
    public boolean isOperationDw() {
        return TextUtils.equals(dwIsOp, DANMAKU_TYPE_OPERATION);
    }

    //是否普通弹幕
    public boolean isNormalDw() {
        return TextUtils.equals(dwIsOp, DANMAKU_TYPE_NORMAL);
    }
    public void setIsSelfDw(boolean isSelf) {
        // False stores null rather than a second code, and isSelfDw then reads false.
        dwIsSelf  = isSelf ? DANMAKU_MYSELF : null;
    }

    public boolean isSelfDw() {
        return TextUtils.equals(dwIsSelf, DANMAKU_MYSELF);
    }


    public String getStrNickName() {
        return strNickName;
    }

    public String getStrGiftUrl() {
        return strGiftUrl;
    }

    public String getDwFirstTag() {
        return dwFirstTag;
    }

    //是否第一条弹幕
    public boolean isFirstDw() {
        return TextUtils.equals(dwFirstTag, DANMAKU_FIRST);
    }

    public String getHighlightColor() {
        return highlightColor;
    }

    public String getStrHlwLevelPic() {
        return strHlwLevelPic;
    }

    public String getStrBubbleId() {
        return strBubbleId;
    }

    public String getStrDanmuBackColor() {
        return strDanmuBackColor;
    }

    public String getStrDanmuBackHeadPic() {
        return strDanmuBackHeadPic;
    }

    public String getDwHoldTime() {
        return dwHoldTime;
    }

    public String getDwDanmuContentType() {
        return dwDanmuContentType;
    }

    public DMGiftInfo getStGiftInfo() {
        return stGiftInfo;
    }

    public String getsContent() {
        // Null reads as an empty string, so callers can use the text without a null check; any
        // other value passes through CommonUtil.trimLine.
        return null == sContent ? "" : CommonUtil.trimLine(sContent);
    }

    public void setUserIdx(String userIdx) {
        this.userIdx = userIdx;
    }

    public String getUserIdx() {
        return userIdx;
    }

    public int getDwUpCount() {
        // The count is stored as text and parsed by CommonUtil.optInt on each call, with no
        // explicit default given here.
        return CommonUtil.optInt(dwUpCount);
    }

    public long getDwTimePointInMillis() {
        // The time point is kept as a string and parsed on each call, the reverse of
        // setDwTimePoint.
        return CommonUtil.optLong(dwTimePointMs);
    }

    public void setDwTimePoint(long dwTimePointMs) {
        this.dwTimePointMs = String.valueOf(dwTimePointMs);
    }

    public void setsContent(String sContent) {
        // Trimmed on write as well, so the stored text and getsContent agree.
        this.sContent = CommonUtil.trimLine(sContent);
    }

    private String strDanmuBackPic;  //弹幕背景

    public void setStrDanmuBackPic(String strDanmuBackPic) {
        this.strDanmuBackPic = strDanmuBackPic;
    }

    public String getStrDanmuBackPic() {
        return strDanmuBackPic;
    }

    public String getStrHeadUrl() {
        return strHeadUrl;
    }

    public void setStrHeadUrl(String strHeadUrl) {
        this.strHeadUrl = strHeadUrl;
    }

    public String getStrQQHeadUrl() {
        return strQQHeadUrl;
    }

    public void setStrQQHeadUrl(String strQQHeadUrl) {
        this.strQQHeadUrl = strQQHeadUrl;
    }

    /**
     * 给定的userID为空或与弹幕的userID不同时，可加入弹幕队列
     */
    public boolean canAddDanmakuQueue(final String clientStamp) {
        // Examples: a null or empty stamp returns true, a stamp equal to userIdx returns false,
        // and any other stamp returns true.
        return TextUtils.isEmpty(clientStamp)
                || !TextUtils.equals(clientStamp, getUserIdx());
    }

    public void setDdwCommentId(String ddwCommentId) {
        this.ddwCommentId = ddwCommentId;
    }

    public void setDwIsOp(String dwIsOp) {
        this.dwIsOp = dwIsOp;
    }

    public void setStrNickName(String strNickName) {
        this.strNickName = strNickName;
    }

    /**
     * 弹幕字体大小类型ID。
     * 参照：AdvancedDmPrivilegeMap.SIZE_ID_XXXX
     */
    public int getTextSizeType() {
        // Passes the default size ID from AdvancedDmPrivilegeMap as CommonUtil.optInt's fallback
        // for fontSize.
        return CommonUtil.optInt(fontSize, AdvancedDmPrivilegeMap.getDefaultSizeID());
    }

    public void setTextSizeType(final String fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * 点赞数量
     */
    public String getZanCount() {
        return likeNum;
    }

    /**
     * 点赞数量
     */
    public void setZanCount(final int zanCount) {
        // Negative counts are ignored and the earlier value is kept, so no negative count is ever
        // stored through this setter.
        if (zanCount < 0) {
            return;
        }
        this.likeNum = String.valueOf(zanCount);
    }

    /**
     * 弹幕颜色类型ID。
     * 参照：AdvancedDmPrivilegeMap.COLOR_ID_XXXX
     */
    public int getColorType() {
        // Same parse-with-fallback pattern as getTextSizeType, using the default color ID instead.
        return CommonUtil.optInt(color, AdvancedDmPrivilegeMap.getDefaultColorID());
    }

    public void setColorType(final String color) {
        this.color = color;
    }


    /**
     * 弹幕类型，无效值时回退为 R2L_TOP
     */
    public int getLayerType() {
        final int type = CommonUtil.optInt(scrollType, DanmakuLayer.R2L_TOP.getValue());
        // Zero and negative results, for example from "0" or "-3", count as invalid. The field is
        // overwritten with R2L_TOP's value, so later reads and serialization see the corrected
        // type.
        if (type <= 0) {
            this.scrollType = String.valueOf(DanmakuLayer.R2L_TOP.getValue());
            return DanmakuLayer.R2L_TOP.getValue();
        } else {
            return type;
        }
    }

    public void setLayerType(final String layerType) {
        this.scrollType = layerType;
    }

    /**
     * Equality uses ddwCommentId only. A comment with a null id is equal only to itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DMComment dmComment = (DMComment) o;

        // Requiring a non-null id means two comments whose ids are both null are never equal.
        return ddwCommentId != null && TextUtils.equals(ddwCommentId, dmComment.ddwCommentId);
    }

    @Override
    public int hashCode() {
        // Falls back to the identity hash when the id is null, matching equals, which then matches
        // only the same object.
        return ddwCommentId != null ? ddwCommentId.hashCode() : super.hashCode();
    }
}
