/*
 * Serializable record of one danmaku comment, with every field kept as the string the server sent.
 * Numeric fields are parsed on each getter call, and type flags are found by string comparison
 * against fixed codes. Identity rests on ddwCommentId: equals and hashCode both use it, so list or
 * set lookups match comments by id.
 */
package com.tencent.qqsports.player.module.danmaku.pojo;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.prop.TxtPropItem;

import java.io.Serializable;

/**
 * Description: 弹幕评论信息
 */

public class DMComment implements Serializable {

    private static final long serialVersionUID = 6976631388254881764L;
    /**
     * Type codes compared against dwIsOp as strings, not numbers.
     */
    private static final String DANMAKU_TYPE_RTX = "3";//rtx来源
    private static final String DANMAKU_TYPE_NORMAL = "0";//默认类型
    private static final String DANMAKU_TYPE_OPERATION = "1";//运营弹幕
    private static final String DANMAKU_TYPE_STAR = "2";//腾星榜偶像打赏
    private static final String DANMAKU_TYPE_PROP = "14";//弹幕道具
    /**
     * Values of dwFirstTag.
     */
    private static final String DANMAKU_NOT_FIRST = "0";//不是第一个弹幕
    private static final String DANMAKU_FIRST = "1";//第一个弹幕
    /**
     * Value stored in dwIsSelf; it is the same "1" as DANMAKU_FIRST but belongs to a separate
     * flag.
     */
    private static final String DANMAKU_MYSELF = "1";//自己弹幕

    private String sContent;//评论内容
    private String dwTimePoint;//评论时间点 时间戳
    private String ddwCommentId;//评论Id
    private String ddwTargetId;//标的物Id(新闻、专题、图片组、视频)
    private String dwDanmuContentType;//标签类型
    private String strDanmuBackPic; //背景图地址, null代表不是公屏聊天弹幕
    private String strDanmuBackColor;//弹幕评论文本是否填充颜色及对应填充颜色值
    private String ddwPostTime;//评论时间戳
    private String dwIsFriend;//是否好友 0是非好友，1好友
    private String dwIsOp;//评论类型 0(普通弹幕)
    private String dwFirstTag;//是否是默认的第一個弹幕
    private String strNickName;//用户名
    private String strHeadUrl;//弹幕背景头像
    private String strQQHeadUrl;//qq头像
    private String highlightColor;//高亮颜色
    private String strHlwLevelPic;//用户等级图片
    private String strDanmuBackHeadPic;//弹幕背景头像图片
    private String dwHoldTime;//弹幕动画时间
    private String strGiftUrl;//礼物图片
    private String userIdx;//发布评论用户Id
    private String dwUpCount;//当前弹幕点赞数

    private String dwIsSelf;//是否是自己弹幕
    public TxtPropItem txtPropInfo;//文字道具
    private String strBubbleId; //气泡id
    private DMGiftInfo stGiftInfo;//实时礼物数据

    /**
     * Sets only the text and time point; with a null id the comment equals only itself, and every
     * type check returns false.
     */
    public static DMComment newInstance(String commentText, String timePoint) {
        DMComment commentInfo = new DMComment();
        commentInfo.sContent = commentText;
        commentInfo.dwTimePoint = timePoint;
        return commentInfo;
    }

    public String getDdwCommentId() {
        return ddwCommentId;
    }

    public String getDdwTargetId() {
        return ddwTargetId;
    }

    public String getDwIsFriend() {
        return dwIsFriend;
    }

    public String getDwIsOp() {
        return dwIsOp;
    }
    public boolean isPropDw() {
        // TextUtils.equals is null-safe, so a comment with no dwIsOp matches none of the type
        // checks.
        return TextUtils.equals(dwIsOp, DANMAKU_TYPE_PROP);
    }

    public boolean isOperationDw() {
        return TextUtils.equals(dwIsOp, DANMAKU_TYPE_OPERATION);
    }

    public boolean isNormalDw() {
        return TextUtils.equals(dwIsOp, DANMAKU_TYPE_NORMAL);
    }

    public void setIsSelfDw(boolean isSelf) {
        // Clearing stores null rather than a "0" code; isSelfDw treats both as not self.
        dwIsSelf = isSelf ? DANMAKU_MYSELF : null;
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
        return sContent;
    }

    public String getUserIdx() {
        return userIdx;
    }

    public int getDwUpCount() {
        // Parsed from the stored string on each call.
        return CommonUtil.optInt(dwUpCount);
    }

    public long getDwTimePoint() {
        return CommonUtil.optLong(dwTimePoint);
    }

    public void setDwTimePoint(long timePointTime) {
        // Stored back as a string so getDwTimePoint can parse it again; e.g. 42 becomes "42".
        dwTimePoint = String.valueOf(timePointTime);
    }

    public void setsContent(String sContent) {
        this.sContent = sContent;
    }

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

    public boolean canAddDanmakuQueue(String userIndex) {
        // True when no user index is given or the comment's author differs. For example, userIndex
        // "u1" against author "u1" gives false, while an empty userIndex always gives true.
        return TextUtils.isEmpty(userIndex) || !TextUtils.equals(userIndex, getUserIdx());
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Comments without an id are never equal unless they are the same instance; otherwise ids
        // are compared by value.
        return ddwCommentId != null && TextUtils.equals(ddwCommentId, ((DMComment) o).ddwCommentId);
    }

    @Override
    public int hashCode() {
        // Falls back to the identity hash when the id is null, which matches equals treating
        // id-less comments as distinct.
        return ddwCommentId != null ? ddwCommentId.hashCode() : super.hashCode();
    }

}
