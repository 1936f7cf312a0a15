/*
 * Models one comment returned by the comment service, with numeric fields kept as the server's
 * strings and parsed on demand. Flags such as host and author are stored as "1"/"0" strings. The
 * transient fields (tree-layout flags, parent link, report data, styled text) are filled in
 * locally and dropped on serialization. syncSupportNum reconciles the like count with locally
 * recorded likes, and the picture getters read only the first attached picture.
 */
package com.tencent.qqsports.servicepojo.news;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.ImageInfo;
import com.tencent.qqsports.servicepojo.UploadPicPojo;
import com.tencent.qqsports.servicepojo.comment.CommentUserInfo;
import com.tencent.qqsports.servicepojo.feed.ReportData;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论服务后台拉取的一条评论信息
 *
 */
public class CommentItem extends BaseDataPojo {
    private static final long serialVersionUID = 5021528975505893767L;

    private String id; // 评论ID
    private String ishost; // 评论类型，0:楼层 1:楼主
    private String repnum; // 评论的楼层会员回复数量
    private String parent; // 父评论ID
    private String replyuser; // 回复某人
    private String indexscore; // 楼层ID 用于加载某楼层下更多回复
    private String time; // 时间戳
    private String content; // 文字内容
    private List<UploadPicPojo.UpPicInfo> picInfo;
    private String up; // 当前评论的顶数量，与support搭配使用
    /**
     * Set to true by syncSupportNum when a local like matches this id.
     */
    private boolean support; // 是否已赞
    private CommentUserInfo userinfo; // 当前评论的用户信息
    private CommentUserInfo pUserInfo; // 父评论用户信息
    private String pUserIsAuthor; // isauthor 评论区大咖, 0: 普通用户 1:大咖
    private boolean hot;
    private String isauthor;
    private transient ReportData reportData; // 记录上报数据

    /**
     * Set by CommentListInfo.processComments when the next listed item replies to this host
     * comment; transient like the two fields below.
     */
    private transient boolean hasChild;
    private transient boolean isFirstChild;
    private transient CommentItem parentItem;

    public CommentItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIshost() {
        return ishost;
    }

    public boolean isHost() {
        // Null or any value other than "1" gives false.
        return TextUtils.equals("1", ishost);
    }

    public String getRepNum() {
        return repnum;
    }

    public boolean hasMoreRep() {
        // True only when the parsed reply count exceeds 2, e.g. "3" gives true and "2" false.
        return CommonUtil.optInt(repnum) > 2;
    }

    public void increaseNum() {
        // Parses, adds one and stores back as a string, so the count stays in the server's format.
        this.repnum = String.valueOf(CommonUtil.optInt(repnum) + 1);
    }

    public String getIndexscore() {
        return indexscore;
    }

    public void setHost(boolean value) {
        this.ishost = value ? "1" : "0";
    }

    public void setIshost(String ishost) {
        this.ishost = ishost;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getReplyuser() {
        return replyuser;
    }

    public void setReplyUser(String replyuser) {
        this.replyuser = replyuser;
    }

    public CommentUserInfo getpUserInfo() {
        return pUserInfo;
    }

    public String getpUserIsAuthor() {
        return pUserIsAuthor;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUp() {
        return up;
    }

    public void setUp(String up) {
        this.up = up;
    }

    /**
     * Parsed view of up; setSupportCnt writes it back as a string.
     */
    public int getSupportCnt() {
        return CommonUtil.optInt(up);
    }

    public void setSupportCnt(final int num) {
        up = String.valueOf(num);
    }

    public CommentUserInfo getUserinfo() {
        return userinfo;
    }

    public String getUserIndex() {
        return userinfo != null ? userinfo.getUidex() : null;
    }

    public void setUserinfo(CommentUserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public String getUserName() {
        // Empty string rather than null when user info is missing.
        return userinfo == null ? "" : userinfo.getNick();
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(final boolean isHot) {
        this.hot = isHot;
    }

    public boolean hasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public boolean isFirstChild() {
        return isFirstChild;
    }

    public void setFirstChild(boolean firstChild) {
        isFirstChild = firstChild;
    }

    public boolean isAuthor() {
        // Compares against "1", matching the strings setAuthor writes.
        return TextUtils.equals(isauthor, "1");
    }

    public void setAuthor(final boolean flag) {
        this.isauthor = flag ? "1" : "0";
    }

    public CommentItem getParentItem() {
        return parentItem;
    }

    public void setParentItem(CommentItem parentItem) {
        this.parentItem = parentItem;
    }

    /**
     * 同步支持数量，只处理第一个匹配项
     */
    public void syncSupportNum(final List<SupportItem> supportItems) {
        if (supportItems == null) {
            return;
        }

        for (SupportItem supportItem : supportItems) {
            if (supportItem != null && supportItem.getSupportId() != null &&
                    TextUtils.equals(supportItem.getSupportId(), getId())) {
                // Only raises the count: with up "10" a local "12" gives "12", while a local "8"
                // leaves "10".
                if (CommonUtil.optInt(supportItem.getSupportNum()) > CommonUtil.optInt(getUp())) {
                    setUp(supportItem.getSupportNum());
                }
                // The comment is marked liked whenever an entry matches, even if the count stays.
                setSupport(true);
                // Stops at the first match, so later entries for the same id are ignored.
                break;
            }
        }
    }

    public void setPicInfo(UploadPicPojo.UpPicInfo picInfo) {
        // Keeps at most one picture: an existing list is emptied and reused, otherwise a one-slot
        // list is created.
        if (this.picInfo != null) {
            this.picInfo.clear();
        } else {
            this.picInfo = new ArrayList<>(1);
        }
        this.picInfo.add(picInfo);
    }

    public String getImgContentUrl() {
        // Only the first picture is read; null when there is none.
        UploadPicPojo.UpPicInfo firstPicInfo = CollectionUtils.isEmpty(picInfo) ? null : picInfo.get(0);
        return firstPicInfo != null ? firstPicInfo.getUrl() : null;
    }

    public String getImgContentHDUrl() {
        // Same first-picture rule as getImgContentUrl.
        UploadPicPojo.UpPicInfo firstPicInfo = CollectionUtils.isEmpty(picInfo) ? null : picInfo.get(0);
        return firstPicInfo != null ? firstPicInfo.getHDUrl() : null;
    }

    public ImageInfo getImageInfo() {
        // Same first-picture rule as getImgContentUrl.
        UploadPicPojo.UpPicInfo firstPicInfo = CollectionUtils.isEmpty(picInfo) ? null : picInfo.get(0);
        return firstPicInfo != null ? firstPicInfo.parseToCommonImageInfo() : null;
    }

    /**
     * Transient, so styled text has to be rebuilt after deserialization.
     */
    public transient CharSequence spannableContent; // 文字

    public void setReportData(ReportData reportData) {
        this.reportData = reportData;
        // A null argument is replaced by a fresh ReportData so the sub_parms entry can always be
        // stored.
        if (reportData == null) {
            this.reportData = new ReportData();
        }
        // Adds the value of getReport() under the sub_parms key of the object now held.
        this.reportData.put("sub_parms", getReport());
    }

    public ReportData getReportData() {
        return this.reportData;
    }

    private void updateItemSupport(List<SupportItem> supportItems, CommentItem ci) {
    }
}
