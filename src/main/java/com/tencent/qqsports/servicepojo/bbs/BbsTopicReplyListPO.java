/*
 * Models one reply in a topic thread as parsed from the server: ids linking it to its thread,
 * author and content items, counters, a status bit field and nested sub replies. A ppid of "0"
 * marks a first-layer (root) reply, and other replies name their root through ppid. pid, compared
 * with ppid in isThreeLevelReply, separates deeper replies. Server sub replies sit in subReplys,
 * locally sent ones are added to subSendReplys newest first, and subReplyNum is kept as the reply
 * count. Transient fields hold per-session UI state and are skipped by Java serialization.
 */
package com.tencent.qqsports.servicepojo.bbs;

import android.text.Spannable;
import android.text.TextUtils;

import com.google.gson.annotations.JsonAdapter;
import com.tencent.qqsports.common.gsonutil.JsonEmptyStrDeserializer;
import com.tencent.qqsports.common.interfaces.TimelineExtraDataProvider;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.MentionedUsers;
import com.tencent.qqsports.servicepojo.feed.ReportData;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.level.LevelMsg;
import com.tencent.qqsports.servicepojo.match.UserInfo;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;

import java.util.ArrayList;
import java.util.List;

public class BbsTopicReplyListPO extends BaseDataPojo implements TimelineExtraDataProvider {
    private static final long serialVersionUID = -276631482572366599L;
    /**
     * These are bits of status, combined by setStatus and cancelStatus. For example, status 0x201
     * has both FLAG_ESSENCE_REPLY and FLAG_DELETED set.
     */
    private static final int FLAG_DELETED = 0x1;
    private static final int FLAG_ELIT_BY_MANUAL = 0x4;//人为加精
    private static final int FLAG_ELIT_BY_PRAISE = 0x8;//点赞加精(破百加精)
    public static final int FLAG_ESSENCE_REPLY = 0x200;//精彩回复
    private static final int FLAG_AUDIT = 0x10; //发布回复待审核,仅显示在我的发布列表

    private String id;
    private String pid; //回复的楼中楼ID，如果是第二层的回复，则pid=0
    private String mid;
    private String creatorId;
    private String ppid;
    private String createTime; // 回复第一层的发布时间
    @JsonAdapter(JsonEmptyStrDeserializer.class)
    private AppJumpParam jumpData;

    private int status; //tag等，精彩回复(破百加精)/全话题、置顶

    private List<BbsTopicReplyListPO> subReplys;//回复第一层里的二三层回复
    private List<BbsTopicReplyListPO> subSendReplys;//本地回复二三层的新发布回复

    private BbsTopicReplyListPO parentReply;
    private boolean isMy;  //是我的回复，有删除按钮
    private boolean isMaster; //楼主

    private int floorNum;
    private int stand; //1:客队，2：主队
    private long subReplyNum; //有回帖的回复，表示有多个回复
    private int supportNum; //点赞+1
    private String isDisabled; //回复标识状态: 0：正常(已发布)  1:审核中 2：被删除
    private boolean hideFirstLayer;
    private UserInfo user;
    private ArrayList<BbsTopicDetailContentPO> content;
    public String lastId = "0"; // 默认值需要是"0"
    private boolean isAdmin; //是否为管理员
    public BaseVideoInfo videoInfo; //回复中视频相关信息
    public List<BbsImageInfo> imageDatas; // 回复中的图片信息
    public int imageCount; // 回复图片个数
    public transient boolean hasPraised = false;
    private LevelMsg levelMsg; //等级勋章

    private MentionedUsers mentionedUsers; // 回复中@的用户列表
    public transient Spannable cachedSpann = null; //render时缓存计算的spannable对象
    private int replyIndexOfListUseForLocal = -1;//仅本地用，该回复在回复列表中的位置
    private BbsTopicPO topic;

    private AppJumpParam commentJumpData;
    private transient ReportData reportData;
    private String commonToast;
    public String text;
    public String dealURL;
    private String summary;

    @Override
    public AppJumpParam getCommentJumpData() {
        return commentJumpData;
    }

    @Override
    public String getCommonToast() {
        return commonToast;
    }

    /**
     * Each of these three checks looks at a single field, so one reply can satisfy several of
     * them.
     */
    public boolean isSubReplyVideo() {
        return videoInfo != null;
    }

    public boolean isSubReplyPic() {
        return !CollectionUtils.isEmpty(imageDatas);
    }

    public boolean isSubReplyText() {
        return !TextUtils.isEmpty(text);
    }

    /**
     * The newest local sub reply goes first, and each insert raises subReplyNum by one.
     */
    public void insertSubSendReply(BbsTopicReplyListPO newSubReply) {
        if (subSendReplys == null) {
            subSendReplys = new ArrayList<>(6);
        }
        subSendReplys.add(0, newSubReply);
        ++this.subReplyNum;
    }

    /**
     * Removes only the first entry with the same id and leaves subReplyNum unchanged. Breaking
     * right after the removal avoids continuing the for-each loop over a modified list, which
     * would throw ConcurrentModificationException.
     */
    public void deleteSubSendReply(BbsTopicReplyListPO subReply) {
        if(subSendReplys == null || subReply ==null) {
            return;
        }
        for(BbsTopicReplyListPO po : subSendReplys) {
            if(po != null && TextUtils.equals(po.getId(), subReply.getId())) {
                subSendReplys.remove(po);
                break;
            }
        }
    }

    /**
     * Returns null rather than an empty list when there are no local sub replies. Otherwise it
     * returns a new list that skips entries with hideFirstLayer set.
     */
    public List<BbsTopicReplyListPO> getShowSubSendReplyList() {
        List<BbsTopicReplyListPO> showRelList = null;
        if(!CollectionUtils.isEmpty(this.subSendReplys)) {
            showRelList = new ArrayList<>(6);
            for (BbsTopicReplyListPO subReply : subSendReplys) {
                if (subReply != null && !subReply.hideFirstLayer) {
                    showRelList.add(subReply);
                }
            }
        }
        return showRelList;
    }

    /**
     * ORs the bits in, so earlier flags stay set. cancelStatus clears just the given bits; for
     * example, cancelStatus(0x8) on 0xC leaves 0x4.
     */
    public void setStatus(int s) {
        this.status |= s;
    }

    public void cancelStatus(int s) {
        this.status &= (~s);
    }

    public int getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    public void increaseSupportNum() {
        ++this.supportNum;
    }

    public void decreaseSupportNum() {
        --this.supportNum;
    }

    public int getContentSize() {
        return content != null ? content.size() : 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getMid() {
        return mid;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public List<BbsTopicDetailContentPO> getContent() {
        return content;
    }

    /**
     * A null content list or any index outside 0..size-1 yields null instead of throwing.
     */
    public BbsTopicDetailContentPO getContentAtIdx(int idx) {
        return (content != null && idx >= 0 && idx < content.size()) ? content.get(idx) : null;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Falls back to text only when summary is null; an empty summary is returned as is.
     */
    public String optSummary() {
        return summary == null ? text : summary;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPpid() {
        return ppid;
    }

    public void setPpid(String ppid) {
        this.ppid = ppid;
    }

    public String getCreatorTime() {
        return createTime;
    }

    /**
     * createTime holds seconds, so "120" gives 120000 milliseconds. 0L is passed as optLong's
     * fallback argument.
     */
    public long getCreateTimeAsLong() {
        return CommonUtil.optLong(createTime, 0L) * 1000L; //createTime以秒为单位
    }

	public UserInfo getUser() {
		return user;
	}

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public BbsTopicReplyListPO getParentReply() {
        return parentReply;
    }

	public boolean getIsMy() {
		return isMy;
	}
	
	public boolean getIsMaster() {
		return isMaster;
	}
	
	public int getFloorNum() {
		return floorNum;
	}
	
	public int getStand() {
		return stand;
	}

    public long getSubReplyNum() {
        return subReplyNum;
    }

    /**
     * Floors at 0, so further decrements once the count reaches zero have no effect.
     */
    public void decrSubReplyNum() {
        --this.subReplyNum;
        if (this.subReplyNum < 0) {
            this.subReplyNum = 0;
        }
    }

    public void insertSubReplyNum() {
        ++this.subReplyNum;
        if(this.subReplyNum >= Long.MAX_VALUE) {
            this.subReplyNum = Long.MAX_VALUE;
        }
    }

	public List<BbsTopicReplyListPO> getSubReplyList() {
		return subReplys;
	}
	
	public BbsTopicReplyListPO getSubReplyAtIdx(int idx) {
		return (subReplys != null && idx >= 0 && idx < subReplys.size()) ? subReplys.get(idx) : null;
	}
	
	public int getSubReplyCount() {
		return subReplys != null ? subReplys.size() : 0;
	}
	
	@Override
	public String toString() {
		// Only the first content item is printed, along with the content count.
		int size = getContentSize();
		return "content: " + getContentAtIdx(0) + ", content size: " + size + ", parentReply: " + parentReply 
		        + ",isDisabled : " + isDisabled + ", super: " + super.toString();
	}

    /**
     * Bit test against status. isHasDeleted reads the FLAG_DELETED bit while isReplyDeleted reads
     * the isDisabled string, so the two checks can disagree.
     */
    public boolean isEssenceReply() {
        return (status & FLAG_ESSENCE_REPLY) > 0;
    }

    public boolean isHasDeleted() {
        return (status & FLAG_DELETED) > 0;
    }

    /**
     * 回复待审核
     */
    public boolean isReplyAudting() {
        return TextUtils.equals(isDisabled, "1");
    }

    /**
     * 回复已删除
     */
    public boolean isReplyDeleted() {
        return TextUtils.equals(isDisabled, "2");
    }

    public BbsTopicPO getTopic() {
        return topic;
    }

    /**
     * A missing topic counts as deleted.
     */
    public boolean isTopicDeleted() {
        return topic == null || topic.isTopicDeleted();
    }


    public AppJumpParam getJumpData() {
        return jumpData;
    }

    public void setJumpData(AppJumpParam jumpData) {
        this.jumpData = jumpData;
    }

    /**
     * Only the exact string "0" marks a root; a null or empty ppid gives false.
     */
    public boolean isRootReply() {
        return !TextUtils.isEmpty(ppid) && "0".equals(ppid);
    }

    /**
     * True when pid is not "0" and differs from ppid. For example, pid "7" with ppid "3" counts as
     * third level, while pid "3" with ppid "3" does not.
     */
    public boolean isThreeLevelReply() {
        return !TextUtils.equals(pid, "0") && !TextUtils.equals(pid, ppid);
    }
    
    /**
     * A root reply is its own root; any other reply reports its ppid.
     */
    public String getRootReplyId() {
        return isRootReply() ? id : ppid;
    }

    /**
     * indexOf compares with equals, so this is true when the first element equal to po sits at
     * index 0.
     */
    public boolean isFirstItemInContent(BbsTopicDetailContentPO po) {
        return content != null && content.indexOf(po) == 0;
    }

    public void setHideFirstLayer(boolean hideFirstLayer) {
        this.hideFirstLayer = hideFirstLayer;
    }

    public void setLevelMsg(LevelMsg levelMsg) {
        this.levelMsg = levelMsg;
    }

    public LevelMsg getLevelMsg() {
        return levelMsg;
    }

    public MentionedUsers getMentionedUsers() {
        return mentionedUsers;
    }

    public void setMentionedUsers(MentionedUsers mentionedUsers) {
        this.mentionedUsers = mentionedUsers;
    }

    /**
     * A null argument is replaced by a new ReportData. Then this item's getReport() value is
     * stored under "sub_parms", so each data item carries it.
     */
    public void setReportData(ReportData reportData) {
        this.reportData = reportData;
        if(this.reportData == null) {
            this.reportData = new ReportData();
        }
        this.reportData.put("sub_parms", getReport()); //将本条item的report字段数据转发给每个数据项
    }

    public ReportData getReportData() {
        return reportData;
    }

    /**
     * Returns true as soon as any content item is text.
     */
    public boolean isReplyHasText() {
        if (!CollectionUtils.isEmpty(content)) {
            for (BbsTopicDetailContentPO contentPO : content) {
                if (contentPO.isTextContent()) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getReplyIndexOfListUseForLocal() {
        return replyIndexOfListUseForLocal;
    }

    public void setReplyIndexOfListUseForLocal(int replyIndexOfListUseForLocal) {
        this.replyIndexOfListUseForLocal = replyIndexOfListUseForLocal;
    }

    /**
     * Joins the info of the text items, each followed by a newline. For example, text items "a"
     * and "b" with an image between them give "a\nb\n". With no content, the result is an empty
     * string.
     */
    public String getAllText() {
        final StringBuilder builder = new StringBuilder();
        if (!CollectionUtils.isEmpty(content)) {
            for (BbsTopicDetailContentPO contentPO : content) {
                if (contentPO.isTextContent()) {
                    builder.append(contentPO.info);
                    builder.append("\n");
                }
            }
        }
        return builder.toString();
    }
}
