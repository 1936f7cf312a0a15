/*
 * Bundles the parts of one channel message: video version maps, a team guide item, a notify list,
 * match comments and match detail. Getters check each nested part for null and return null, or 0
 * for server time, when it is absent. newNotifyChannelMsg builds an instance that carries just one
 * notify item. setNotifyListMsgFrom writes a source string onto every item already in the list, so
 * items added after that call do not get it.
 */
package com.tencent.qqsports.servicepojo.channel;

import com.tencent.qqsports.servicepojo.comment.CommentData;
import com.tencent.qqsports.servicepojo.comment.CommentInfo;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.servicepojo.recommend.TeamGuideItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelMsgPO implements Serializable {
    private static final long serialVersionUID = 181459593515775647L;
    private Map<String, String> vid;
    private TeamGuideItem attendData;
    private NotifyDataPO notiList;
    //赛评
    private CommentData matchChat;

    private MatchDetailInfo matchDetail;
    private Map<String, String> matchVid;

    public Map<String, String> getVid() {
        return vid;
    }

    public TeamGuideItem getAttendData() {
        return attendData;
    }

    public boolean hasNotifyItem() {
        // Needs both a non-null list holder and at least one item; a holder with an empty or null
        // list gives false.
        return notiList != null && notiList.getNotiItemListSize() > 0;
    }

    public List<NotifyItemPO> getNotifyItemList() {
        return notiList != null ? notiList.getNotiItemList() : null;
    }

    public List<CommentInfo> getCommentList() {
        return matchChat == null ? null : matchChat.getCommentList();
    }

    public String getCommentRoomId() {
        return matchChat == null ? null : matchChat.getRoomVid();
    }

    public void setNotifyData(NotifyDataPO data) {
        this.notiList = data;
    }

    /**
     * Gives 0 when there is no notify data; otherwise the holder's server time, which NotifyDataPO
     * has already turned from seconds into ms.
     */
    public long getServerTime() {
        return notiList != null ? notiList.getServerTime() : 0;
    }

    public void setVid(Map<String, String> vid) {
        this.vid = vid;
    }

    public void setAttendData(TeamGuideItem data) {
        this.attendData = data;
    }

    public void setMatchChat(CommentData data) {
        this.matchChat = data;
    }

    public MatchDetailInfo getMatchDetailInfo() {
        return matchDetail;
    }

    public Map<String, String> getMatchDetailTabVersionMap() {
        return matchVid;
    }

    /**
     * When notiList is null the item is not kept; a message made by newNotifyChannelMsg always has
     * a holder, so adding to it works.
     */
    public void addNotifyItem(NotifyItemPO item) {
        if (notiList != null) {
            notiList.addNotifyItem(item);
        }
    }

    /**
     * new 一个ChannelMsgPO
     */
    public static ChannelMsgPO newNotifyChannelMsg(NotifyItemPO item) {
        // Gives null for a null item. The list it builds is a mutable ArrayList, so addNotifyItem
        // on the result can append more items.
        ChannelMsgPO channelMsgPO = null;
        if (item != null) {
            List<NotifyItemPO> itemList = new ArrayList<>(2);
            itemList.add(item);
            NotifyDataPO notifyDataPO = new NotifyDataPO();
            notifyDataPO.setNotiList(itemList);
            channelMsgPO = new ChannelMsgPO();
            channelMsgPO.notiList = notifyDataPO;
        }
        return channelMsgPO;
    }

    private void setNotifyListMsgFrom(String msgFrom) {
        if (null != notiList) {
            notiList.setNotifyMsgFrom(msgFrom);
        }
    }

    /**
     * Static form so callers can pass a message that may be null; a null po is ignored.
     */
    public static void setNotifyListMsgFrom(ChannelMsgPO po, String msgFrom) {
        if (null != po) {
            po.setNotifyListMsgFrom(msgFrom);
        }
    }

    @Override
    public String toString() {
        // Prints only the match id of matchDetail, or "Null", and leaves out matchVid.
        return "ChannelMsgPO{" +
                "vid=" + vid +
                ", attendData=" + attendData +
                ", notiList=" + notiList +
                ", matchChat=" + matchChat +
                ", mid=" + (matchDetail == null ? "Null" : matchDetail.getMid()) +
                '}';
    }
}
